/*
 * Replacement for kotlin's listOf: hands on to kotlin-stdlib.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ListUtils {
	private ListUtils() {
	}

	public static List listOf(Object[] elements) {
		return CollectionsKt.listOf(elements);
	}

	public static List listOfOne(Object element) {
		return CollectionsKt.listOf(element);
	}
}
