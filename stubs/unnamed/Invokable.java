/*
 * Replacement for a one-argument kotlin function (Function1).
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public interface Invokable extends Function1<Object, Object> {
	@Override
	Object invoke(Object argument);
}
