/*
 * Replacement wrapper that makes any kotlin CoroutineContext an ExecutionContext; every call goes
 * to the wrapped context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class DispatchContext implements ExecutionContext {
	public final CoroutineContext delegate;

	public DispatchContext(CoroutineContext delegate) {
		this.delegate = delegate;
	}

	@Override
	public <E extends Element> E get(Key<E> key) {
		return delegate.get(key);
	}

	@Override
	public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
		return delegate.fold(initial, operation);
	}

	@Override
	public ExecutionContext plus(CoroutineContext context) {
		return new DispatchContext(delegate.plus(context));
	}

	@Override
	public CoroutineContext minusKey(Key<?> key) {
		return delegate.minusKey(key);
	}
}
