// Stand-in for the typed-digit indicator of the outside passcode view library (no registry serves it).
package com.kevalpatel.passcodeview.indicators;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.kevalpatel.passcodeview.PinView;

public class CircleIndicator {

    /** Indicator builder: the stroke colour, the fill colour of a typed digit, the radius and the stroke width. */
    public static class Builder {

        private final PinView view;
        public int indicatorStrokeColor, indicatorFilledColor;
        public float indicatorRadius, indicatorStrokeWidth;

        public Builder(PinView view) {
            this.view = view;
        }

        public Context getContext() {
            return view.getContext();
        }

        public View dot(boolean typed) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setStroke((int) indicatorStrokeWidth, indicatorStrokeColor);
            if (typed) {
                shape.setColor(indicatorFilledColor);
            }
            View dot = new View(view.getContext());
            dot.setBackground(shape);
            int size = (int) (2 * indicatorRadius);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            dot.setLayoutParams(params);
            return dot;
        }
    }
}
