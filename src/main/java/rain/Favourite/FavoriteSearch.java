/*
 * Holds one favourite restaurant entry as plain string fields, which FavouriteBaseAdapter reads to
 * draw each row. Every field starts as an empty string, so a getter returns null only if a setter
 * stored null. Only the city setter changes its input, passing it through
 * FpUtils.getRestaurantCity before storing it. Every other setter stores its argument unchanged.
 */
package rain.Favourite;

import findperk.utils.FpUtils;

public class FavoriteSearch  
{
	
	/**
	 * The empty-string defaults matter because the adapter calls length() and equals("") on these
	 * values without checking for null.
	 */
	private String restaurantState="",restaurantCity="",restaurantPostalCode="",dealInfo="",dealFlag="",merchantId="",branchId="",
	         restaurantAddressline1="",restaurantAddressline2="",restaurantPhone="",restaurantName="";	
	
	
	public void setmerchantId(String merchantId)
	{
		 this.merchantId = merchantId;
	}
	public String getmerchantId() 
	{
		return merchantId;
	}
		public void setdealInfo(String dealInfo)
	{
		 this.dealInfo = dealInfo;
	}
	public String getdealInfo() 
	{
		return dealInfo;
	}
	public void setrestaurantAddressline2(String restaurantAddressline2)
	{
		 this.restaurantAddressline2 = restaurantAddressline2;
	}
	public String getrestaurantAddressline2() 
	{
		return restaurantAddressline2;
	}
public void setrestaurantAddressline1(String restaurantAddressline1)
	{
		 this.restaurantAddressline1 = restaurantAddressline1;
	}
	public String getrestaurantAddressline1() 
	{
		return restaurantAddressline1;
	}
public void setrestaurantPostalCode(String restaurantPostalCode)
	{
		 this.restaurantPostalCode = restaurantPostalCode;
	}
	public String getrestaurantPostalCode() 
	{
		return restaurantPostalCode;
	}
public void setdealFlag(String dealFlag)
	{
		 this.dealFlag = dealFlag;
	}
	public String getdealFlag() 
	{
		return dealFlag;
	}
public void setrestaurantPhone(String restaurantPhone)
	{
		 this.restaurantPhone = restaurantPhone;
	}
	public String getrestaurantPhone() 
	{
		return restaurantPhone;
	}
public void setrestaurantState(String restaurantState)
	{
		 this.restaurantState = restaurantState;
	}
	public String getrestaurantState() 
	{
		return restaurantState;
	}
public void setrestaurantCity(String restaurantCity)
	{
		 // The stored city is whatever FpUtils.getRestaurantCity returns, so getrestaurantCity can
		 // differ from the value that was passed in here.
		 this.restaurantCity = FpUtils.getRestaurantCity(restaurantCity);
	}
	public String getrestaurantCity() 
	{
		return restaurantCity;
	}
public void setbranchId(String branchId)
	{
		 this.branchId = branchId;
	}
	public String getbranchId() 
	{
		return branchId;
	}
public void setrestaurantName(String restaurantName)
	{
		 this.restaurantName = restaurantName;
	}
	public String getrestaurantName() 
	{
		return restaurantName;
	}
	
}
