// Stand-in for the key style of the outside passcode view library (no registry serves it).
package k5;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.Button;

import com.kevalpatel.passcodeview.PinView;

public class f_2 {

    /** Key builder: b = padding, c = text size, d = stroke width, e = stroke colour, f = text colour (pixels, colours). */
    public static class a_2 {

        private final PinView view;
        public float b, c, d;
        public int e, f;

        public a_2(PinView view) {
            this.view = view;
        }

        public Context a() {
            return view.getContext();
        }

        public void apply(Button key) {
            int padding = (int) b;
            key.setPadding(padding, padding, padding, padding);
            key.setTextSize(TypedValue.COMPLEX_UNIT_PX, c);
            key.setTextColor(f);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setStroke((int) d, e);
            key.setBackground(shape);
        }
    }
}
