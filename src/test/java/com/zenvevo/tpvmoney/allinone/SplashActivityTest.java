/*
 * Robolectric tests for where the start screen sends the user. Each test builds SplashActivity
 * through launch(), which asserts that the splash finished itself and returns the intent it
 * started. The route depends on state in the "loginInfo" shared preferences and in SessionManager.
 * With nothing stored, the splash opens ConfigActivity and stores a seller key. A logged-in flag
 * opens MenuActivity. PIN protection opens PinActivity, which forwards to MenuActivity after the
 * right digits. click() presses PIN buttons by their labels.
 */
package com.zenvevo.tpvmoney.allinone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenvevo.tpvmoney.allinone.config.ConfigActivity;
import com.zenvevo.tpvmoney.allinone.settings.PinActivity;
import com.zenvevo.tpvmoney.allinone.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * This is the same preferences file the app reads. Robolectric resets application state
     * between tests, so each test starts from an empty file.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);

    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash must hand off and close within the single setup pass; otherwise the returned
        // intent would be null or the assert fails.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallOpensConfigAndStoresSellerKey() {
        assertEquals(ConfigActivity.class.getName(), launch().getComponent().getClassName());
        String key = prefs.getString("uniq_key_seller", null);
        assertNotNull(key);
        // The second launch uses the same preferences and must keep the stored key rather than
        // write a new one.
        launch();
        assertEquals("the key is given once", key, prefs.getString("uniq_key_seller", null));
    }

    @Test
    public void loggedInUserOpensMenu() {
        // Sync is pointed at the loopback address so the menu has a URL set.
        prefs.edit().putBoolean("isLoggedIn", true).putString("syncUrl", "http://127.0.0.1:9/public_html/api/submitTrans").commit();
        assertEquals(MenuActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void protectedAppAsksThePinThenOpensMenu() {
        new SessionManager(RuntimeEnvironment.getApplication()).setProtectAppPin(true);
        new SessionManager(RuntimeEnvironment.getApplication()).setPinCode("2580");
        Intent pin = launch();
        assertEquals(PinActivity.class.getName(), pin.getComponent().getClassName());
        // The aftersplash extra marks PinActivity as opened at start-up. The intent is passed on
        // unchanged below, so the PIN screen sees the same extra.
        assertTrue(pin.getBooleanExtra("aftersplash", false));

        PinActivity activity = Robolectric.buildActivity(PinActivity.class, pin).setup().get();
        // Digits are pressed by button label inside pattern_view, in the same order as the code
        // given to setPinCode.
        for (String digit : new String[]{"2", "5", "8", "0"}) click(activity.findViewById(R.id.pattern_view), digit);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Depth-first search for the first Button whose text equals label. It returns true once a
     * click happens, which stops the walk up the tree, and false if nothing below view matches.
     */
    private static boolean click(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (click(((ViewGroup) view).getChildAt(i), label)) return true;
        return false;
    }
}
