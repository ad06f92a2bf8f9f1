// Stand-in for the app's backend, which can't be had: the web service behind the app's URLs on the
// .example hosts. It answers the JSON the app POSTs, on the loopback address, port 80 (http) and
// 443 (https, key in stubs/server/keystore.p12). Places, deals and reward programs come from
// seed.json; users, auth keys, favourites, check-ins, balances and recent actions are kept in
// memory while it runs. Tests call StubServer.start(); the JVM maps the hosts with
// -Djdk.net.hosts.file=stubs/server/hosts and trusts the key with -Djavax.net.ssl.trustStore.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

	static final String INVALID = "Invalid Username/Authorization key";
	static final int PAGE_SIZE = 10;
	static final long DAY = 24 * 60 * 60 * 1000L;

	static JSONObject seed;
	static final List<JSONObject> places = new ArrayList<JSONObject>();
	static final Map<String, User> users = new HashMap<String, User>();
	static final Map<String, String> authKeys = new HashMap<String, String>();
	static final Map<String, JSONObject> checkins = new HashMap<String, JSONObject>();
	static int nextCheckinId = 1000;
	static final Random random = new Random();

	/** One account: its profile and its own state. */
	static class User {
		String email, password, zipcode, firstName = "", lastName = "";
		Map<String, Double> balances = new HashMap<String, Double>(); // by merchantId: dollars or stamps
		Set<String> favourites = new LinkedHashSet<String>(); // branchIds
		Set<String> deals = new HashSet<String>(); // dealIds already given
		LinkedList<JSONObject> recent = new LinkedList<JSONObject>();
	}

	public static void main(String[] args) {
		start();
		System.out.println("Stub server listening on ports 80 and 443");
	}

	/** Starts both servers once per JVM (the flag is a system property, so every class loader sees it). */
	public static synchronized void start() {
		if (System.getProperty("stubserver.running") != null)
			return;
		try {
			load();
			InetAddress loopback = InetAddress.getLoopbackAddress();
			HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream("stubs/server/keystore.p12")) {
				keyStore.load(in, "changeit".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, "changeit".toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			http.createContext("/", StubServer::handle);
			https.createContext("/", StubServer::handle);
			http.start();
			https.start();
			System.setProperty("stubserver.running", "true");
		} catch (Exception e) {
			throw new RuntimeException("stub server did not start", e);
		}
	}

	static void load() throws IOException, JSONException {
		try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
			seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		JSONArray a = seed.getJSONArray("places");
		for (int i = 0; i < a.length(); i++)
			places.add(a.getJSONObject(i));
		JSONArray us = seed.getJSONArray("users");
		for (int i = 0; i < us.length(); i++) {
			JSONObject s = us.getJSONObject(i);
			User u = new User();
			u.email = s.getString("emailAddress");
			u.password = s.getString("password");
			u.zipcode = s.getString("zipcode");
			u.firstName = s.getString("firstName");
			u.lastName = s.getString("lastName");
			JSONObject b = s.getJSONObject("balances");
			for (java.util.Iterator<String> m = b.keys(); m.hasNext();) {
				String merchantId = m.next();
				u.balances.put(merchantId, b.getDouble(merchantId));
			}
			JSONArray f = s.getJSONArray("favourites");
			for (int j = 0; j < f.length(); j++)
				u.favourites.add(f.getString(j));
			users.put(u.email, u);
			authKeys.put(s.getString("authKey"), u.email);
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		int status = 200;
		try {
			JSONObject q = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			synchronized (StubServer.class) {
				out = answer(path.substring(path.lastIndexOf('/') + 1), q).toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			status = 400;
			out = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** name is the last part of the URL path. */
	static JSONObject answer(String name, JSONObject q) throws JSONException {
		if (name.equals("mobileDiner"))
			return signUp(q);
		if (name.equals("login"))
			return login(q);
		if (name.equals("versioncheck"))
			return new JSONObject().put("responseCode",
					q.optString("versionNumber").equals(seed.getString("currentVersion")) ? 100 : 101);

		String email = authKeys.get(q.optString("authKey"));
		if (email == null || !email.equals(q.optString("username")))
			return fail(name, INVALID);
		User u = users.get(email);
		if (name.equals("profile"))
			return new JSONObject().put("responseCode", 100).put("FirstName", u.firstName)
					.put("LastName", u.lastName).put("msg", "Profile loaded");
		if (name.equals("update")) {
			u.firstName = q.optString("firstName");
			u.lastName = q.optString("lastName");
			record(u, "Updated profile");
			return ok("msg", "Profile updated");
		}
		if (name.equals("nearbyresturants"))
			return nearby(q);
		if (name.equals("featured"))
			return featured(q);
		if (name.equals("favourites"))
			return favourites(u);
		if (name.equals("rewards"))
			return rewards(u);
		if (name.equals("recent"))
			return ok("restaurantResults", u.recent.size() + " recent actions").put("recentActions", new JSONArray(u.recent));
		if (name.equals("resturantdetails"))
			return details(u, q);

		// The rest act on one branch of a merchant.
		JSONObject p = find("branchId", q.optString("branchId"));
		if (p == null || !p.optString("merchantId").equals(q.optString("merchantId")))
			return fail(name, "Business not found");
		String place = p.getString("restaurantName");
		String branchId = p.getString("branchId");
		if (name.equals("addFavourite")) {
			if (!u.favourites.add(branchId))
				return fail(name, place + " is already a favorite");
			record(u, "Added " + place + " to favorites");
			return ok("restaurantResults", "Added to favorites");
		}
		if (name.equals("removefavourites")) {
			if (!u.favourites.remove(branchId))
				return fail(name, place + " is not a favorite");
			record(u, "Removed " + place + " from favorites");
			return ok("restaurantResults", "Removed from favorites");
		}
		if (name.equals("checkIn"))
			return checkIn(u, p);
		if (name.equals("submitReceipt"))
			return receipt(u, p, q);
		if (name.equals("redeemRewards"))
			return redeemReward(u, p, q);
		if (name.equals("redeemDeal"))
			return redeemDeal(u, p, q);
		return fail(name, "Unknown request");
	}

	// ---- accounts ----

	static JSONObject signUp(JSONObject q) throws JSONException {
		String email = q.optString("emailAddress");
		if (users.containsKey(email))
			return fail("mobileDiner", "This email address is already registered");
		User u = new User();
		u.email = email;
		u.password = q.optString("password");
		u.zipcode = q.optString("zipcode");
		users.put(email, u);
		record(u, "Signed up");
		return ok("msg", "Account created").put("authKey", newAuthKey(u));
	}

	static JSONObject login(JSONObject q) throws JSONException {
		User u = users.get(q.optString("emailAddress"));
		if (u == null || !u.password.equals(q.optString("password")))
			return fail("login", "Invalid email address or password");
		return ok("msg", "Login successful").put("authKey", newAuthKey(u));
	}

	static String newAuthKey(User u) {
		String key = UUID.randomUUID().toString();
		authKeys.put(key, u.email);
		return key;
	}

	// ---- lists ----

	/** Nearby (categoryType) and Search (searchText): merchants first, then by distance; page startingLocation of PAGE_SIZE. */
	static JSONObject nearby(final JSONObject q) throws JSONException {
		boolean located = q.has("latitude") && q.has("longitude");
		double radius = q.optDouble("radius", Double.MAX_VALUE);
		String category = q.optString("categoryType", "All");
		String text = q.optString("searchText").trim().toLowerCase(Locale.US);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject p : places) {
			if (located && distance(q, p) > radius)
				continue;
			if (!category.equals("All") && !category.equals("") && !category.equals(p.getString("category")))
				continue;
			String words = (p.getString("restaurantName") + " " + p.getString("CuisineTypes") + " " + p.getString("category")).toLowerCase(Locale.US);
			if (words.contains(text))
				found.add(p);
		}
		found.sort((a, b) -> {
			int m = Boolean.compare(!a.has("merchantId"), !b.has("merchantId"));
			return m != 0 || !located ? m : Double.compare(distance(q, a), distance(q, b));
		});
		int page = Math.max(1, q.optInt("startingLocation", 1));
		JSONArray locations = new JSONArray();
		for (JSONObject p : found.subList(Math.min(found.size(), (page - 1) * PAGE_SIZE), Math.min(found.size(), page * PAGE_SIZE))) {
			JSONObject e = item(p).put("CuisineTypes", p.getString("CuisineTypes"))
					.put("restaurantDistance", located ? String.format(Locale.US, "%.2f", distance(q, p)) : "");
			if (p.has("restaurantId"))
				e.put("restaurantId", p.getString("restaurantId"));
			locations.put(e);
		}
		return ok("restaurantResults", found.size() + " places found").put("locations", locations);
	}

	/** Deals tab: every merchant with deals, nearest first when the request has a location. */
	static JSONObject featured(final JSONObject q) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject p : places)
			if (p.has("deals") && p.getJSONArray("deals").length() > 0)
				found.add(p);
		if (q.has("latitude") && q.has("longitude"))
			found.sort((a, b) -> Double.compare(distance(q, a), distance(q, b)));
		JSONArray locations = new JSONArray();
		for (JSONObject p : found)
			locations.put(item(p));
		return ok("restaurantResults", found.size() + " deals found").put("locations", locations);
	}

	static JSONObject favourites(User u) throws JSONException {
		JSONArray locations = new JSONArray();
		for (String branchId : u.favourites)
			locations.put(item(find("branchId", branchId)));
		return ok("restaurantResults", locations.length() + " favorites").put("locations", locations);
	}

	/** The keys every list entry carries; merchantId and branchId only for merchants. */
	static JSONObject item(JSONObject p) throws JSONException {
		JSONObject e = new JSONObject();
		for (String k : new String[] { "restaurantPostalCode", "restaurantAddressline1", "restaurantAddressline2",
				"restaurantCity", "restaurantName", "restaurantPhone", "restaurantState", "merchantId", "branchId" })
			if (p.has(k))
				e.put(k, p.getString(k));
		JSONArray deals = p.optJSONArray("deals");
		StringBuilder titles = new StringBuilder();
		for (int i = 0; deals != null && i < deals.length(); i++)
			titles.append(i > 0 ? ", " : "").append(deals.getJSONObject(i).getString("title"));
		return e.put("dealFlag", titles.length() > 0 ? "Yes" : "No").put("dealInfo", titles.toString());
	}

	static JSONObject rewards(User u) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject p : places) {
			Double balance = u.balances.get(p.optString("merchantId"));
			if (balance == null || !rewardProgram(p))
				continue;
			boolean stamps = !p.getString("programType").equals("percentageReward");
			a.put(new JSONObject().put("merchantId", p.getString("merchantId")).put("branchId", p.getString("branchId"))
					.put("restaurantName", p.getString("restaurantName")).put("restaurantCity", p.getString("restaurantCity"))
					.put("programType", p.getString("programType")).put("restaurantReward", p.getInt("restaurantReward"))
					.put("rewardAmount", stamps ? (Object) balance.intValue() : (Object) balance)
					.put("rewardRedeemAmount", p.getInt("rewardRedeemAmount")));
		}
		return ok("restaurantResults", a.length() + " rewards").put("availableRewards", a);
	}

	// ---- one place ----

	/** searchType "restaurantId" looks up restaurantId; "phone" and "search" look up phoneNumber. */
	static JSONObject details(User u, JSONObject q) throws JSONException {
		JSONObject p = q.optString("searchType").equals("restaurantId") ? find("restaurantId", q.optString("restaurantId"))
				: find("restaurantPhone", q.optString("phoneNumber"));
		if (p == null)
			return fail("resturantdetails", "Business not found");
		JSONObject r = ok("restaurantResults", p.getString("restaurantName")).put("BusinessHours", p.opt("BusinessHours"))
				.put("restaurantLink", p.opt("restaurantLink")).put("restaurantLoyaltyCardId", p.get("restaurantLoyaltyCardId"))
				.put("restaurantReviews", p.getJSONArray("reviews"));
		if (!p.has("merchantId"))
			return r;
		for (String k : new String[] { "CuisineTypes", "restaurantFacebookID", "FoodFeedback", "ServiceFeedback", "LogoImage",
				"programType", "rewardInfo" })
			r.put(k, p.getString(k));
		String merchantId = p.getString("merchantId");
		double balance = u.balances.containsKey(merchantId) ? u.balances.get(merchantId) : 0;
		String type = p.getString("programType");
		String open = openCheckin(u, p.getString("branchId"));
		StringBuilder deals = new StringBuilder();
		JSONArray a = p.getJSONArray("deals");
		for (int i = 0; i < a.length(); i++) {
			JSONObject d = a.getJSONObject(i);
			deals.append(i > 0 ? "##" : "").append(d.getString("title")).append("@@").append(d.getString("text"))
					.append("@@").append(d.getString("endDate")).append("@@").append(d.getString("code"))
					.append("@@").append(d.getString("dealId")).append("@@")
					.append(u.deals.contains(d.getString("dealId")) ? "SHOW DEAL CODE" : "SHOW DEAL BUTTON");
		}
		return r.put("restaurantReward", String.valueOf(p.getInt("restaurantReward")))
				.put("rewardRedeemAmount", String.valueOf(p.getInt("rewardRedeemAmount")))
				.put("myRewards", type.equals("percentageReward") ? String.format(Locale.US, "%.2f", balance)
						: String.valueOf((int) balance))
				.put("restaurantIsFavorite", u.favourites.contains(p.getString("branchId")) ? "YES" : "NO")
				.put("restaurantCheckIn", open != null ? "YES" : "NO").put("checkinId", open != null ? open : "")
				.put("restaurantDealInfo", deals.toString())
				.put("restaurantLatitude", p.getDouble("latitude")).put("restaurantLongitude", p.getDouble("longitude"));
	}

	/** A check-in stays open for a receipt for a day. Scanning a qrcodeStampReward merchant's code is the stamp itself. */
	static JSONObject checkIn(User u, JSONObject p) throws JSONException {
		String id = String.valueOf(nextCheckinId++);
		checkins.put(id, new JSONObject().put("user", u.email).put("branchId", p.getString("branchId"))
				.put("time", System.currentTimeMillis()).put("receipt", false));
		if (p.getString("programType").equals("qrcodeStampReward"))
			add(u, p, 1);
		record(u, "Checked in at " + p.getString("restaurantName"));
		return ok("restaurantResults", "Checked in").put("checkinId", id);
	}

	/** The newest open check-in of this user at this branch, or null. */
	static String openCheckin(User u, String branchId) throws JSONException {
		String id = null;
		for (Map.Entry<String, JSONObject> e : checkins.entrySet())
			if (open(e.getValue(), u, branchId) && (id == null || Integer.parseInt(e.getKey()) > Integer.parseInt(id)))
				id = e.getKey();
		return id;
	}

	static boolean open(JSONObject c, User u, String branchId) throws JSONException {
		return c.getString("user").equals(u.email) && c.getString("branchId").equals(branchId) && !c.getBoolean("receipt")
				&& System.currentTimeMillis() - c.getLong("time") < DAY;
	}

	/** A receipt closes its open check-in: percentageReward earns restaurantReward % of the amount, frequecyStampReward one stamp. */
	static JSONObject receipt(User u, JSONObject p, JSONObject q) throws JSONException {
		JSONObject c = checkins.get(q.optString("checkinId"));
		if (c == null || !open(c, u, p.getString("branchId")))
			return fail("submitReceipt", "Please check in before adding a receipt");
		double amount = number(q.optString("receiptAmt"));
		if (amount <= 0)
			return fail("submitReceipt", "Enter the receipt amount");
		byte[] image;
		try {
			image = Base64.getMimeDecoder().decode(q.optString("fileData"));
		} catch (IllegalArgumentException e) {
			image = new byte[0];
		}
		if (image.length == 0)
			return fail("submitReceipt", "The receipt image is missing");
		c.put("receipt", true).put("amount", amount).put("imageBytes", image.length);
		String type = p.getString("programType");
		if (type.equals("percentageReward"))
			add(u, p, amount * p.getInt("restaurantReward") / 100);
		else if (type.equals("frequecyStampReward"))
			add(u, p, 1);
		record(u, "Added a receipt of $" + String.format(Locale.US, "%.2f", amount) + " at " + p.getString("restaurantName"));
		return ok("restaurantResults", "Receipt received");
	}

	static JSONObject redeemReward(User u, JSONObject p, JSONObject q) throws JSONException {
		if (!rewardProgram(p))
			return fail("redeemRewards", "This business has no reward program");
		double amount = number(q.optString("redemptionAmt"));
		if (amount <= 0)
			return fail("redeemRewards", "Amount can not be less than 1.00");
		String merchantId = p.getString("merchantId");
		double balance = u.balances.containsKey(merchantId) ? u.balances.get(merchantId) : 0;
		boolean dollars = p.getString("programType").equals("percentageReward");
		String what = dollars ? "$" + String.format(Locale.US, "%.2f", amount) : (int) amount + " stamps";
		if (balance + 0.000001 < amount)
			return fail("redeemRewards", "Not enough rewards for " + what + ": your balance is "
					+ (dollars ? "$" + String.format(Locale.US, "%.2f", balance) : (int) balance + " stamps"));
		add(u, p, -amount);
		String code = String.valueOf(100000 + random.nextInt(900000));
		record(u, "Redeemed " + what + " at " + p.getString("restaurantName"));
		return ok("restaurantResults", "Reward redeemed").put("rewardRedeemCode", code);
	}

	/** Each deal's code is given to a user once. */
	static JSONObject redeemDeal(User u, JSONObject p, JSONObject q) throws JSONException {
		JSONArray deals = p.getJSONArray("deals");
		for (int i = 0; i < deals.length(); i++) {
			JSONObject d = deals.getJSONObject(i);
			if (!d.getString("dealId").equals(q.optString("dealId")))
				continue;
			if (!u.deals.add(d.getString("dealId")))
				return fail("redeemDeal", "This deal has already been redeemed");
			record(u, "Got the deal \"" + d.getString("title") + "\" at " + p.getString("restaurantName"));
			return ok("restaurantResults", "Deal code: " + d.getString("code"));
		}
		return fail("redeemDeal", "Deal not found");
	}

	// ---- helpers ----

	static JSONObject find(String key, String value) {
		for (JSONObject p : places)
			if (p.has(key) && p.optString(key).equals(value))
				return p;
		return null;
	}

	static boolean rewardProgram(JSONObject p) {
		String type = p.optString("programType");
		return type.equals("percentageReward") || type.equals("frequecyStampReward") || type.equals("qrcodeStampReward");
	}

	static void add(User u, JSONObject p, double amount) throws JSONException {
		String merchantId = p.getString("merchantId");
		double balance = u.balances.containsKey(merchantId) ? u.balances.get(merchantId) : 0;
		u.balances.put(merchantId, Math.round((balance + amount) * 100) / 100.0);
	}

	static void record(User u, String action) throws JSONException {
		u.recent.addFirst(new JSONObject().put("action", action)
				.put("date", new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US).format(new Date())));
	}

	static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Miles, as the app's own distFrom computes them. */
	static double distance(JSONObject q, JSONObject p) {
		double lat1 = q.optDouble("latitude"), lng1 = q.optDouble("longitude");
		double lat2 = p.optDouble("latitude"), lng2 = p.optDouble("longitude");
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 3958.75 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static JSONObject ok(String key, String message) throws JSONException {
		return new JSONObject().put("responseCode", 100).put(key, message);
	}

	/** 101 with the message under the key that endpoint's callers read (and the keys they read before it). */
	static JSONObject fail(String name, String message) throws JSONException {
		JSONObject r = new JSONObject().put("responseCode", 101);
		if (name.equals("mobileDiner") || name.equals("login"))
			return r.put("msg", message).put("authKey", "");
		if (name.equals("profile"))
			return r.put("FirstName", "").put("LastName", "").put("msg", message);
		if (name.equals("update"))
			return r.put("msg", message);
		if (name.equals("checkIn"))
			r.put("checkinId", "");
		return r.put("restaurantResults", message);
	}
}
