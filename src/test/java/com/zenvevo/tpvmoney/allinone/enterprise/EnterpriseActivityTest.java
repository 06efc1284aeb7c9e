/*
 * Tests EnterpriseActivity under Robolectric, with the loginInfo preferences first set to tester
 * mode, a sync URL, a subscription end and a seller key. Each test builds the screen and checks
 * its texts. It also checks the profile stored by tapping an image and how a MenuActivity built
 * afterwards reads that profile. Other tests cover switches whose state survives rebuilding the
 * screen, a sync switch that stores only after the dialog is confirmed, and the menu entry that
 * lists users.
 */
package com.zenvevo.tpvmoney.allinone.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenvevo.tpvmoney.allinone.MenuActivity;
import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.dealers.deposit.DealerDepositHistoryActivity;
import com.zenvevo.tpvmoney.allinone.settings.SettingsActivity;
import com.zenvevo.tpvmoney.allinone.users.UsersActivity;
import com.zenvevo.tpvmoney.allinone.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

/** EnterpriseActivity: subscription and TPV code, profile choice and the menu it shapes, switches, users list. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseActivityTest {
    /**
     * The loginInfo preferences the activity reads and writes; the tests assert directly on them.
     */
    private SharedPreferences prefs;
    /**
     * Subscription end in milliseconds, shared by the setup and the date check.
     */
    private long end;

    @Before
    public void testerMode() {
        // commit rather than apply, so the values are written before any activity is built.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Drops the time of day and adds three days, giving a UTC midnight. For 1,700,000,000,000
        // ms: 19675 days, plus 3 is 19678, so 1,700,179,200,000.
        end = (System.currentTimeMillis() / 86400000L + 3) * 86400000L;
        prefs.edit().putString("syncUrl", "http://127.0.0.1:9/public_html/api/submitTrans").putBoolean("testerMode", true)
                .putLong("endSubscription", end).putString("uniq_key_seller", "k3y9seller").commit();
    }

    private static EnterpriseActivity open() {
        // setup takes the activity through create, start and resume, so views and listeners are
        // ready.
        return Robolectric.buildActivity(EnterpriseActivity.class).setup().get();
    }

    private static Switch sw(EnterpriseActivity activity, int id) {
        // The generic findViewById returns the view already typed as Switch.
        return activity.findViewById(id);
    }

    /**
     * Taps one profile image, then checks that the profile string was stored and that only the
     * tapped image has a background. A new MenuActivity then shows whether the title prefix and
     * the dealer and agent cards match that profile.
     */
    private void assertProfile(EnterpriseActivity enterprise, int id, String profile, String prefix, boolean dealer) {
        enterprise.findViewById(id).performClick();
        assertEquals(profile, prefs.getString("userProfil", null));
        for (int image : new int[]{R.id.simAgentCheck, R.id.simDealersCheck, R.id.simSubDealer}) {
            assertEquals(image == id, enterprise.findViewById(image).getBackground() != null);
        }
        // The menu is built after the tap, so it reads the profile just stored.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // In tester mode the title is the profile prefix followed by "Mode testeur", and the agent
        // profile has no prefix.
        assertEquals(prefix + "Mode testeur", ((TextView) menu.findViewById(R.id.txt_shop_name)).getText().toString());
        for (int card : new int[]{R.id.cardBilanDealer, R.id.cardRefundDealer, R.id.cardMyAgent, R.id.cardNewDepositAgent}) {
            assertEquals(dealer ? View.VISIBLE : View.GONE, menu.findViewById(card).getVisibility());
        }
        for (int card : new int[]{R.id.cardWithdr, R.id.cardWithdrSms, R.id.card_new_deposit, R.id.more, R.id.card_reports}) {
            assertEquals(dealer ? View.GONE : View.VISIBLE, menu.findViewById(card).getVisibility());
        }
        if (dealer) {
            // Dealer profiles open their deposit history from this entry.
            menu.findViewById(R.id.historyDeposit).performClick();
            assertEquals(DealerDepositHistoryActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void showsSubscriptionAndCode() {
        EnterpriseActivity enterprise = open();
        // The date is formatted in local time from end, with no space after "=".
        assertEquals("Fin Abonnement =" + new SimpleDateFormat("dd-MM-yyyy").format(new Date(end)),
                ((TextView) enterprise.findViewById(R.id.endDateSubscription)).getText().toString());
        assertEquals("TPV code =k3y9seller", ((TextView) enterprise.findViewById(R.id.sellerUUID)).getText().toString());
    }

    @Test
    public void profileTapsShapeTheMenu() {
        EnterpriseActivity enterprise = open();
        // Before any tap the screen stores simagent.
        assertEquals("simagent", prefs.getString("userProfil", null));
        // The three profiles are tapped in turn, so each one also checks that the previous
        // selection lost its background.
        assertProfile(enterprise, R.id.simSubDealer, "sousdealer", "Sous Dealer - ", true);
        assertProfile(enterprise, R.id.simDealersCheck, "simdealer", "Dealer - ", true);
        assertProfile(enterprise, R.id.simAgentCheck, "simagent", "", false);
    }

    @Test
    public void switchesStoreTheirFlags() {
        EnterpriseActivity enterprise = open();
        // Both switches start off, so one click each turns them on.
        sw(enterprise, R.id.callingSetting).performClick();
        sw(enterprise, R.id.showInputPhone).performClick();
        SessionManager session = new SessionManager(enterprise);
        assertTrue(session.getCallingSetting());
        assertTrue(session.getShowInputPhone());
        // A second screen reads the stored flags back into its switches.
        EnterpriseActivity reopened = open();
        assertTrue(sw(reopened, R.id.callingSetting).isChecked());
        assertTrue(sw(reopened, R.id.showInputPhone).isChecked());
        sw(reopened, R.id.callingSetting).performClick();
        // The SessionManager made earlier reads the value as it is now, so the switch-off shows up
        // there.
        assertFalse(session.getCallingSetting());
    }

    @Test
    public void syncSwitchStoresOnlyWhenConfirmed() {
        EnterpriseActivity enterprise = open();
        Switch sync = sw(enterprise, R.id.synchroSwitch);
        // The click only opens a confirmation dialog.
        sync.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs posted work so the dialog's result reaches the switch and the preferences.
        ShadowLooper.idleMainLooper();
        assertFalse(sync.isChecked());
        assertNull(prefs.getString("makesynchro", null));

        sync.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // While the dialog is open nothing is stored yet.
        assertNull(prefs.getString("makesynchro", null));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming stores the string "makesynchro" under the key of the same name.
        assertEquals("makesynchro", prefs.getString("makesynchro", null));
        assertTrue(sw(open(), R.id.synchroSwitch).isChecked());
    }

    @Test
    public void protectionSwitchOpensSettingsOrTurnsProtectionOff() {
        EnterpriseActivity enterprise = open();
        // With protection off, the switch opens SettingsActivity instead of changing anything.
        sw(enterprise, R.id.activatePass).performClick();
        Intent next = shadowOf(enterprise).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        // With PIN protection stored as on, a new screen shows the switch checked and one tap
        // turns protection off.
        new SessionManager(enterprise).setProtectAppPin(true);
        EnterpriseActivity protectedOne = open();
        assertTrue(sw(protectedOne, R.id.activatePass).isChecked());
        sw(protectedOne, R.id.activatePass).performClick();
        assertFalse(new SessionManager(enterprise).getAppProtect());
    }

    @Test
    public void usersMenuListsTheUsers() {
        EnterpriseActivity enterprise = open();
        // clickMenuItem returns true when the activity handled the item.
        assertTrue(shadowOf(enterprise).clickMenuItem(R.id.user_profil));
        Intent next = shadowOf(enterprise).getNextStartedActivity();
        assertEquals(UsersActivity.class.getName(), next.getComponent().getClassName());
        UsersActivity users = Robolectric.buildActivity(UsersActivity.class, next).setup().get();
        // UsersActivity's only content view is the ListView.
        ListView list = (ListView) ((ViewGroup) users.findViewById(android.R.id.content)).getChildAt(0);
        // There is a single user row, shown as "Admin (admin)".
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Admin (admin)", list.getAdapter().getItem(0));
    }
}
