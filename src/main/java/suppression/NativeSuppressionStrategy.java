package suppression;

/**
 * Delegates to Throwable.addSuppressed, which performs its own argument checks.
 */
final class NativeSuppressionStrategy extends SuppressionStrategy {
   @Override
   public final void addSuppressed(Throwable thisObj, Throwable exception) {
      thisObj.addSuppressed(exception);
   }
}
