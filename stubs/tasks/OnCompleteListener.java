// Stand-in for the Play services Task completion listener.
package tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
