// Stand-in for the typed-digit indicator of the outside passcode view library (no registry serves it).
package h5;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.kevalpatel.passcodeview.PinView;

public class a_2 {

    /** Indicator builder: b = stroke colour, c = fill colour of a typed digit, d = radius, e = stroke width. */
    public static class b_2 {

        private final PinView view;
        public int b, c;
        public float d, e;

        public b_2(PinView view) {
            this.view = view;
        }

        public Context a() {
            return view.getContext();
        }

        public View dot(boolean typed) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setStroke((int) e, b);
            if (typed) {
                shape.setColor(c);
            }
            View dot = new View(view.getContext());
            dot.setBackground(shape);
            int size = (int) (2 * d);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            dot.setLayoutParams(params);
            return dot;
        }
    }
}
