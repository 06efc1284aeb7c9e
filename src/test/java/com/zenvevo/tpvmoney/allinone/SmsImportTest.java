package com.zenvevo.tpvmoney.allinone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import com.zenvevo.tpvmoney.allinone.commission.CommissionModel;
import com.zenvevo.tpvmoney.allinone.database.SQLiteDAO;
import com.zenvevo.tpvmoney.allinone.deposit.DepositModel;
import com.zenvevo.tpvmoney.allinone.deposit.DepositService;
import com.zenvevo.tpvmoney.allinone.payinvoice.PayInvoiceSonabelModel;
import com.zenvevo.tpvmoney.allinone.payinvoice.PayInvoiceSonabelService;
import com.zenvevo.tpvmoney.allinone.withdral.WithdralModel;
import com.zenvevo.tpvmoney.allinone.withdral.WithdralService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The import of today's operator SMS that MenuActivity runs, read from a stand-in inbox, into the real stores. */
@RunWith(RobolectricTestRunner.class)
public class SmsImportTest {
    /** The phone's SMS inbox: answers content://sms/inbox with the messages a test puts in it. */
    public static class Inbox extends ContentProvider {
        static final List<Object[]> ROWS = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "address", "body", "date"});
            for (Object[] row : ROWS) cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

    @Before
    public void setUp() {
        Inbox.ROWS.clear();
        Robolectric.buildContentProvider(Inbox.class).create("sms");
        shadowOf(app).grantPermissions(new MenuActivity().permissions);
        app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
                .putString("syncUrl", "http://127.0.0.1:9/public_html/api/submitTrans")
                .putBoolean("testerMode", true)
                .putLong("endSubscription", System.currentTimeMillis() + 7L * 24 * 3600 * 1000).commit();
    }

    /** Puts the messages from one sender in the inbox and opens the menu, which imports them. */
    private MenuActivity menu(String sender, String... bodies) {
        put(sender, bodies);
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    private static void put(String sender, String... bodies) {
        for (String body : bodies) Inbox.ROWS.add(new Object[]{Inbox.ROWS.size() + 1, sender, body, System.currentTimeMillis()});
    }

    /** Rows of deposit_table, withdral_table, commission_table and invoice_to_pay. */
    private String counts() {
        String counts = "";
        for (String table : new String[]{"deposit_table", "withdral_table", "commission_table", "invoice_to_pay"}) {
            Cursor cursor = new SQLiteDAO(app).getAllData("SELECT * FROM " + table);
            counts += (counts.isEmpty() ? "" : ",") + cursor.getCount();
            cursor.close();
        }
        return counts;
    }

    /** The one deposit of these refs: amount|phone|name|network|sms. */
    private String deposit(String refs) {
        ArrayList<DepositModel> rows = new DepositService(app).getDepositByRefs(refs);
        assertEquals(1, rows.size());
        DepositModel d = rows.get(0);
        return String.join("|", d.getDepositAmount().trim(), d.getCustomerPhone().trim(), d.getCustomerName().trim(), d.getNetworkDeposit(), d.getMessage());
    }

    private String withdral(String refs) {
        ArrayList<WithdralModel> rows = new WithdralService(app).getWithdralByRefs(refs);
        assertEquals(1, rows.size());
        WithdralModel w = rows.get(0);
        return String.join("|", w.getDepositAmount().trim(), w.getCustomerPhone().trim(), w.getCustomerName().trim(), w.getNetwork(), w.getMessage());
    }

    private String commission(String network) {
        CommissionModel c = new DepositService(app).getCommissionByDate(network, today).get(0);
        return c.getPrice().trim() + "|" + c.getTax().trim();
    }

    @Test
    public void orangeDepositIsStoredAsDeposit() {
        String sms = "Cher client, vous avez transfere 10000 FCFA au numero 70112233, DEPOT. Nouveau solde: 50000 FCFA. Trans: CI240101.1200.A00001";
        menu("OrangeMoney", sms);
        assertEquals("1,0,0,0", counts());
        assertTrue(deposit("CI240101.1200.A00001").startsWith("10000|70112233|"));
        assertTrue(deposit("CI240101.1200.A00001").endsWith("|orange|" + sms));
    }

    @Test
    public void importRunsWithoutTheStoragePermissions() {
        // Android 13 and up never grant them, so the menu does not wait for them
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MenuActivity menu = menu("OrangeMoney", "Cher client, vous avez transfere 10000 FCFA au numero 70112233, DEPOT. Nouveau solde: 50000 FCFA. Trans: CI240101.1200.A00001");
        assertEquals("1,0,0,0", counts());
        assertNull(shadowOf(menu).getLastRequestedPermission());
    }

    @Test
    public void orangeBalanceTransferSentIsStoredAsDeposit() {
        String sms = "Transfert de 25,000.00 FCFA au 70112233, AGENT KABORE, ID:TS240101.1200.B00002, Nouveau solde: 100,000.00 FCFA.";
        menu("+22600000004", sms);
        assertEquals("1,0,0,0", counts());
        assertEquals("25000|70112233|AGENT KABORE|orange|" + sms, deposit("TS240101.1200.B00002"));
    }

    @Test
    public void orangeWithdrawalIsStoredAsWithdrawal() {
        // the number after "du", and after "du numero" (no user profile)
        String sms = "Vous avez recu 15000 FCFA du 70112233, CLIENT TRAORE. Nouveau solde: 65000 FCFA. Trans: CO240101.1200.C00003";
        menu("OrangeMoney", sms, "Vous avez recu 5000 FCFA du numero 76554433. Nouveau solde: 70000 FCFA. Trans: CO240101.1200.C00009");
        assertEquals("0,2,0,0", counts());
        assertEquals("15000|70112233|CLIENT TRAORE|orange|" + sms, withdral("CO240101.1200.C00003"));
        assertTrue(withdral("CO240101.1200.C00009").startsWith("5000|76554433|"));
    }

    @Test
    public void orangeBalanceTransferReceivedIsStoredAsWithdrawal() {
        String sms = "Transfert recu de 50,000.00 FCFA du , DEALER SAWADOGO, ID:TR240101.1200.D00004, Nouveau solde: 150,000.00 FCFA.";
        menu("+22600000004", sms);
        assertEquals("0,1,0,0", counts());
        assertEquals("50000||DEALER SAWADOGO|orange|" + sms, withdral("TR240101.1200.D00004"));
    }

    @Test
    public void moovDepositIsStoredWithItsSmsAndCommission() {
        String sms = "D\u00e9pot d'argent r\u00e9ussi pour 22670112233 par 22675556677 AGENT ZONGO Montant: 20 000, Commission TTC: 150,50 F TVA: 22,96 F Solde: 300 000 F TID:MP240101.1200.E00005";
        menu("MOOV MONEY", sms);
        assertEquals("1,0,1,0", counts());
        assertEquals("20000|22675556677|AGENT ZONGO|moov|" + sms, deposit("MP240101.1200.E00005"));
        assertEquals("150.50|22.96", commission("moov"));
    }

    @Test
    public void moovWithdrawalIsStoredWithItsCommission() {
        String sms = "Retrait initie avec succes pour CLIENT SOME Numero: 22670112233 Montant: 30 000, Commission TTC: 200,00 F TVA: 30,51 F TID: MR240101.1200.F00006 Solde: 270 000 F";
        menu("MOOV MONEY", sms);
        assertEquals("0,1,1,0", counts());
        String refs = new WithdralService(app).getWithdralWhereNetworkByDate("moov", today).get(0).getDepositRefs();
        assertEquals("MR240101.1200.F00006", refs.trim());
        assertEquals("30000|22670112233|CLIENT SOME|moov|" + sms, withdral(refs));
        assertEquals("200.00|30.51", commission("moov"));
    }

    @Test
    public void orangeCommissionIsStoredAsCommission() {
        menu("OrangeMoney", "Vous avez recu 250 F de commission pour votre transaction, dont une taxe de 25 F. Trans: CM240101.1200.G00007");
        assertEquals("0,0,1,0", counts());
        assertEquals("250|25", commission("orange"));
    }

    @Test
    public void sonabelBillIsStoredAsInvoice() {
        // with a standing charge, and with a standing charge and a fixed premium
        menu("OrangeMoney", "Paiement SONABEL reussi. Nom : Kabore Awa, NUM Compteur: 04123456, Tsdaae: 100 Tde: 50 F Redevance: 300 TVA : 90 F Cout energie: 1000 F ID :SB240101.1200.H00008",
                "Paiement SONABEL reussi. Nom : Zongo Ali, NUM Compteur: 04999999, Tsdaae: 100 Tde: 50 F Redevance: 300 PRIME FIXE: 200 TVA : 90 F Cout energie: 1000 F ID :SB240101.1200.H00009");
        assertEquals("0,0,0,2", counts());
        String bills = "";
        for (PayInvoiceSonabelModel m : new PayInvoiceSonabelService(app).getAllInvoiceWhereByCustomDate("orange", today))
            bills += m.getRefs() + "|" + m.getAmount() + "|" + m.getAccountNumber() + "|" + m.getNameOfCompt().trim() + ";";
        assertEquals("SB240101.1200.H00008|1540.0|04123456|Kabore Awa;SB240101.1200.H00009|1740.0|04999999|Zongo Ali;", bills);
    }

    @Test
    public void ejectionOfTodayEndsTheSubscription() {
        String ejection = "Acme Solutions Ejection sur l'application: ";
        menu("+22600000002", ejection + "01012000");
        assertEquals("Message", dialogTitle());
        assertTrue(System.currentTimeMillis() < app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getLong("endSubscription", 0));
        menu("+22600000003", ejection + new SimpleDateFormat("ddMMyyyy").format(new Date()));
        assertTrue(System.currentTimeMillis() > app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getLong("endSubscription", 0));
        Robolectric.buildActivity(MenuActivity.class).setup();
        assertEquals("Fin de l'abonnement", dialogTitle());
    }

    @Test
    public void messageImportedTwiceIsStoredOnce() {
        String sms = "D\u00e9pot d'argent r\u00e9ussi pour 22670112233 par 22675556677 AGENT ZONGO Montant: 20 000, Commission TTC: 150,50 F TVA: 22,96 F Solde: 300 000 F TID:MP240101.1200.E00005";
        MenuActivity menu = menu("MOOV MONEY", sms);
        // each card tap imports the inbox again: the new message is stored, the first one stays single
        put("OrangeMoney", "Cher client, vous avez transfere 10000 FCFA au numero 70112233, DEPOT. Nouveau solde: 50000 FCFA. Trans: CI240101.1200.A00001");
        menu.findViewById(R.id.cardWithdr).performClick();
        assertEquals("2,0,1,0", counts());
        menu.findViewById(R.id.historyDeposit).performClick();
        assertEquals("2,0,1,0", counts());
    }

    @Test
    public void malformedMessagesStoreNothing() {
        // each parser's marker alone: every branch fails on it, catches, and stores nothing
        put("OrangeMoney", "Cher client, vous avez transfere", "Vous avez recu du", "SONABEL",
                "Vous avez recu de commission pour votre dont une taxe de");
        put("+22600000004", "Transfert de", "Transfert recu de");
        menu("MOOV MONEY", "D\u00e9pot d'argent r\u00e9ussi pour", "Retrait initie avec succes");
        assertEquals("0,0,0,0", counts());
    }

    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }
}
