/*
 * Holds one recent-activity entry as an action string and a date string, both starting empty and
 * stored unchanged by their setters.
 */
package rain.Recent;

public class RecentSearch {

	private String Recent_action="";
	private String Recent_date="";

	public void setRecent_action(String Recent_action){
		this.Recent_action = Recent_action;
	}

	public String getRecent_action(){
		return Recent_action;
	}

	public void setRecent_date(String Recent_date){
		this.Recent_date = Recent_date;
	}

	public String getRecent_date(){
		return Recent_date;
	}
	
	
}
