package jobs;

import java.util.concurrent.CancellationException;

import context.ExecutionContext;

public final class JobsKt {
   /**
    * Cancels the context's Job when present; the cause may be null.
    */
   public static final void cancelJob(ExecutionContext context, CancellationException cause) {
      JobCancelKt.cancelJobElement(context, cause);
   }

   // Default-argument bridge; bit 0 of the mask means the cause was omitted.
   public static void cancelJobDefault(ExecutionContext context, CancellationException cause, int mask, Object handler) {
      JobCancelKt.cancelJobElementDefault(context, cause, mask, handler);
   }
}
