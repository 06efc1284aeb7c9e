/*
 * Robolectric tests for the screens that turn a phone number and an amount into a USSD call. Each
 * screen is driven through its views: an operator button (omDeposit or moovDeposit), the
 * phoneNumber and amount fields, and depositSend. refusals() first checks the two input errors on
 * a screen. dial() then fills the fields, presses send and checks the ACTION_CALL intent's tel
 * URI, where %23 is the encoded '#'. @Before grants the call and phone-state permissions, and one
 * test denies CALL_PHONE to check the permission request instead. The last test checks the more
 * menu's navigation and its not-yet-available cards.
 */
package com.zenvevo.tpvmoney.allinone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevo.tpvmoney.allinone.clients.CustomersActivity;
import com.zenvevo.tpvmoney.allinone.clients.CustomersModel;
import com.zenvevo.tpvmoney.allinone.clients.CustomersService;
import com.zenvevo.tpvmoney.allinone.dealers.DealerNewDepositActivity;
import com.zenvevo.tpvmoney.allinone.deposit.NewDepositActivity;
import com.zenvevo.tpvmoney.allinone.more.MoreMenuActivity;
import com.zenvevo.tpvmoney.allinone.payinvoice.NewInvoiceCANAL;
import com.zenvevo.tpvmoney.allinone.payinvoice.PayInvoiceOneaActivity;
import com.zenvevo.tpvmoney.allinone.payinvoice.PayInvoiceSonabelActivity;
import com.zenvevo.tpvmoney.allinone.utils.SessionManager;
import com.zenvevo.tpvmoney.allinone.withdral.WithdrallSMSActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

