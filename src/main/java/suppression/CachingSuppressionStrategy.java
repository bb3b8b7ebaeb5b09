package suppression;

import java.util.List;

/**
 * Records suppressions in a side cache instead of on the throwable itself.
 */
final class CachingSuppressionStrategy extends SuppressionStrategy {
   private final SuppressedExceptionCache cache = new SuppressedExceptionCache();

   @Override
   public final void addSuppressed(Throwable thisObj, Throwable exception) {
      // Self suppression is checked first, so two null arguments raise IllegalArgumentException.
      if (exception == thisObj) {
         throw new IllegalArgumentException("Self suppression is not allowed.", exception);
      } else if (exception == null) {
         throw new NullPointerException("The suppressed exception cannot be null.");
      } else {
         // Vector synchronizes add, so threads may append concurrently.
         List<Throwable> suppressedList = this.cache.getSuppressedList(thisObj, true);
         suppressedList.add(exception);
      }
   }
}
