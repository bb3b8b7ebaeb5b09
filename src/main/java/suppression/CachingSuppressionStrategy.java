/*
 * Records suppressed exceptions in a weak, identity-keyed side table rather than on the throwable.
 * Before storing, it rejects self-suppression and null, as Throwable.addSuppressed does.
 */
package suppression;

final class CachingSuppressionStrategy extends SuppressionStrategy {
   private final SuppressedExceptionCache cache = new SuppressedExceptionCache();

   @Override
   public final void addSuppressed(Throwable throwable, Throwable suppressed) {
      if (suppressed == throwable) {
         throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
      } else if (suppressed == null) {
         throw new NullPointerException("The suppressed exception cannot be null.");
      } else {
         // Passing true asks the cache to create the list the first time this throwable is seen.
         this.cache.getSuppressedList(throwable, true).add(suppressed);
      }
   }
}
