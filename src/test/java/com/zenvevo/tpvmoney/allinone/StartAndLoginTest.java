/*
 * Robolectric tests for the entry flow, driven through real activities built by open(). All
 * screens share the "loginInfo" preferences. Tests seed them before opening a screen and read them
 * after a click, and @Before adds a loopback syncUrl to every test. A screen change is read from
 * the shadow's started-activity queue and a message from the latest toast. A dialog's content is
 * read by flattening the visible text of its window with texts(). testerMenu() seeds a trial
 * ending two days ahead, so MenuActivity opens without the end-of-subscription block.
 */
package com.zenvevo.tpvmoney.allinone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvevo.tpvmoney.allinone.clients.CustomersActivity;
import com.zenvevo.tpvmoney.allinone.config.ConfigActivity;
import com.zenvevo.tpvmoney.allinone.dealers.DealerNewDepositActivity;
import com.zenvevo.tpvmoney.allinone.deposit.HistoryDepositActivity;
import com.zenvevo.tpvmoney.allinone.deposit.NewDepositActivity;
import com.zenvevo.tpvmoney.allinone.enterprise.EnterpriseActivity;
import com.zenvevo.tpvmoney.allinone.freeprinter.FreePrinterActivity;
import com.zenvevo.tpvmoney.allinone.login.LoginActivity;
import com.zenvevo.tpvmoney.allinone.more.MoreMenuActivity;
import com.zenvevo.tpvmoney.allinone.statistique.AnalyseActivity;
import com.zenvevo.tpvmoney.allinone.withdral.RefundDealerActivity;
import com.zenvevo.tpvmoney.allinone.withdral.WithdralActivity;
import com.zenvevo.tpvmoney.allinone.withdral.WithdrallSMSActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Tester mode from ConfigActivity, log-in and the tester link of LoginActivity, and MenuActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    /**
     * Milliseconds in one day. It is used to check that the trial end falls exactly on a day
     * boundary.
     */
    private static final long DAY = 86400000L;
    private static final String EXHAUSTED = "Vous avez epuis\u00e9 votre cr\u00e9dit de testeur, veuillez passer en mode PREMIUM";

    private SharedPreferences prefs;

    @Before
    public void localSync() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        prefs.edit().putString("syncUrl", "http://127.0.0.1:9/public_html/api/submitTrans").commit();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Concatenates the text of each visible TextView under view, one per line, in depth-first
     * order. Buttons count too, since they are TextViews. A view that is INVISIBLE or GONE drops
     * its whole subtree, because its children are never visited.
     */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
            if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the newest dialog was already dismissed, so a stale dialog cannot satisfy the
        // text check.
        assertTrue(dialog.isShowing());
        return texts(dialog.getWindow().getDecorView());
    }

    private MenuActivity testerMenu() {
        // An end two days ahead keeps the trial active for the whole test.
        prefs.edit().putBoolean("testerMode", true).putLong("endSubscription", System.currentTimeMillis() + 2 * DAY).commit();
        return open(MenuActivity.class, null);
    }

    @Test
    public void configStartsTheTrialOnceThenReopensTheMenu() {
        long now = System.currentTimeMillis();
        ConfigActivity config = open(ConfigActivity.class, null);
        config.findViewById(R.id.testmode).performClick();
        long end = prefs.getLong("endSubscription", 0);
        assertTrue(prefs.getBoolean("testerMode", false));
        // The end must be a whole multiple of DAY, i.e. midnight UTC in epoch terms, after now
        // plus two days and at most now plus three. Example: now at 10:00 on day N leaves only
        // midnight starting day N+3.
        assertEquals(0, end % DAY);
        assertTrue(end > now + 2 * DAY && end <= now + 3 * DAY);
        Intent next = shadowOf(config).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(config.isFinishing());

        MenuActivity menu = open(MenuActivity.class, next);
        assertTrue(((TextView) menu.findViewById(R.id.txt_shop_name)).getText().toString().endsWith("Mode testeur"));
        // The dialog date is end formatted day-month-year in the JVM default time zone, the same
        // way the assertion builds it.
        assertTrue(dialogText().contains("indisponible à compter du " + new SimpleDateFormat("dd-MM-yyyy").format(new Date(end))));

        // Reopening config while the trial runs and pressing validate must not restart the trial:
        // endSubscription stays equal and the menu opens again.
        ConfigActivity again = open(ConfigActivity.class, null);
        again.findViewById(R.id.validConfig).performClick();
        assertEquals(end, prefs.getLong("endSubscription", 0));
        assertEquals(MenuActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configRefusesAnEndedTrial() {
        // A time one second in the past already counts as an ended trial.
        prefs.edit().putBoolean("testerMode", true).putLong("endSubscription", System.currentTimeMillis() - 1000).commit();
        ConfigActivity config = open(ConfigActivity.class, null);
        // Both the tester link and the validate button must refuse. The toast is reset before each
        // click so the second check cannot pass on the first toast.
        for (int id : new int[]{R.id.testmode, R.id.validConfig}) {
            ShadowToast.reset();
            config.findViewById(id).performClick();
            assertEquals(EXHAUSTED, ShadowToast.getTextOfLatestToast());
        }
        // Drains every started intent. Any intent found must have no component, so neither button
        // opened an explicit screen.
        for (Intent started; (started = shadowOf(config).getNextStartedActivity()) != null; ) assertNull(started.getComponent());
        assertFalse(config.isFinishing());
    }

    @Test
    public void seededAdminLogsInAndWrongPairIsRefused() {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_username)).setText("admin");
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong");
        // With a wrong password the test expects a toast, no navigation, and the logged-in flag
        // left unset.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Identifiant incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs.getBoolean("isLoggedIn", false));

        ((EditText) login.findViewById(R.id.login_password)).setText("admin");
        // The admin/admin pair has to work without any setup in this test.
        login.findViewById(R.id.login_button).performClick();
        assertTrue(prefs.getBoolean("isLoggedIn", false));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        MenuActivity menu = open(MenuActivity.class, next);
        // The menu header shows the logged-in user name, where tester mode shows the tester label.
        assertEquals("admin", ((TextView) menu.findViewById(R.id.txt_shop_name)).getText().toString());
    }

    @Test
    public void loginTesterLinkStartsTesterMode() {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.testmode).performClick();
        assertTrue(prefs.getBoolean("testerMode", false));
        assertTrue(prefs.getLong("endSubscription", 0) > 0);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        open(MenuActivity.class, next);
        assertTrue(dialogText().contains("mode test"));
    }

    @Test
    public void endedSubscriptionStopsTheMenu() {
        prefs.edit().putBoolean("testerMode", true).putLong("endSubscription", System.currentTimeMillis() - 1000).commit();
        open(MenuActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialogText().contains("Fin de l'abonnement"));
        // The end-of-subscription dialog must not be cancellable, so back cannot dismiss it and
        // reach the menu.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void menuCardsOpenTheirScreens() {
        MenuActivity menu = testerMenu();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.cardWithdr).getVisibility());
        // cardBilanDealer is GONE for this profile. performClick still runs its listener whatever
        // the visibility, which lets the table below include it.
        assertEquals(View.GONE, menu.findViewById(R.id.cardBilanDealer).getVisibility());
        // Each pair is a card id and the activity that card must start. AnalyseActivity appears
        // twice, for the reports card and the dealer review card.
        Object[][] cards = {{R.id.card_new_deposit, NewDepositActivity.class}, {R.id.cardWithdr, WithdralActivity.class},
                {R.id.cardWithdrSms, WithdrallSMSActivity.class}, {R.id.historyDeposit, HistoryDepositActivity.class},
                {R.id.cardFreePrint, FreePrinterActivity.class}, {R.id.card_reports, AnalyseActivity.class},
                {R.id.more, MoreMenuActivity.class}, {R.id.card_settings, EnterpriseActivity.class},
                {R.id.cardRefundDealer, RefundDealerActivity.class}, {R.id.cardNewDepositAgent, DealerNewDepositActivity.class},
                {R.id.cardMyAgent, CustomersActivity.class}, {R.id.cardBilanDealer, AnalyseActivity.class}};
        for (Object[] card : cards) {
            menu.findViewById((Integer) card[0]).performClick();
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(((Class<?>) card[1]).getName(), next.getComponent().getClassName());
            // A non-null resolveActivity shows the target is declared in the manifest, not only
            // named in the intent.
            assertNotNull(menu.getPackageManager().resolveActivity(next, 0));
        }
    }

    @Test
    public void logoutOpensLogin() {
        prefs.edit().putBoolean("isLoggedIn", true).putString("userName", "admin").commit();
        MenuActivity menu = testerMenu();
        menu.findViewById(R.id.card_logout).performClick();
        // The default of true in this read means a removed key would fail too. Logout must store
        // false explicitly.
        assertFalse(prefs.getBoolean("isLoggedIn", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backTwiceQuits() {
        MenuActivity menu = testerMenu();
        menu.onBackPressed();
        // Flushes queued main-thread work before reading the first press's toast and checking that
        // the activity is still open.
        ShadowLooper.idleMainLooper();
        assertEquals("Appuyez à nouveau pour quitter", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        // A second press, with no time allowed to pass, must close the activity.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }
}
