/*
 * Tests the bill payment screens and the invoice lists under Robolectric. The payment screens
 * check the fields first, then the chosen network, and for SONABEL also an invoice type. After
 * that they start an ACTION_CALL to a USSD code made of a prefix, the account number and the
 * amount. If CALL_PHONE is denied, they request that permission instead. The list screens show
 * invoices stored through PayInvoiceSonabelService, filter them by search text, open a row in
 * PrintingDetailActivity and open the matching new-invoice screen from the button.
 */
package com.zenvevo.tpvmoney.allinone.payinvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevo.tpvmoney.allinone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Bill payment screens dial their USSD codes; the invoice lists show, filter and open the stored invoices. */
@RunWith(RobolectricTestRunner.class)
public class InvoicesTest {
    /**
     * The two toast texts are compared exactly.
     */
    static final String NO_NETWORK = "Veuillez s\u00e9lectionner le r\u00e9seau", NO_TYPE = "Veuillez s\u00e9lectionner le type de facture";

    @Before
    public void grant() {
        // Runs before every test, so sends can dial; asksForTheCallPermission denies the
        // permission again at the end of a flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    @Test
    public void sonabelDialsItsFourPrefixes() {
        Activity a = open(NewInvoiceSONABEL.class);
        send(a);
        // Empty fields are refused before the network is looked at.
        assertTrue(ShadowToast.showedToast("Veuillez remplir correctement les champs"));
        fill(a);
        a.findViewById(R.id.cashPower).performClick();
        send(a);
        assertTrue(ShadowToast.showedToast(NO_NETWORK));
        // getNextStartedActivity takes intents off Robolectric's queue, so null means nothing was
        // started.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.omSonabel).performClick();
        // The network and type chosen stay selected while the fields are refused and then filled
        // again.
        refusesIncompleteFields(a);
        // Four dials cover both networks with both types; each tap changes only its own choice, so
        // cashOrdi keeps moov and the last om tap keeps cashOrdi.
        dials(a, "*144*5*2*2*2*1*2*");
        a.findViewById(R.id.moovSonabel).performClick();
        dials(a, "*555*7*2*2*2*2*");
        a.findViewById(R.id.cashOrdi).performClick();
        dials(a, "*555*4*3*2*1*");
        a.findViewById(R.id.omSonabel).performClick();
        dials(a, "*144*4*2*2*1*1*2*");

        // A fresh screen has a network but no type, which is refused with NO_TYPE.
        a = open(NewInvoiceSONABEL.class);
        fill(a);
        a.findViewById(R.id.omSonabel).performClick();
        send(a);
        assertTrue(ShadowToast.showedToast(NO_TYPE));
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.cashPower).performClick();
        asksForTheCallPermission(a);
    }

    @Test
    public void oneaDialsTheChosenNetwork() {
        // ONEA and CANAL use the SONABEL screen's network ids and need no type, so one prefix per
        // network is enough.
        networkScreen(NewInvoiceONEA.class, "*144*4*2*2*1*1*2*", "*555*4*3*3*1*2*");
    }

    @Test
    public void canalDialsTheChosenNetwork() {
        networkScreen(NewInvoiceCANAL.class, "*144*4*2*2*1*1*2*", "*555*4*2*1*1*2*");
    }

    @Test
    public void sonabelListShowsFiltersAndOpensInvoices() {
        listScreen(PayInvoiceSonabelActivity.class, NewInvoiceSONABEL.class);
    }

    @Test
    public void oneaListShowsFiltersAndOpensInvoices() {
        listScreen(PayInvoiceOneaActivity.class, NewInvoiceONEA.class);
    }

