/*
 * Two public string constants for app-wide use.
 */
package rain.findperk.common;

public class Data {
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
}
