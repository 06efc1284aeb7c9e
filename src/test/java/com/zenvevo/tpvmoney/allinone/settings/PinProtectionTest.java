/*
 * Robolectric tests for the settings screen, the PIN setup screen and the PIN entry screen. All
 * three share the "loginInfo" preferences, which hold the stored "code" and the "appprotect" flag.
 * Each test builds an activity and acts on its views. It then reads either the preferences or,
 * through next(), the activity that was started, to see where control went. type() enters a PIN by
 * clicking, for each digit, the view inside the PinView whose text matches; find() locates that
 * view by a recursive search.
 */
package com.zenvevo.tpvmoney.allinone.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.enterprise.EnterpriseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** PIN protection: settings.SettingsActivity, ConfigPinFirstActivity and PinActivity. */
@RunWith(RobolectricTestRunner.class)
public class PinProtectionTest {
    /**
     * The same preferences file the screens read and write. It is fetched before each test so that
     * assertions see whatever the activity committed.
     */
    private SharedPreferences prefs;

    @Before
    public void prefs() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
    }

    /**
     * Returns the class name of the next activity started from the given one, or null if none was
     * started. Robolectric removes each intent as it is read, so a second call sees the following
     * start.
     */
    private static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Makes one click per character, so "1234" makes four clicks. Each digit must be the text of
     * some view under the pattern view, otherwise find() returns null and the click throws.
     */
    private static void type(Activity pin, String digits) {
        for (char digit : digits.toCharArray()) {
            find(pin.findViewById(R.id.pattern_view), String.valueOf(digit)).performClick();
        }
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text equals the given string. Returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void settingsOpensPinScreensAndAsksBiometrics() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The biometric prompt is detected by its fragment tag, so it must already be attached
        // once setup() returns.
        assertNotNull(settings.getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.codepin).getVisibility());
        settings.findViewById(R.id.codepin).performClick();
        assertEquals(ConfigPinFirstActivity.class.getName(), next(settings));
        settings.findViewById(R.id.desactivate).performClick();
        assertEquals(PinActivity.class.getName(), next(settings));

        // commit() writes synchronously, so the settings screen built next already sees protection
        // on and hides the PIN setup entry.
        prefs.edit().putBoolean("appprotect", true).commit();
        SettingsActivity protectedOne = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, protectedOne.findViewById(R.id.codepin).getVisibility());
    }

    @Test
    public void configPinStoresOnlyEqualPins() {
        ConfigPinFirstActivity config = Robolectric.buildActivity(ConfigPinFirstActivity.class).setup().get();
        ((EditText) config.findViewById(R.id.pinPass)).setText("5678");
        ((EditText) config.findViewById(R.id.pinPass2)).setText("5679");
        config.findViewById(R.id.btn_pin).performClick();
        // Runs pending main-thread work so the mismatch message is in the window before it is
        // searched for.
        ShadowLooper.idleMainLooper();
        assertNotNull(find(config.getWindow().getDecorView(), "Les 2 mots de passe ne correspondent pas !"));
        // A mismatch stores no code, leaves protection off and starts nothing.
        assertNull(prefs.getString("code", null));
        assertFalse(prefs.getBoolean("appprotect", false));
        assertNull(next(config));

        ((EditText) config.findViewById(R.id.pinPass2)).setText("5678");
        config.findViewById(R.id.btn_pin).performClick();
        assertEquals("5678", prefs.getString("code", null));
        assertTrue(prefs.getBoolean("appprotect", false));
        assertEquals(EnterpriseActivity.class.getName(), next(config));
        assertTrue(config.isFinishing());
    }

    @Test
    public void defaultPinOpensEnterprise() {
        PinActivity pin = Robolectric.buildActivity(PinActivity.class).setup().get();
        // No "code" is stored here, yet 1234 is accepted and opens the enterprise screen.
        type(pin, "1234");
        assertEquals(EnterpriseActivity.class.getName(), next(pin));
        assertTrue(pin.isFinishing());
    }

    @Test
    public void storedPinIsAskedAndWrongPinOpensNothing() {
        prefs.edit().putString("code", "5678").commit();
        PinActivity pin = Robolectric.buildActivity(PinActivity.class).setup().get();
        type(pin, "1234");
        // A wrong PIN neither navigates nor finishes the screen. The stored PIN typed afterwards
        // still gets through.
        assertNull(next(pin));
        assertFalse(pin.isFinishing());
        type(pin, "5678");
        assertEquals(EnterpriseActivity.class.getName(), next(pin));
    }

    @Test
    public void typedDigitsSurviveRecreate() {
        ActivityController<PinActivity> controller = Robolectric.buildActivity(PinActivity.class).setup();
        type(controller.get(), "12");
        // recreate() destroys and rebuilds the activity. The two digits must come back from saved
        // state, because typing "34" only completes 1234 if they do.
        controller.recreate();
        PinActivity pin = controller.get();
        assertArrayEquals(new int[]{1, 2}, ((com.kevalpatel.passcodeview.PinView) pin.findViewById(R.id.pattern_view)).getCurrentTypedPin());
        type(pin, "34");
        assertEquals(EnterpriseActivity.class.getName(), next(pin));
    }
}
