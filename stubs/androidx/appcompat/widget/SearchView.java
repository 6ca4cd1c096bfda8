/*
 * SKELETON
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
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
		x = new View(context);
		r = new LinearLayout(context);
		x.addOnLayoutChangeListener(new SearchViewLayoutListener(this));
	}
}
