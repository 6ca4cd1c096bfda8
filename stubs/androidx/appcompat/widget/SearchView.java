/*
 * Stand-in for AppCompat's SearchView: a bar whose drop-down anchor spans it and holds the search
 * plate with the search text field. The text field's suggestion drop-down hangs from the anchor,
 * and SearchViewLayoutListener lines it up on each layout of the anchor. mIconifiedByDefault set
 * means the drop-down rows carry an icon, which widens the drop-down.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import unnamed.SearchViewLayoutListener;

public class SearchView extends LinearLayout {
	public final AutoCompleteTextView mSearchSrcTextView;
	public final View mDropDownAnchor;
	public final View mSearchPlate;
	public boolean mIconifiedByDefault;

	public SearchView(Context context) {
		super(context);
		mSearchSrcTextView = new AutoCompleteTextView(context);
		LinearLayout plate = new LinearLayout(context);
		plate.addView(mSearchSrcTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		mSearchPlate = plate;
		FrameLayout anchor = new FrameLayout(context);
		anchor.setId(View.generateViewId());
		anchor.addView(plate, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mDropDownAnchor = anchor;
		addView(anchor, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mSearchSrcTextView.setDropDownAnchor(anchor.getId());
		mDropDownAnchor.addOnLayoutChangeListener(new SearchViewLayoutListener(this));
	}
}
