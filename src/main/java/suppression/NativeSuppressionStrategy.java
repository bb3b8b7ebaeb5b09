/*
 * Passes straight to Throwable.addSuppressed, which stores the suppressed exception on the
 * throwable itself.
 */
package suppression;

final class NativeSuppressionStrategy extends SuppressionStrategy {
   @Override
   public final void addSuppressed(Throwable throwable, Throwable suppressed) {
      throwable.addSuppressed(suppressed);
   }
}
