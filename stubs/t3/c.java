// Plain stand-in for an on-device text recognizer (no registry serves it):
// failure listener of a recognition task.
package t3;

public interface c {

    void onFailure(Exception e);
}
