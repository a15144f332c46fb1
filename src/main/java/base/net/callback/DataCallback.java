package base.net.callback;

/**
 * Result of an asynchronous request or action. Subclasses override dataCallback; a failed request
 * delivers null.
 */
public class DataCallback<T> {

    /**
     * A no-op by default, so a plain instance ignores the result.
     */
    public void dataCallback(T obj) {
    }
}
