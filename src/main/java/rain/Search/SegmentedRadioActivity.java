/*
 * Lets the user pick a search filter from a segmented control and returns it to the calling
 * activity as an integer code. The status field is shared by the listeners: the first segment
 * takes 0, 1 or 2 from whichever of three radio options is checked, the other two segments set 3
 * or 4, and 7 means nothing has been chosen yet. filtered_click either warns that nothing is
 * chosen or passes status to intentfunction, which sets the result and finishes. Flurry analytics
 * sessions are opened in onStart and closed in onStop.
 */
package rain.Search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import rain.findperk.R;
import rain.findperk.common.Data;

public class SegmentedRadioActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
	
	LinearLayout filterstatus;
	SegmentedRadioGroup segmentImg;
	SegmentedRadioGroup segmentText;
	
	RadioButton myOption1, myOption2, myOption3;
	/**
	 * 7 marks no choice. Checking option1 in onCreate does not run the click listener, so status
	 * stays 7 until the user taps an option or a segment.
	 */
	int status=7;
	Toast mToast;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.search_filter);
        
        segmentText = (SegmentedRadioGroup) findViewById(R.id.segment_text);
        segmentText.setOnCheckedChangeListener(this);
        
        filterstatus = (LinearLayout)findViewById(R.id.filterstatus);
        
        myOption1 = (RadioButton) findViewById(R.id.option1);
        myOption2 = (RadioButton) findViewById(R.id.option2);
        myOption3 = (RadioButton) findViewById(R.id.option3);
        
        myOption1.setOnClickListener(myOptionOnClickListener);
        myOption2.setOnClickListener(myOptionOnClickListener);
        myOption3.setOnClickListener(myOptionOnClickListener);
        
        myOption1.setChecked(true);
    }

	View.OnClickListener myOptionOnClickListener = new View.OnClickListener() {
		
		// Reads the buttons' checked state rather than v, so onCheckedChanged can call it with any
		// view.
		public void onClick(View v) {
			if(myOption1.isChecked())
				status = 0;
			else if(myOption2.isChecked())
				status = 1;
			else if(myOption3.isChecked())
				status = 2;
			
		}
	};

	public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			if (group == segmentText) {
		        // The first segment shows the option panel and takes status from its checked
		        // option. The other two hide it and set status directly.
		        if (checkedId == R.id.button_one) {
		        	filterstatus.setVisibility(View.VISIBLE);
		        	myOptionOnClickListener.onClick(filterstatus);
		        } else if (checkedId == R.id.button_two) {
		        	filterstatus.setVisibility(View.GONE);
		        	status = 3;
		        } else if (checkedId == R.id.button_three) {
		        	filterstatus.setVisibility(View.GONE);
		        	status = 4;
		        }
		    }

		}
	
	public void filtered_click(View v)
	{	
		// Status only ever holds 0 to 4 or 7, so each case below passes status through unchanged.
		if(status==7){
			AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
			alert_box.setMessage("Please select for filtering");
			alert_box.setPositiveButton("Ok",null);
			alert_box.show();
		}else{
		switch (status) {
		case 0:
			intentfunction(0);
			break;
		case 1:
			intentfunction(1);
			break;
		case 2:
			intentfunction(2);
			break;
			
		case 3:
			intentfunction(3);
			break;
			
		case 4:
			intentfunction(4);
			break;
		default:
			break;
		}
		}
	}
	
	/**
	 * Returns RESULT_OK with the chosen filter under "status" in the extras, and closes.
	 */
	public void intentfunction(int i) {
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("status", i);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop, so each visible period of the activity is one
		// session.
		FlurryAgent.onStartSession(SegmentedRadioActivity.this,
				Data.FLURRY_API_KEY);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(SegmentedRadioActivity.this);
	}

}
