/*
 * Stand-in for AppCompat's SearchView: a bar whose drop-down anchor (x) spans it and holds the
 * search plate (r) with the search text field (p). The text field's suggestion drop-down hangs from
 * the anchor, and SearchViewLayoutListener lines it up on each layout of the anchor. M set means
 * the drop-down rows carry an icon, which widens the drop-down.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import unnamed.SearchViewLayoutListener;

public class SearchView extends LinearLayout {
	public final AutoCompleteTextView p;
	public final View x;
	public final View r;
	public boolean M;

	public SearchView(Context context) {
		super(context);
		p = new AutoCompleteTextView(context);
		LinearLayout plate = new LinearLayout(context);
		plate.addView(p, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		r = plate;
		FrameLayout anchor = new FrameLayout(context);
		anchor.setId(View.generateViewId());
		anchor.addView(plate, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		x = anchor;
		addView(anchor, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		p.setDropDownAnchor(anchor.getId());
		x.addOnLayoutChangeListener(new SearchViewLayoutListener(this));
	}
}