/** Deposit, dealer deposit and withdrawal screens dial their USSD codes; the "more" menu opens its screens. */
@RunWith(RobolectricTestRunner.class)
public class UssdTest {
    /**
     * Toast texts for a send with no operator chosen and for a rejected phone number.
     */
    static final String NO_NETWORK = "Veuillez selectionner le r\u00e9seau", BAD_PHONE = "Contact incorrect";
    Application app;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        // CALL_PHONE lets the screens start ACTION_CALL directly; READ_PHONE_STATE lets them read
        // the active SIM list.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void depositDialsThroughTheOperatorsSim() {
        // Two SIMs in slots 0 and 1 with different carrier names. The chosen operator button must
        // decide which SIM the call goes through.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("Moov Africa").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setCarrierName("Orange BF").buildSubscriptionInfo());
        TelecomManager telecom = app.getSystemService(TelecomManager.class);
        PhoneAccountHandle[] sims = new PhoneAccountHandle[2];
        for (int i = 0; i < 2; i++) {
            // Phone accounts are registered in slot order, so sims[i] pairs with slot i. The
            // handle only needs a valid component from this package.
            sims[i] = new PhoneAccountHandle(new ComponentName(app, NewDepositActivity.class), "sim" + i);
            telecom.registerPhoneAccount(PhoneAccount.builder(sims[i], "SIM " + i).build());
            shadowOf(telecom).enablePhoneAccount(sims[i], true);
        }
        Activity a = open(NewDepositActivity.class);
        refusals(a);
        Intent call = dial(a, "70112233", "5000", "tel:*144*2*70112233*5000%23");
        // omDeposit, still selected after refusals(), must dial through the SIM in slot 1.
        assertEquals(sims[1], call.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
        a.findViewById(R.id.moovDeposit).performClick();
        call = dial(a, "70112233", "5000", "tel:*555*1*70112233*5000%23");
        assertEquals(sims[0], call.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
        // with the calling setting on, the system chooses the SIM
        new SessionManager(app).setCallingSetting(true);
        // With the calling setting on, the call carries no phone account extra, so the system
        // picks the SIM.
        assertFalse(dial(a, "70112233", "5000", "tel:*555*1*70112233*5000%23").hasExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
    }

    @Test
    public void dealerDepositSuggestsAgentsAndDials() {
        // Seeds one agent so the phone field's adapter offers a suggestion in the form "name =>
        // phone".
        new CustomersService(app).addAgentByDealer(new CustomersModel("", "Awa", "70112233", "", "Ouaga"));
        Activity a = open(DealerNewDepositActivity.class);
        refusals(a);
        AutoCompleteTextView phone = a.findViewById(R.id.phoneNumber);
        assertEquals("Awa => 70112233", phone.getAdapter().getItem(0));
        // Robolectric does not show the drop-down: pick the suggestion as its list would, from the same adapter
        ListView dropDown = new ListView(a);
        dropDown.setAdapter(phone.getAdapter());
        phone.setText("Awa => 70112233");
        // The drop-down is faked with a ListView over the same adapter. After the pick, the field
        // must hold only the phone number that follows "=>".
        phone.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        assertEquals("70112233", phone.getText().toString());
        dial(a, "70112233", "5000", "tel:*144*1*70112233*5000%23");
        a.findViewById(R.id.moovDeposit).performClick();
        // The dealer screen's moovDeposit code has more steps than the plain deposit screen's.
        dial(a, "70112233", "5000", "tel:*555*5*2*70112233*5000%23");

        // The sousdealer profile must make the same omDeposit choice dial a different, longer
        // code. A fresh screen is opened after the profile changes.
        app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("userProfil", "sousdealer").commit();
        a = open(DealerNewDepositActivity.class);
        a.findViewById(R.id.omDeposit).performClick();
        dial(a, "70112233", "5000", "tel:*144*4*1*1*70112233*5000%23");
    }

    @Test
    public void withdrawalDialsItsCodes() {
        Activity a = open(WithdrallSMSActivity.class);
        refusals(a);
        // Withdrawal codes leave out the amount, even though dial() still fills the amount field.
        dial(a, "70112233", "5000", "tel:*144*3*70112233%23");
        a.findViewById(R.id.moovDeposit).performClick();
        ((TextView) a.findViewById(R.id.codeSms)).setText("1234");
        dial(a, "70112233", "5000", "tel:*555*2*2*1234*70112233%23");
    }

    @Test
    public void sendAsksForTheCallPermissionInsteadOfDialling() {
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        // Each of the three screens must ask for permission instead of calling when CALL_PHONE is
        // denied.
        for (Class<? extends Activity> c : new Class[]{NewDepositActivity.class, DealerNewDepositActivity.class, WithdrallSMSActivity.class}) {
            Activity a = open(c);
            a.findViewById(R.id.omDeposit).performClick();
            ((TextView) a.findViewById(R.id.phoneNumber)).setText("70112233");
            ((TextView) a.findViewById(R.id.amount)).setText("5000");
            a.findViewById(R.id.depositSend).performClick();
            // Robolectric records requestPermissions as a started REQUEST_PERMISSIONS intent. The
            // queue must then be empty, so no call was started after it.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
            assertNull(shadowOf(a).getNextStartedActivity());
            assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        }
    }

    @Test
    public void moreMenuOpensItsScreens() {
        Activity a = open(MoreMenuActivity.class);
        int[] cards = {R.id.factureSonabel, R.id.cardCanal, R.id.cardCni, R.id.factureOnea};
        Class<?>[] screens = {PayInvoiceSonabelActivity.class, NewInvoiceCANAL.class, CustomersActivity.class, PayInvoiceOneaActivity.class};
        for (int i = 0; i < cards.length; i++) {
            a.findViewById(cards[i]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each target screen is also built with the intent it received, so a crash during its
            // setup fails the test.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }
        for (int card : new int[]{R.id.uniteOr, R.id.moovUn, R.id.uniteTel}) {
            a.findViewById(card).performClick();
            assertEquals("Bient\u00f4t disponiblle", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        // Three toasts in total, one per unavailable card, so the screen-opening cards above
        // showed none.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    /** Send with no network, then Orange with a four-character phone: both refused, nothing dialled; Orange stays chosen. */
    private static void refusals(Activity a) {
        // No operator chosen yet, so send must be refused with NO_NETWORK.
        a.findViewById(R.id.depositSend).performClick();
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.omDeposit).performClick();
        ((TextView) a.findViewById(R.id.phoneNumber)).setText("7011");
        a.findViewById(R.id.depositSend).performClick();
        assertEquals(BAD_PHONE, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Fills phone and amount, presses send, checks the action and the exact URI string, and
     * returns the call intent so callers can inspect its extras.
     */
    private static Intent dial(Activity a, String phone, String amount, String uri) {
        ((TextView) a.findViewById(R.id.phoneNumber)).setText(phone);
        ((TextView) a.findViewById(R.id.amount)).setText(amount);
        a.findViewById(R.id.depositSend).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(uri, call.getData().toString());
        return call;
    }

    private static Activity open(Class<? extends Activity> c) {
        return Robolectric.buildActivity(c).setup().get();
    }
}
