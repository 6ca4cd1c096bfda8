/*
 * Layout listener that, on each layout change, aligns the search text field's suggestion drop-down
 * with the anchor view and matches its width.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

public final class SearchViewLayoutListener implements View.OnLayoutChangeListener {

   public final SearchView searchView;

   public SearchViewLayoutListener(SearchView searchView) {
      this.searchView = searchView;
   }

   @Override
   public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      SearchView searchView = this.searchView;
      AutoCompleteTextView textView = searchView.mSearchSrcTextView;
      View anchor = searchView.mDropDownAnchor;
      // When the anchor is 1 pixel wide or less, the offset and width are left unchanged.
      if (anchor.getWidth() > 1) {
         Resources resources = searchView.getContext().getResources();
         int searchPadding = searchView.mSearchPlate.getPaddingLeft();
         Rect dropDownPadding = new Rect();
         boolean rtl = searchView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
         int extraPadding = 0;
         if (searchView.mIconifiedByDefault) {
            int iconWidth = resources.getDimensionPixelSize(2131099689);
            extraPadding = resources.getDimensionPixelSize(2131099690) + iconWidth;
         }

         textView.getDropDownBackground().getPadding(dropDownPadding);
         int paddingLeft = dropDownPadding.left;
         // For example, a background left padding of 8, searchPadding of 16 and no extra gives an
         // offset of 8 in LTR and -8 in RTL.
         textView.setDropDownHorizontalOffset(rtl ? -paddingLeft : searchPadding - (paddingLeft + extraPadding));
         // The width spans the anchor, both background paddings and the extra, minus
         // searchPadding.
         textView.setDropDownWidth(anchor.getWidth() + dropDownPadding.left + dropDownPadding.right + extraPadding - searchPadding);
      }
   }
}
