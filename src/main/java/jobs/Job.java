/*
 * Declares a cancellable job stored in an ExecutionContext under one shared key, so
 * context.get(Job.key) finds it.
 */
package jobs;

import java.util.concurrent.CancellationException;

import context.ExecutionContext;

public interface Job extends ExecutionContext.Element {
   Job.Key key = Job.Key.instance;

   void cancel(CancellationException cause);

   public static final class Key implements ExecutionContext.Key<Job> {
      static final Job.Key instance;

      private Key() {
      }

      static {
         instance = new Job.Key();
      }
   }
}
