/*
 * Holds one review's title, author, date and text as plain strings. Each field starts as an empty
 * string, so a getter returns "" until its setter runs, and setters store the argument unchanged,
 * including null.
 */
package rain.Nearby.CustomList;

public class NearbyReviewSearch {

	private String Nearby_review_title="";
	private String Nearby_review_author="";
	private String Nearby_review_date="";
	private String Nearby_review_text="";

	public void setNearby_review_title(String Nearby_review_title){
		this.Nearby_review_title = Nearby_review_title;
	}

	public String getNearby_review_title(){
		return Nearby_review_title;
	}

	public void setNearby_review_author(String Nearby_review_author){
		this.Nearby_review_author = Nearby_review_author;
	}

	public String getNearby_review_author(){
		return Nearby_review_author;
	}

	public void setNearby_review_date(String Nearby_review_date){
		this.Nearby_review_date = Nearby_review_date;
	}

	public String getNearby_review_date(){
		return Nearby_review_date;
	}

	public void setNearby_review_text(String Nearby_review_text){
		this.Nearby_review_text = Nearby_review_text;
	}

	public String getNearby_review_text(){
		return Nearby_review_text;
	}

}
