/*
 * Cancels the Job an ExecutionContext holds and does nothing when it holds none. The
 * default-argument variant clears the cause when mask bit 0 is set, then forwards to
 * JobsKt.cancelJob.
 */
package jobs;

import java.util.concurrent.CancellationException;

import context.ExecutionContext;

final class JobCancelKt {
   public static final void cancelJobElement(ExecutionContext context, CancellationException cause) {
      Job jobElement = context.get(Job.key);
      if (jobElement != null) {
         jobElement.cancel(cause);
      }

   }

   // Default-argument bridge; bit 0 of the mask means the cause was omitted.
   public static void cancelJobElementDefault(ExecutionContext context, CancellationException cause, int mask, Object handler) {
      if ((mask & 1) != 0) {
         cause = null;
      }

      JobsKt.cancelJob(context, cause);
   }
}
