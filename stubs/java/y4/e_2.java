/* Stand-in for Firebase's task on-complete listener (not served here). */
package y4;

public interface e_2<T> {
    void a(j_2<T> task);
}