    /**
     * Even with valid fields, a send without a network shows NO_NETWORK before any dial.
     */
    private static void networkScreen(Class<? extends Activity> screen, String om, String moov) {
        Activity a = open(screen);
        fill(a);
        send(a);
        assertTrue(ShadowToast.showedToast(NO_NETWORK));
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.omSonabel).performClick();
        refusesIncompleteFields(a);
        dials(a, om);
        a.findViewById(R.id.moovSonabel).performClick();
        dials(a, moov);
        asksForTheCallPermission(a);
    }

    /** An empty amount, then an account number under 11 characters: refused, nothing dialled; the fields are filled again. */
    private static void refusesIncompleteFields(Activity a) {
        ((TextView) a.findViewById(R.id.amountInvoice)).setText("");
        send(a);
        // Each send resets the toasts first, so the latest toast is this send's toast.
        assertEquals("Veuillez remplir correctement les champs", ShadowToast.getTextOfLatestToast());
        fill(a);
        ((TextView) a.findViewById(R.id.noAbonne)).setText("1234567890");
        send(a);
        assertEquals("Veuillez remplir correctement les champs", ShadowToast.getTextOfLatestToast());
        // Ten characters fail the account-number check that fill's eleven pass.
        assertNull(shadowOf(a).getNextStartedActivity());
        // Fills the fields again, so the caller's next dial sees valid input.
        fill(a);
    }

    private static void asksForTheCallPermission(Activity a) {
        // The permission is denied for the whole application, so the next send cannot call.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        send(a);
        // Robolectric records the permission request as a started intent with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        // No call intent follows the request.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
    }

    private static void listScreen(Class<? extends Activity> screen, Class<?> newInvoice) {
        // a new service per invoice, as the SMS import does (addData closes its database)
        new PayInvoiceSonabelService(RuntimeEnvironment.getApplication()).newInvoiceSonabel(
                new PayInvoiceSonabelModel("12500.0", "codeInvoice", "F1", "11122233344", "Ali KABORE", "SONABEL facture Ali", "admin", "orange", ""));
        // Both invoices go into the SONABEL store, and the ONEA list shows them too.
        new PayInvoiceSonabelService(RuntimeEnvironment.getApplication()).newInvoiceSonabel(
                new PayInvoiceSonabelModel("8000.0", "codeInvoice", "F2", "55566677788", "Awa SAWADOGO", "SONABEL facture Awa", "admin", "orange", ""));
        Activity a = open(screen);
        ListView list = a.findViewById(R.id.invoice_list_view_id);
        // The two stored invoices appear before any search.
        assertEquals(2, list.getAdapter().getCount());
        TextView search = a.findViewById(R.id.user_search);
        // "sawa" matches "Awa SAWADOGO", so the name match ignores case.
        search.setText("sawa");
        assertRows(list, "Awa SAWADOGO");
        // "1112223" is part of Ali's account number 11122233344, so the search also looks at that
        // number.
        search.setText("1112223");
        assertRows(list, "Ali KABORE");

        // The filter still holds "1112223", so the first row is Ali's invoice.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PrintingDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity printing = Robolectric.buildActivity(PrintingDetailActivity.class, detail).setup().get();
        // The detail screen shows the sixth model argument from the insert.
        assertEquals("SONABEL facture Ali", ((TextView) printing.findViewById(R.id.textForPrinting)).getText().toString());

        // The button opens the new-invoice screen that matches the list.
        a.findViewById(R.id.floatBtnInvoice).performClick();
        assertEquals(newInvoice.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertRows(ListView list, String name) {
        // Runs posted work so the filtered rows are laid out before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals(name, ((TextView) list.getChildAt(0).findViewById(R.id.nameCompt)).getText().toString());
    }

    /**
     * Eleven characters and 5000 are the values that dials expects in the tel URI.
     */
    private static void fill(Activity a) {
        ((TextView) a.findViewById(R.id.noAbonne)).setText("12345678901");
        ((TextView) a.findViewById(R.id.amountInvoice)).setText("5000");
    }

    private static void send(Activity a) {
        // Clears earlier toasts, so showedToast and getTextOfLatestToast see only this click's
        // toast.
        ShadowToast.reset();
        a.findViewById(R.id.btnSend).performClick();
    }

    private static void dials(Activity a, String prefix) {
        send(a);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // For example "*555*7*2*2*2*2*" gives tel:*555*7*2*2*2*2*12345678901*5000%23, where %23 is
        // the percent-encoded "#".
        assertEquals("tel:" + prefix + "12345678901*5000%23", call.getData().toString());
    }

    private static Activity open(Class<? extends Activity> c) {
        // Each call builds a new screen with no choices made.
        return Robolectric.buildActivity(c).setup().get();
    }
}
