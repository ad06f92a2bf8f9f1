/*
 * Holds a smaller set of restaurant fields than NearbySearch: one address line, city, distance,
 * name, phone, two cuisine strings, and restaurant and merchant ids. Fields start as empty
 * strings. Setters store their arguments unchanged, except the city setter, which goes through
 * FpUtils.getRestaurantCity.
 */
package rain.Nearby.CustomList;

import findperk.utils.FpUtils;

public class NearbyUrl {

	private String CuisineTypes ="";
	private String restaurantAddressline1 ="";
	private String restaurantCity = "";
	private String restaurantDistance ="";
	private String restaurantName = "";
	/**
	 * Separate from CuisineTypes: setcuisineType and setCuisineTypes write different fields, so
	 * each getter sees only the value from its own setter.
	 */
	private String cuisineType="";
	private String restaurantPhone = "";
	private String restaurantId = "";
	private String merchantId = "";
	


	public void setrestaurantAddressline1(String restaurantAddressline1){
		this.restaurantAddressline1 = restaurantAddressline1;
	}

	public String getrestaurantAddressline1(){
		return restaurantAddressline1;
	}

	public void setrestaurantId(String restaurantId){
		this.restaurantId = restaurantId;
	}

	public String getrestaurantId(){
		return restaurantId;
	}

	public void setmerchantId(String merchantId){
		this.merchantId = merchantId;
	}

	public String getmerchantId(){
		return merchantId;
	}




	public void setCuisineTypes(String CuisineTypes){
		this.CuisineTypes = CuisineTypes;
	}

	public String getCuisineTypes(){
		return CuisineTypes;
	}

	public void setcuisineType(String cuisineType){
		this.cuisineType = cuisineType;
	}

	public String getcuisineType(){
		return cuisineType;
	}

	public void setrestaurantPhone(String restaurantPhone){
		this.restaurantPhone = restaurantPhone;
	}

	public String getrestaurantPhone(){
		return restaurantPhone;
	}



	public void setrestaurantCity(String restaurantCity){
		// Uses the same conversion as NearbySearch, so a city read from either class has been
		// through the same helper.
		this.restaurantCity = FpUtils.getRestaurantCity(restaurantCity);
	}

	public String getrestaurantCity(){
		return restaurantCity;
	}

	public void setrestaurantDistance(String restaurantDistance){
		this.restaurantDistance = restaurantDistance;
	}

	public String getrestaurantDistance(){
		return restaurantDistance;
	}

	public void setrestaurantName(String restaurantName){
		this.restaurantName = restaurantName;
	}

	public String getrestaurantName(){
		return restaurantName;
	}

}
