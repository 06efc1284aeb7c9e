// Stand-in for the key style of the outside passcode view library (no registry serves it).
package com.kevalpatel.passcodeview.keys;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.Button;

import com.kevalpatel.passcodeview.PinView;

public class RoundKey {

    /** Key builder: padding, text size and stroke width in pixels, stroke and text colours. */
    public static class Builder {

        private final PinView view;
        public float keyPadding, keyTextSize, keyStrokeWidth;
        public int keyStrokeColor, keyTextColor;

        public Builder(PinView view) {
            this.view = view;
        }

        public Context getContext() {
            return view.getContext();
        }

        public void apply(Button key) {
            int padding = (int) keyPadding;
            key.setPadding(padding, padding, padding, padding);
            key.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTextSize);
            key.setTextColor(keyTextColor);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setStroke((int) keyStrokeWidth, keyStrokeColor);
            key.setBackground(shape);
        }
    }
}
