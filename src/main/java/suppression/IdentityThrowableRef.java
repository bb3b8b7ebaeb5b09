/*
 * A weak reference to a Throwable that compares by identity. It can serve as a map key that
 * neither keeps the throwable alive nor relies on the throwable's own equals or hashCode.
 */
package suppression;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class IdentityThrowableRef extends WeakReference<Throwable> {
   private final int identityHash;

   public IdentityThrowableRef(Throwable ref, ReferenceQueue<Throwable> rq) {
      super(ref, rq);
      if (ref == null) {
         throw new NullPointerException("The referent cannot be null");
      } else {
         // The hash is captured once, so it stays the same after the referent is cleared; this
         // lets a cleared reference taken from the queue still be found and removed from a hash
         // map.
         this.identityHash = System.identityHashCode(ref);
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (other != null && other.getClass() == IdentityThrowableRef.class) {
         if (this == other) {
            return true;
         } else {
            IdentityThrowableRef otherRef = (IdentityThrowableRef)other;
            // Two distinct refs are equal only when both hashes match and both point at the very
            // same object.
            return this.identityHash == otherRef.identityHash && this.get() == otherRef.get();
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return this.identityHash;
   }
}
