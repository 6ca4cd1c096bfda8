/*
 * Null-safe equality: two nulls are equal, otherwise equals decides.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class StringUtils {
   public static boolean areEqual(Object first, Object second) {
      return Intrinsics.areEqual(first, second);
   }
}
