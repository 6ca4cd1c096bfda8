/*
 * Property reference that names itself as its reflection target and can't be called reflectively,
 * because a call always runs the support check first. That check rejects synthetic Java
 * properties, throws when reflection resolves back to this object, and otherwise passes the check
 * on to the resolved object.
 */
package unnamed;

public final class SyntheticPropertyReference extends PropertyReferenceBase implements Reflective, Invokable {

   public SyntheticPropertyReference(Object boundReceiver, Class ownerClass, String name, String signature) {
      super(boundReceiver, ownerClass, name, signature);
   }

   @Override
   public final ReflectionHost getReflectionTarget() {
      return this;
   }

   @Override
   public final Object callReflectively(Object argument) {
      this.checkReflectionSupported();
      // Reached only if the check returns; throwing null raises a NullPointerException.
      throw null;
   }

   public final void checkReflectionSupported() {
      if (this.syntheticJavaProperty) {
         throw new UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties. Please follow/upvote https://youtrack.jetbrains.com/issue/KT-55980");
      } else {
         ReflectionHost reflection = this.getReflected();
         if (reflection == this) {
            throw new ReflectionNotFoundException("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath");
         } else {
            ((SyntheticPropertyReference)reflection).checkReflectionSupported();
         }
      }
   }
}
