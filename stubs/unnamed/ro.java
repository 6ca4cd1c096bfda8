/*
 * Replacement for the font-family styleables: the attribute arrays declared in res/values/attrs.xml,
 * whose slot order is the order WidgetUtils.parseFontFamily reads (a: family, b: font, c: fallback).
 */
package unnamed;

import io.github.calrono.gecko_bible.R;

public final class ro {
	public static final int[] a = R.styleable.FontFamily;
	public static final int[] b = R.styleable.FontFamilyFont;
	public static final int[] c = R.styleable.FontFamilyFallback;
}
