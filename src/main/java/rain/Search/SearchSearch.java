/*
 * Holds one search result as plain strings, each with a getter and a setter that stores the value
 * as given, except the city, which is first passed through FpUtils.getRestaurantCity. Every field
 * starts as an empty string rather than null, and SearchBaseAdapter treats those two cases
 * differently. An empty address, city, distance or cuisine hides its line, while only a null
 * merchant id hides the deal image.
 */
package rain.Search;

import findperk.utils.FpUtils;

public class SearchSearch {
	private String restaurantPostalCode = "";
	private String dealFlag = "";
	private String branchId = "";
	private String restaurantAddressline2 = "";
	private String restaurantState = "";
	private String merchantId = "";
	private String restaurantAddressline1 = "";
	private String restaurantCity = "";
	private String restaurantName = "";
	private String dealInfo = "";
	private String restaurantPhone = "";
	private String restaurantId = "";
	private String CuisineTypes = "";
	/**
	 * Accessed as restaurantDistance; the adapter shows it as stored text plus a unit suffix, and
	 * keeps only its first 4 characters when it is longer than 5.
	 */
	private String Distance = "";
	
	public void setmerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	public String getmerchantId() {
		return this.merchantId;
	}
	
	public void setdealInfo(String dealInfo) {
		this.dealInfo = dealInfo;
	}
	public String getdealInfo() {
		return this.dealInfo;
	}
	
	public void setrestaurantAddressline2(String restaurantAddressline2) {
		this.restaurantAddressline2 = restaurantAddressline2;
	}
	public String getrestaurantAddressline2() {
		return this.restaurantAddressline2;
	}
	
	public void setrestaurantAddressline1(String restaurantAddressline1) {
		this.restaurantAddressline1 = restaurantAddressline1;
	}
	public String getrestaurantAddressline1() {
		return this.restaurantAddressline1;
	}
	
	
	public void setrestaurantPostalCode(String restaurantPostalCode) {
		this.restaurantPostalCode = restaurantPostalCode;
	}
	public String getrestaurantPostalCode() {
		return this.restaurantPostalCode;
	}
	
	
	public void setdealFlag(String dealFlag) {
		this.dealFlag = dealFlag;
	}
	public String getdealFlag() {
		return this.dealFlag;
	}
	
	public void setrestaurantPhone(String restaurantPhone) {
		this.restaurantPhone = restaurantPhone;
	}
	public String getrestaurantPhone() {
		return this.restaurantPhone;
	}
	
	public void setrestaurantState(String restaurantState) {
		this.restaurantState = restaurantState;
	}
	public String getrestaurantState() {
		return this.restaurantState;
	}
	
	public void setrestaurantCity(String restaurantCity) {
		// The stored city is whatever FpUtils.getRestaurantCity returns for the input, so the
		// getter may not give back the exact string passed in.
		this.restaurantCity = FpUtils.getRestaurantCity(restaurantCity);
	}
	public String getrestaurantCity() {
		return this.restaurantCity;
	}
	
	public void setbranchId(String branchId) {
		this.branchId = branchId;
	}
	public String getbranchId() {
		return this.branchId;
	}
	
	public void setrestaurantName(String restaurantName) {
		this.restaurantName = restaurantName;
	}
	public String getrestaurantName() {
		return this.restaurantName;
	}
	
	public void setrestaurantId(String restaurantId) {
		this.restaurantId = restaurantId;
	}
	public String getrestaurantId() {
		return this.restaurantId;
	}
	
		public void setCuisineTypes(String CuisineTypes) {
			this.CuisineTypes = CuisineTypes;
		}
		public String getCuisineTypes() {
			return this.CuisineTypes;
		}
		
		public void setrestaurantDistance(String Distance) {
			this.Distance = Distance;
		}
		public String getrestaurantDistance() {
			return this.Distance;
		}
		
}
