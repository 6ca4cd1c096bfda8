/*
 * SKELETON
 */
package unnamed;

public final class ro {
	public static final int[] a = new int[0];
	public static final int[] b = new int[0];
	public static final int[] c = new int[0];
}
