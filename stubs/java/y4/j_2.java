/* Stand-in for Firebase's task (not served here): made already complete, so a listener added with
 * d runs at once, on the calling thread. */
package y4;

public class j_2<T> {
    private final T result;

    public j_2(T result) {
        this.result = result;
    }

    /** Adds an on-complete listener. */
    public j_2<T> d(e_2<T> listener) {
        listener.a(this);
        return this;
    }

    /** The result. */
    public T m() {
        return result;
    }

    /** Successful: always. */
    public boolean p() {
        return true;
    }
}
