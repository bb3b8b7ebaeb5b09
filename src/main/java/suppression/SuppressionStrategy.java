/*
 * Base type for the ways of attaching a suppressed exception to a throwable.
 */
package suppression;

abstract class SuppressionStrategy {
   private static final Throwable[] emptyThrowables = new Throwable[0];

   public abstract void addSuppressed(Throwable throwable, Throwable suppressed);
}
