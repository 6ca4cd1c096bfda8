/*
 * Stand-in for the callback type a pigeon call takes: kotlin's Function1 of its CallResult.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public interface ResultFunction extends Function1<Object, Object> {
}
