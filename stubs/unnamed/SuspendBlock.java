/*
 * Replacement for a suspending block with a receiver: a kotlin Function2 taking the receiver and
 * the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface SuspendBlock extends Function2<Object, Continuation<Object>, Object> {
}
