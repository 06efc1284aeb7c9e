// Stand-in for the outside toast helper library the app calls (no registry serves it):
// every call returns a plain android.widget.Toast of the message; the caller shows it.
package toast;

import android.content.Context;
import android.widget.Toast;

public class ToastMaker {

    public static Toast makeText(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast makeText(Context context, CharSequence message) {
        return makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast make(Context context, CharSequence message, int duration) {
        return makeText(context, message, duration);
    }

    public static Toast makeSuccess(Context context, CharSequence message) {
        return makeText(context, message);
    }

    public static Toast success(Context context, CharSequence message) {
        return makeText(context, message);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message) {
        return makeText(context, message);
    }

    public static Toast info(Context context, CharSequence message) {
        return makeText(context, message);
    }
}
