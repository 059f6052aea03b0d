// Stand-in for the Play services Task continuation.
package tasks;

public interface Continuation<T, R> {
    R then(Task<T> task) throws Exception;
}
