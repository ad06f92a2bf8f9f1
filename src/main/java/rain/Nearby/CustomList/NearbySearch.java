/*
 * Holds one restaurant result for a nearby listing: address lines, state, postal code, city,
 * distance, name, phone, cuisines, a deal flag and deal text, and ids for the restaurant, branch
 * and merchant. Each field starts as an empty string. Each setter stores its argument unchanged,
 * except the city setter, which first passes the value through FpUtils.getRestaurantCity. Getters
 * return the stored values, so any field that was never set reads as "".
 */
package rain.Nearby.CustomList;

import findperk.utils.FpUtils;

public class NearbySearch {

	private String restaurantPostalCode="";
	private String dealFlag = "";
	private String dealInfo ="";
	private String CuisineTypes ="";
	private String branchId ="";
	private String restaurantAddressline2="";
	private String restaurantState ="";
	private String restaurantAddressline1 ="";
	private String restaurantCity = "";
	/**
	 * Distance is kept as a string exactly as given, with no unit handling or number parsing here.
	 */
	private String restaurantDistance ="";
	private String restaurantName = "";
	private String restaurantPhone = "";
	/**
	 * restaurantId, branchId and merchantId are separate fields with separate accessors, and
	 * setting one does not touch the others.
	 */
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

	public void setrestaurantPhone(String restaurantPhone){
		this.restaurantPhone = restaurantPhone;
	}

	public String getrestaurantPhone(){
		return restaurantPhone;
	}



	public void setrestaurantCity(String restaurantCity){
		// The stored city is whatever FpUtils.getRestaurantCity returns for the argument, so
		// getrestaurantCity may not give back the string passed in here.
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

	public void setrestaurantPostalCode(String restaurantPostalCode){
		this.restaurantPostalCode = restaurantPostalCode;
	}

	public String getrestaurantPostalCode(){
		return restaurantPostalCode;
	}

	public void setdealFlag(String dealFlag){
		this.dealFlag = dealFlag;
	}

	public String getdealFlag(){
		return dealFlag;
	}

	public void setdealInfo(String dealInfo){
		this.dealInfo = dealInfo;
	}

	public String getdealInfo(){
		return dealInfo;
	}

	public void setrestaurantAddressline2(String restaurantAddressline2){
		this.restaurantAddressline2 = restaurantAddressline2;
	}

	public String getrestaurantAddressline2(){
		return restaurantAddressline2;
	}

	public void setbranchId(String branchId){
		this.branchId = branchId;
	}

	public String getbranchId(){
		return branchId;
	}

	public void setrestaurantState(String restaurantState){
		this.restaurantState = restaurantState;
	}

	public String getrestaurantState(){
		return restaurantState;
	}



}
