/*
 * Holds one branch's id, city, restaurant name and first address line as plain bean properties,
 * each starting as an empty string, so a getter returns "" rather than null until its setter is
 * called.
 */
package rain.findperk.LoginSuccess;

import findperk.utils.FpUtils;

public class BranchDO {
	
	private String branchId = "";
	private String restaurantCity = "";
	private String restaurantName = "";
	private String restaurantAddressline1= "";

	public String getRestaurantAddressline1() {
		return restaurantAddressline1;
	}

	public void setRestaurantAddressline1(String restaurantAddressline1) {
		this.restaurantAddressline1 = restaurantAddressline1;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getRestaurantCity() {
		return restaurantCity;
	}

	public void setRestaurantCity(String restaurantCity) {
		// Unlike the other setters, the stored city is whatever FpUtils.getRestaurantCity returns
		// for the argument, not the argument itself.
		this.restaurantCity = FpUtils.getRestaurantCity(restaurantCity);
	}

	public String getRestaurantName() {
		return restaurantName;
	}

	public void setRestaurantName(String restaurantName) {
		this.restaurantName = restaurantName;
	}

}
