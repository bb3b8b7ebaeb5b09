/*
 * Tests the JobsKt helpers cancelJob and cancelJobDefault against a hand-built ExecutionContext
 * that hands out a given Job only for Job.key. RecordingJob stores every cause passed to cancel,
 * in call order, so the assertions can count calls and check which cause each one received.
 */
package com.altanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import context.ExecutionContext;
import jobs.Job;
import jobs.JobsKt;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Records causes in call order, nulls included, so a dropped cause shows up as a null entry.
     */
    private static final class RecordingJob implements Job {
        final List<CancellationException> causes = new ArrayList<>();

        @Override
        public void cancel(CancellationException cause) {
            causes.add(cause);
        }
    }

    private static ExecutionContext holding(Job job) {
        return new ExecutionContext() {
            @Override
            @SuppressWarnings("unchecked")
            public <E extends Element> E get(Key<E> key) {
                // Any other key yields null, and holding(null) builds a context with no job at
                // all.
                return key == Job.key ? (E) job : null;
            }
        };
    }

    @Test
    public void cancelJobCancelsTheContextsJobOnly() {
        RecordingJob job = new RecordingJob();
        CancellationException cause = new CancellationException("stop");
        JobsKt.cancelJob(holding(job), cause);
        // A context without a job must record nothing and must not throw.
        JobsKt.cancelJob(holding(null), cause);
        assertEquals(List.of(cause), job.causes);
    }

    @Test
    public void defaultBridgeDropsTheCauseWhenBitZeroIsSet() {
        RecordingJob job = new RecordingJob();
        CancellationException cause = new CancellationException("stop");
        // Masks 1 and 3 have bit zero set and record null; masks 2 and 0 do not, and they pass the
        // cause through, as the index checks below show.
        JobsKt.cancelJobDefault(holding(job), cause, 1, null);
        JobsKt.cancelJobDefault(holding(job), cause, 3, null);
        JobsKt.cancelJobDefault(holding(job), cause, 2, null);
        JobsKt.cancelJobDefault(holding(job), cause, 0, null);
        assertEquals(4, job.causes.size());
        assertNull(job.causes.get(0));
        assertNull(job.causes.get(1));
        assertEquals(cause, job.causes.get(2));
        assertEquals(cause, job.causes.get(3));
    }
}
