// Stand-in for the PIN authenticator of the outside passcode view library (no registry serves it):
// holds the expected PIN and compares a typed one with it.
package com.kevalpatel.passcodeview.authenticator;

import java.util.Arrays;

public class PasscodeViewPinAuthenticator {

    private final int[] pin;

    public PasscodeViewPinAuthenticator(int[] pin) {
        this.pin = pin;
    }

    public int length() {
        return pin.length;
    }

    public boolean isValidPin(int[] typed) {
        return Arrays.equals(pin, typed);
    }
}
