// Plain stand-in for an on-device text recognizer (no registry serves it):
// the executor that runs callbacks on the main thread.
package t3;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class f_2 {

    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);
}
