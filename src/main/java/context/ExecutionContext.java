package context;

/**
 * A set of elements, each found by its key; the caller of jobs.JobsKt.cancelJob hands one in.
 */
public interface ExecutionContext {

    // The element stored under the key, or null when there is none.
    <E extends Element> E get(Key<E> key);

    interface Key<E extends Element> {
    }

    interface Element {
    }
}
