// Stand-in for the PIN view of the outside passcode view library (no registry serves it): a title,
// a row of dots for the typed digits and ten digit keys, Buttons labelled by the key names. Once
// the typed digits reach the PIN's length (the authenticator's when set to 0) the authenticator
// compares them, the listener hears the outcome and the typed digits are cleared.
package com.kevalpatel.passcodeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kevalpatel.passcodeview.authenticator.PasscodeViewPinAuthenticator;
import com.kevalpatel.passcodeview.indicators.CircleIndicator;
import com.kevalpatel.passcodeview.interfaces.AuthenticationListener;
import com.kevalpatel.passcodeview.keys.KeyNamesBuilder;
import com.kevalpatel.passcodeview.keys.RoundKey;

import java.util.ArrayList;

public class PinView extends LinearLayout {

    private final TextView title;
    private final LinearLayout indicatorRow;
    private final Button[] keys = new Button[10];
    private final ArrayList<Integer> typed = new ArrayList<>();
    private PasscodeViewPinAuthenticator authenticator;
    private CircleIndicator.Builder indicator;
    private AuthenticationListener listener;
    private int pinLength;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        title = new TextView(context);
        addView(title);
        indicatorRow = new LinearLayout(context);
        addView(indicatorRow);
        LinearLayout row = null;
        // keys 1 2 3 / 4 5 6 / 7 8 9 / 0
        for (int n = 1; n <= 10; n++) {
            if (n % 3 == 1) {
                row = new LinearLayout(context);
                addView(row);
            }
            int digit = n % 10;
            Button key = new Button(context);
            key.setText(String.valueOf(digit));
            key.setOnClickListener(v -> type(digit));
            keys[digit] = key;
            row.addView(key);
        }
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setPinAuthenticator(PasscodeViewPinAuthenticator authenticator) {
        this.authenticator = authenticator;
        showTyped();
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        showTyped();
    }

    public void setKey(RoundKey.Builder keyBuilder) {
        for (Button key : keys) {
            keyBuilder.apply(key);
        }
    }

    public void setKeyNames(KeyNamesBuilder names) {
        for (int digit = 0; digit < 10; digit++) {
            keys[digit].setText(names.name(digit));
        }
    }

    public void setIndicator(CircleIndicator.Builder indicatorBuilder) {
        indicator = indicatorBuilder;
        showTyped();
    }

    /**
     * The flag is ignored in this stub, while the library's PinView uses it to turn fingerprint
     * authentication on or off.
     */
    public void setIsFingerPrintEnable(boolean enable) {
        // this stand-in unlocks by PIN only
    }

    public void setAuthenticationListener(AuthenticationListener listener) {
        this.listener = listener;
    }

    public int[] getCurrentTypedPin() {
        int[] pin = new int[typed.size()];
        for (int i = 0; i < pin.length; i++) {
            pin[i] = typed.get(i);
        }
        return pin;
    }

    public void setCurrentTypedPin(int[] pin) {
        typed.clear();
        for (int digit : pin) {
            typed.add(digit);
        }
        showTyped();
    }

    private int length() {
        return pinLength > 0 ? pinLength : authenticator.length();
    }

    private void type(int digit) {
        typed.add(digit);
        showTyped();
        if (typed.size() >= length()) {
            if (authenticator.isValidPin(getCurrentTypedPin())) {
                listener.onAuthenticationSuccessful();
            } else {
                listener.onAuthenticationFailed();
            }
            typed.clear();
            showTyped();
        }
    }

    private void showTyped() {
        indicatorRow.removeAllViews();
        if (indicator == null || authenticator == null) {
            return;
        }
        for (int i = 0; i < length(); i++) {
            indicatorRow.addView(indicator.dot(i < typed.size()));
        }
    }
}
