/*
 * Static helpers for display text. One blanks out missing city values; two pick a distance or
 * currency suffix from the country of the configuration locale.
 */
package findperk.utils;

import android.content.Context;

public class FpUtils {

	/**
	 * A missing city (null, empty or the JSON text "null") becomes "".
	 */
	public static String getRestaurantCity(String restaurantCity) {
		if (restaurantCity == null || restaurantCity.equals("") || restaurantCity.equals("null"))
			return "";
		return restaurantCity;
	}

	/**
	 * " Miles" for a "us" country code, in any case; " Km" for every other country.
	 */
	public static String getDistanceUnit(Context context) {
		// Only the locale's country is read; a locale with no country has "" and so gets the Km
		// branch.
		if (context.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("us"))
			return " Miles";
		return " Km";
	}

	/**
	 * "$" for a "us" country code, in any case; "Rs." for every other country.
	 */
	public static String getCurrencyUnit(Context context) {
		// The same country test as getDistanceUnit, so the units always agree.
		if (context.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("us"))
			return "$";
		return "Rs.";
	}
}
