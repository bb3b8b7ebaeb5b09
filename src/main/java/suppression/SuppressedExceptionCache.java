/*
 * Maps throwables, held weakly and by identity, to their suppressed-exception lists. Each lookup
 * first purges entries whose throwable has been collected. It then returns the list already
 * stored, or registers a new one through putIfAbsent.
 */
package suppression;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

final class SuppressedExceptionCache {
   /**
    * Arguments are initial capacity 16, load factor 0.75 and an expected concurrency level of 10
    * updating threads.
    */
   private final ConcurrentHashMap<IdentityThrowableRef, List<Throwable>> suppressionsByThrowable = new ConcurrentHashMap<>(16, 0.75F, 10);
   private final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<>();

   public final List<Throwable> getSuppressedList(Throwable key, boolean createNew) {
      // Drop entries whose throwables have already been garbage collected.
      while(true) {
         Reference<? extends Throwable> poll = this.referenceQueue.poll();
         if (poll == null) {
            break;
         }

         // The polled reference is the key object stored in the map, and its saved hash lets
         // remove find it after its referent is gone.
         this.suppressionsByThrowable.remove(poll);
      }

      // A temporary key with no queue; it is dropped after get, so it never needs enqueueing.
      IdentityThrowableRef lookupKey = new IdentityThrowableRef(key, null);
      List<Throwable> existing = this.suppressionsByThrowable.get(lookupKey);
      if (existing != null) {
         return existing;
      }

      // Vector synchronizes each add, since several threads may add to the same list.
      Vector<Throwable> created = new Vector<>(2);
      // Only the stored key is registered with the queue, so that key alone is enqueued and purged
      // later.
      List<Throwable> registeredFirst = this.suppressionsByThrowable.putIfAbsent(new IdentityThrowableRef(key, this.referenceQueue), created);
      if (registeredFirst == null) {
         return created;
      }

      // Another thread registered this throwable first, so its list is returned and the new Vector
      // is discarded.
      return registeredFirst;
   }
}
