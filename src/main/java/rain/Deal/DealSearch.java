/*
 * Holds one deal search result as eleven strings, each with a getter and setter. DealBaseAdapter
 * reads them to fill a list row and to build the DealDetail intent. All fields start as an empty
 * string, and every setter stores its argument unchanged except the city setter.
 */
package rain.Deal;

import findperk.utils.FpUtils;

public class DealSearch {

	/**
	 * The empty defaults let the adapter call length() and equals on name, city and deal info for
	 * a record never filled in. Setting any of those three to null would make the adapter throw
	 * when it draws the row.
	 */
	private String restaurantPostalCode = "";
	private String dealFlag = "";
	private String branchId = "";
	private String restaurantAddressline2 = "";
	private String restaurantState = "";
	private String merchantId = "";
	private String restaurantAddressline1 = "";
	private String restaurantCity = "";
	private String restaurantName = "";
	/**
	 * An empty deal info makes the adapter clear the row's deal text instead of showing the Deals:
	 * prefix.
	 */
	private String dealInfo = "";
	private String restaurantPhone = "";
	
	public void setmerchantId(String merchantId){
		this.merchantId = merchantId;
	}
	
	public String getmerchantId(){
		return merchantId;
	}
	
	public void setdealInfo(String dealInfo){
		this.dealInfo = dealInfo;
	}
	
	public String getdealInfo(){
		return dealInfo;
	}
	
	public void setrestaurantAddressline2(String address2){
		this.restaurantAddressline2 = address2;
	}
	
	public String getrestaurantAddressline2(){
		return restaurantAddressline2;
	}

	public void setrestaurantAddressline1(String address1){
		this.restaurantAddressline1 = address1;
	}
	
	public String getrestaurantAddressline1(){
		return restaurantAddressline1;
	}
	
	public void setrestaurantPostalCode(String postalCode){
		this.restaurantPostalCode = postalCode;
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
	
	public void setrestaurantPhone(String restaurantPhone){
		this.restaurantPhone = restaurantPhone;
	}
	
	public String getrestaurantPhone(){
		return restaurantPhone;
	}
	public void setrestaurantState(String restaurantState){
		this.restaurantState = restaurantState;
	}
	
	public String getrestaurantState(){
		return restaurantState;
	}
	
	
	
	/**
	 * The argument is not stored as given: it is passed through FpUtils.getRestaurantCity and that
	 * result is kept, so getrestaurantCity may return something other than what was set.
	 */
	public void setrestaurantCity(String restaurantCities){
		this.restaurantCity = FpUtils.getRestaurantCity(restaurantCities);
	}
	
	public String getrestaurantCity(){
		return restaurantCity;
	}
	
	public void setbranchId(String branchId){
		this.branchId = branchId;
	}
	
	public String getbranchId(){
		return branchId;
	}
	
	public void setrestaurantName(String restaurantName){
		this.restaurantName = restaurantName;
	}
	
	public String getrestaurantName(){
		return restaurantName;
	}
		
}
