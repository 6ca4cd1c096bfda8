/*
 * Replacement for kotlin's property reference base (kotlin.jvm.internal.PropertyReference): the
 * bound receiver, owner, name and signature, and the reflected form of the reference. Kotlin
 * resolves a reference to a reflection object only through kotlin-reflect, which the app does not
 * ship, so the reference resolves to its own reflection target.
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

	public ReflectionHost getReflected() {
		return getReflectionTarget();
	}

	public Object invoke(Object argument) {
		return callReflectively(argument);
	}
}
