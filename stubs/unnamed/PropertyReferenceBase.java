/*
 * SKELETON
 */
package unnamed;

public abstract class PropertyReferenceBase implements ReflectionHost {
	public final Object boundReceiver;
	public final Class ownerClass;
	public final String name;
	public final String signature;
	public boolean syntheticJavaProperty;

	public PropertyReferenceBase(Object boundReceiver, Class ownerClass, String name, String signature) {
		this.boundReceiver = boundReceiver;
		this.ownerClass = ownerClass;
		this.name = name;
		this.signature = signature;
	}

	public abstract ReflectionHost getReflectionTarget();

	public abstract Object callReflectively(Object argument);

	public ReflectionHost getReflected() { throw new UnsupportedOperationException("SKELETON"); }

	public Object invoke(Object argument) {
		return callReflectively(argument);
	}
}
