/*
 * A RadioGroup with no behaviour of its own. Both constructors only pass their arguments on to
 * RadioGroup, so the group can be built in code or inflated from layout XML.
 */
package rain.Search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The RadioGroup that the search layouts use for their segment buttons.
 */
public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context) {
		super(context);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
