/*
 * Tests two suppression strategies: the caching one, whose private cache is read by reflection to
 * check per-throwable lists, and the native one, which stores on the throwable's own suppressed
 * array. Both must reject a throwable suppressing itself.
 */
package suppression;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuppressionStrategyTest {

    /**
     * Every Failure equals every other and hashes to 1, so a cache keyed by equality would merge
     * first and second; the separate lists asserted below show lookup tells the instances apart.
     */
    private static final class Failure extends RuntimeException {
        Failure() {
            super("same");
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Failure;
        }

        @Override
        public int hashCode() {
            return 1;
        }
    }

    @Test
    public void cachingStrategyKeepsOneListPerThrowableAndRejectsSelfAndNull() {
        CachingSuppressionStrategy strategy = new CachingSuppressionStrategy();
        Failure first = new Failure();
        Failure second = new Failure();
        Exception a = new Exception("a");
        Exception b = new Exception("b");
        Exception c = new Exception("c");
        strategy.addSuppressed(first, a);
        strategy.addSuppressed(second, b);
        strategy.addSuppressed(first, c);

        // The cache field is private, so the test reads it reflectively.
        SuppressedExceptionCache cache = ReflectionHelpers.getField(strategy, "cache");
        assertEquals(Arrays.asList(a, c), cache.getSuppressedList(first, false));
        assertEquals(List.of(b), cache.getSuppressedList(second, false));
        // The caching strategy leaves the throwable's own suppressed array empty.
        assertEquals(0, first.getSuppressed().length);

        assertThrows(IllegalArgumentException.class, () -> strategy.addSuppressed(first, first));
        assertThrows(NullPointerException.class, () -> strategy.addSuppressed(first, null));
        // The rejected calls left the list unchanged at a then c.
        assertEquals(Arrays.asList(a, c), cache.getSuppressedList(first, false));
    }

    @Test
    public void nativeStrategyRecordsOnTheThrowableItself() {
        Exception failure = new Exception("failure");
        Exception cleanup = new Exception("cleanup");
        new NativeSuppressionStrategy().addSuppressed(failure, cleanup);
        assertArrayEquals(new Throwable[]{cleanup}, failure.getSuppressed());
        // Throwable.addSuppressed itself throws IllegalArgumentException on self-suppression.
        assertThrows(IllegalArgumentException.class, () -> new NativeSuppressionStrategy().addSuppressed(failure, failure));
    }
}
