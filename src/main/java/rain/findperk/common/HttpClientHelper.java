/*
 * Sends one JSON POST per call over HttpURLConnection and parses the whole reply body as a single
 * JSON object.
 */
package rain.findperk.common;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON body and reads the JSON reply.
 */
public class HttpClientHelper {

	/**
	 * Returns the reply as a JSONObject, or null when there is no usable reply (IO error or a reply
	 * that is not a JSON object).
	 */
	public JSONObject SendHttpPost(String url, JSONObject jsonObjSend) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// Tells the server that the body is JSON.
			connection.setRequestProperty("Content-Type", "application/json");
			OutputStream out = connection.getOutputStream();
			// The JSON text is encoded as UTF-8 bytes, the same charset used to read the reply.
			out.write(jsonObjSend.toString().getBytes("UTF-8"));
			out.close();

			// For an HTTP error status, getInputStream throws IOException, so such replies also
			// end in null.
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
				sb.append(line).append("\n");
			reader.close();
			connection.disconnect();
			return new JSONObject(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
