// Plain stand-in for an on-device text recognizer (no registry serves it):
// success listener of a recognition task.
package t3;

public interface d_2<T> {

    void onSuccess(T result);
}
