/*
 * Holds one reward record as strings: branch, merchant, restaurant name and city, the restaurant
 * reward, the reward amount and two program-type fields. All fields start empty, and the setters
 * store their arguments unchanged.
 */
package rain.Reward;

public class RewardSearch {

	private String Reward_branchId="";
	private String Reward_restaurantReward="";
	/**
	 * Kept as text. RewardBaseAdapter parses it as a number for percentage programs and splits it
	 * on the dot for stamp programs.
	 */
	private String Reward_rewardAmount="";
	private String Reward_merchantId="";
	/**
	 * Reward_programType and programType are independent fields. RewardBaseAdapter shows
	 * Reward_programType as the row's label text, hiding it when empty. It compares programType
	 * against values such as "percentageReward" to choose the amount format.
	 */
	private String Reward_programType="";
	private String Reward_restaurantName="";
	private  String programType="";
	private String Reward_restaurantCity="";

	public void setReward_branchId(String Reward_branchId){
		this.Reward_branchId = Reward_branchId;
	}

	public String getReward_branchId(){
		return Reward_branchId;
	}

	public void setReward_restaurantReward(String Reward_restaurantReward){
		this.Reward_restaurantReward = Reward_restaurantReward;
	}

	public String getReward_restaurantReward(){
		return Reward_restaurantReward;
	}

	public void setReward_rewardAmount(String Reward_rewardAmount){
		this.Reward_rewardAmount = Reward_rewardAmount;
	}

	public String getReward_rewardAmount(){
		return Reward_rewardAmount;
	}

	public void setReward_merchantId(String Reward_merchantId){
		this.Reward_merchantId = Reward_merchantId;
	}

	public String getReward_merchantId(){
		return Reward_merchantId;
	}

	public void setReward_programType(String Reward_programType){
		this.Reward_programType = Reward_programType;
	}

	public String getReward_programType(){
		return Reward_programType;
	}

	public void setReward_restaurantName(String Reward_restaurantName){
		this.Reward_restaurantName = Reward_restaurantName;
	}

	public String getReward_restaurantName(){
		return Reward_restaurantName;
	}
	
	public void setprogramType(String programType){
		this.programType = programType;
	}

	public String getprogramType(){
		return programType;
	}

	

	public void setReward_restaurantCity(String reward_restaurantCity) {
		Reward_restaurantCity = reward_restaurantCity;
	}

	public String getReward_restaurantCity() {
		return Reward_restaurantCity;
	}

	


}
