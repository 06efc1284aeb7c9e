/*
 * Robolectric tests for the day's withdrawal, deposit, refund and dealer lists, the transaction
 * detail screen, and the typed or scanned identity screens. All data is stored through the app's
 * services, which date rows with the device clock in the default zone. setUp() pins that zone to
 * TODAY, and earlier() switches it to EARLIER for one store call, so rows fall on two calendar
 * days. dayList() runs the same list checks for withdrawals and deposits, taking the screen, the
 * list id, the type extra and a Store that adds a row of that kind. Screens hand refs and type to
 * the next screen in "depositRefs" and "type"; opened() checks these extras and open() supplies
 * them.
 */
package com.zenvevo.tpvmoney.allinone.withdral;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.clients.CustomersModel;
import com.zenvevo.tpvmoney.allinone.clients.CustomersService;
import com.zenvevo.tpvmoney.allinone.dealers.deposit.DealerDepositHistoryActivity;
import com.zenvevo.tpvmoney.allinone.deposit.DepositModel;
import com.zenvevo.tpvmoney.allinone.deposit.DepositService;
import com.zenvevo.tpvmoney.allinone.deposit.HistoryDepositActivity;
import com.zenvevo.tpvmoney.allinone.ocr.OCRActivity;
import com.zenvevo.tpvmoney.allinone.ocr.WriteDetailsActivity;
import com.zenvevo.tpvmoney.allinone.utils.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** The transaction lists, detail, identity capture and dealer screens, on rows stored by the app's own services. */
@RunWith(RobolectricTestRunner.class)
public class TransactionScreensTest {
    // The app dates its rows with the device's clock in the default zone: two zones 26 hours apart give two days.
    private static final TimeZone TODAY = TimeZone.getTimeZone("Etc/GMT-14"), EARLIER = TimeZone.getTimeZone("Etc/GMT+12");
    /**
     * Shared by every helper that builds a service or session.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The zone in place before the test, restored in tearDown().
     */
    private TimeZone saved;

    /**
     * Lets dayList() store rows of its screen's kind through a method reference to withdrawal or
     * deposit.
     */
    interface Store { void add(String amount, String phone, String refs); }

    @Before public void setUp() { saved = TimeZone.getDefault(); TimeZone.setDefault(TODAY); }
    @After public void tearDown() { TimeZone.setDefault(saved); }

    // Rows built as MenuActivity's SMS import builds them.
    private void withdrawal(String amount, String phone, String refs) {
        // Built like MenuActivity's SMS import builds rows: the SMS text embeds the amount, phone
        // and refs.
        new WithdralService(app).newWithdral(new WithdralModel(amount, phone, "AG01", "orange", refs, "1700000000000", "agent",
                "Vous avez recu " + amount + " FCFA du " + phone + ". Trans: " + refs));
    }

    private void deposit(String amount, String phone, String refs) {
        new DepositService(app).newDeposit(new DepositModel(amount, phone, "AG02", "orange", refs, "1700000000000", "agent",
                "Cher client, vous avez transfere " + amount + "FCFA au numero" + phone + ". Trans: " + refs));
    }

    private void refund(String amount, String refs) {
        // A refund has an empty phone and carries the dealer's name in the agent field. The detail
        // and refund screens show that name where a phone would be.
        new WithdralService(app).newWithdral(new WithdralModel(amount, "", "DEALER SARL", "orange", refs, "1700000000000", "agent",
                "Transfert recu de " + amount + " FCFA du , DEALER SARL, ID:" + refs + ", Solde: 900000 FCFA"));
    }

    /**
     * The finally block puts TODAY back even if the store throws, so later rows are not dated on
     * the earlier day.
     */
    private void earlier(Runnable store) {
        TimeZone.setDefault(EARLIER);
        try { store.run(); } finally { TimeZone.setDefault(TODAY); }
    }

    /**
     * Formats now in the given zone. day(EARLIER) is therefore the date carried by rows stored
     * inside earlier().
     */
    private static String day(TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        format.setTimeZone(zone);
        return format.format(new Date());
    }

    /**
     * The first row with that refs; get(0) throws if none is stored.
     */
    private WithdralModel w(String refs) { return new WithdralService(app).getWithdralByRefs(refs).get(0); }

    private DepositModel d(String refs) { return new DepositService(app).getDepositByRefs(refs).get(0); }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private static String text(View parent, int id) { return ((TextView) parent.findViewById(id)).getText().toString(); }

    /**
     * Builds each row's view fresh from the adapter and reads one TextView, so the result follows
     * the adapter's current, possibly filtered, data.
     */
    private static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(text(list.getAdapter().getView(i, null, list), id));
        return out;
    }

    /**
     * The latest dialog may be the AndroidX or the platform AlertDialog. The two share no
     * getButton() type, hence the cast by class. Idling afterwards lets the click's handler
     * finish.
     */
    private static void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button) : ((android.app.AlertDialog) dialog).getButton(button)).performClick();
        idle();
    }

    /**
     * Checks that the next started screen is the expected one and carries the row's refs and type.
     * Returns the intent so callers can read more extras.
     */
    private static Intent opened(Activity from, Class<?> screen, String refs, String type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(refs, next.getStringExtra("depositRefs"));
        assertEquals(type, next.getStringExtra("type"));
        return next;
    }

    /**
     * Builds a screen with the same extras the list screens pass on.
     */
    private static <T extends Activity> T open(Class<T> screen, String refs, String type) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("depositRefs", refs).putExtra("type", type)).setup().get();
    }

    /** The day's list, its live filter, the global phone search, the date pick and a row's choices. */
    private void dayList(Class<? extends Activity> screen, int listId, String type, Store store) {
        // Etc/GMT-14 is UTC+14 and Etc/GMT+12 is UTC-12, 26 hours apart, so R3 is always dated the
        // day before R1 and R2.
        earlier(() -> store.add("3000", "70112299", "R3"));
        store.add("5000", "70112233", "R1");
        store.add("12500", "76998877", "R2");
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ListView list = activity.findViewById(listId);
        // Only today's rows appear, newest first: R2, then R1.
        assertEquals(asList("76998877", "70112233"), rows(list, R.id.phoneNumberWithdral));
        EditText search = activity.findViewById(R.id.user_search);
        // The live filter matches amounts as well as phones: "125" keeps only the 12500 row, and
        // "7011" keeps only today's 70112233.
        search.setText("125");
        assertEquals(asList("12500 F"), rows(list, R.id.amountWithdral));
        search.setText("7011");
        assertEquals(asList("70112233"), rows(list, R.id.phoneNumberWithdral));

        shadowOf(activity).clickMenuItem(R.id.search_with_phone);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.phoneNumberSearch)).setText("7011");
        popup.findViewById(R.id.search_button).performClick();
        // The global phone search ignores the day, so R3 from the earlier day appears after R1.
        assertEquals(asList("70112233", "70112299"), rows(list, R.id.phoneNumberWithdral));

        shadowOf(activity).clickMenuItem(R.id.history_action);
        String[] picked = day(EARLIER).split("-");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(Integer.parseInt(picked[2]), Integer.parseInt(picked[1]) - 1, Integer.parseInt(picked[0]));
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent reopen = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), reopen.getComponent().getClassName());
        assertEquals(day(EARLIER), reopen.getStringExtra("dateSelected"));
        assertTrue(activity.isFinishing());
        activity = Robolectric.buildActivity(screen, reopen).setup().get();
        list = activity.findViewById(listId);
        assertEquals(asList("70112299"), rows(list, R.id.phoneNumberWithdral));

        // Set before any row is clicked, so every choice dialog opened below is built with it on.
        new SessionManager(app).setShowInputPhone(true);
        View row = list.getAdapter().getView(0, null, list);
        int[] choices = {R.id.scanCni, R.id.writeCni, R.id.writePhone};
        Class<?>[] screens = {OCRActivity.class, WriteDetailsActivity.class, WriteDetailsActivity.class};
        // Each click on the row opens a new choice dialog. Scanning goes to the OCR screen; both
        // typing choices go to WriteDetailsActivity, and only the third (i == 2) passes
        // typephoneselect true.
        for (int i = 0; i < choices.length; i++) {
            row.performClick();
            ShadowDialog.getLatestDialog().findViewById(choices[i]).performClick();
            assertEquals(i == 2, opened(activity, screens[i], "R3", type).getBooleanExtra("typephoneselect", false));
        }
        // The detail button on the same row opens the detail screen with R3's refs and type.
        row.findViewById(R.id.btnShowDetail).performClick();
        opened(activity, ShowDetailTransActivity.class, "R3", type);
    }

    @Test
    public void withdrawalsOfTheDay() {
        // Withdrawals use the type string "withdrall" in the extras.
        dayList(WithdralActivity.class, R.id.invoice_list_view_id, "withdrall", this::withdrawal);
    }

    @Test
    public void depositsOfTheDay() {
        dayList(HistoryDepositActivity.class, R.id.list_history_deposit, "deposit", this::deposit);
    }

    @Test
    public void refundsAreTheDaysBalanceTransfersReceived() {
        // Only RF2 is listed: RF1 falls on the earlier day, and R1 is an ordinary withdrawal
        // rather than a balance transfer. The dealer's name fills the phone column.
        earlier(() -> refund("20000", "RF1"));
        refund("150000", "RF2");
        withdrawal("5000", "70112233", "R1");
        ListView list = Robolectric.buildActivity(RefundDealerActivity.class).setup().get().findViewById(R.id.invoice_list_view_id);
        assertEquals(asList("150000 F"), rows(list, R.id.amountWithdral));
        assertEquals(asList("DEALER SARL"), rows(list, R.id.phoneNumberWithdral));
    }

    @Test
    public void dealerMarksDepositsPaidOrUnpaidAndFiltersByPhone() {
        deposit("50000", "70112233", "D1");
        deposit("75000", "76998877", "D2");
        DealerDepositHistoryActivity activity = Robolectric.buildActivity(DealerDepositHistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_history_deposit);
        // Both rows start unpaid. The positive answer marks D1 paid and the negative answer marks
        // D2 unpaid.
        assertEquals(asList("Non payé", "Non payé"), rows(list, R.id.textStatus));
        list.getAdapter().getView(0, null, list).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        list.getAdapter().getView(1, null, list).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(asList("Payé", "Non payé"), rows(list, R.id.textStatus));
        // The dealer query returns newest first, D2 then D1, with statuses stored as "paid" and
        // "impaid". D1 is paid.
        List<DepositModel> stored = new DepositService(app).getAllDepositDealer(day(TODAY));
        assertEquals(asList("D2 paid", "D1 impaid"), asList(stored.get(0).getDepositRefs() + " " + stored.get(0).getStatus(),
                stored.get(1).getDepositRefs() + " " + stored.get(1).getStatus()));
        ((EditText) activity.findViewById(R.id.user_search)).setText("7011");
        // The search field filters this list by phone as well.
        assertEquals(asList("70112233"), rows(list, R.id.phoneNumberWithdral));
    }

    @Test
    public void detailShowsTheOperationAndTogglesItInTheReports() {
        withdrawal("5000", "70112233", "R1");
        ShowDetailTransActivity detail = open(ShowDetailTransActivity.class, "R1", "withdrall");
        View screen = detail.getWindow().getDecorView();
        assertEquals("5000 F", text(screen, R.id.amountDetail));
        assertEquals("70112233", text(screen, R.id.phoneNumberDetails));
        assertEquals("Retrait", text(screen, R.id.showType));
        assertEquals("Vous avez recu 5000 FCFA du 70112233. Trans: R1", text(screen, R.id.smsDetail));
        // The detail menu item, once confirmed, toggles the row's exclusion. The first pass stores
        // "true" and the network-by-date query drops the row. A second pass on a fresh screen
        // clears it to null and the row counts again.
        shadowOf(detail).clickMenuItem(R.id.history_action);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("true", w("R1").getExclude());
        assertTrue(new WithdralService(app).getWithdralWhereNetworkByDate("orange", day(TODAY)).isEmpty());
        shadowOf(open(ShowDetailTransActivity.class, "R1", "withdrall")).clickMenuItem(R.id.history_action);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(w("R1").getExclude());
        assertEquals(1, new WithdralService(app).getWithdralWhereNetworkByDate("orange", day(TODAY)).size());

        refund("20000", "RF1");
        // A refund's detail shows the dealer name in the phone field, because its phone is empty.
        assertEquals("DEALER SARL", text(open(ShowDetailTransActivity.class, "RF1", "withdrall").getWindow().getDecorView(), R.id.phoneNumberDetails));
    }

    @Test
    public void detailLinksTheCustomersStoredIdOrSaysNone() {
        deposit("50000", "70112233", "D1");
        // With no stored customer for this phone, confirming the link shows a toast and leaves the
        // deposit's CNI null.
        View link = open(ShowDetailTransActivity.class, "D1", "deposit").findViewById(R.id.checkCni);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Aucune CNI enregistrée précedemment", ShadowToast.getTextOfLatestToast());
        assertNull(d("D1").getCustomerCni());

        // Once a customer with this phone is stored, the same link on the still-open screen copies
        // that id onto D1.
        new CustomersService(app).addCustomer(new CustomersModel("70112233", "CNI B0012345"));
        link.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("CNI B0012345", d("D1").getCustomerCni());

        deposit("75000", "76998877", "D2");
        // No customer record exists for 76998877. The identity stored on its earlier deposit D2 is
        // still found for the withdrawal R1 with the same phone.
        new DepositService(app).updateIdentityDataById("D2", "PASSPORT P0099887", "cni", "");
        withdrawal("5000", "76998877", "R1");
        link = open(ShowDetailTransActivity.class, "R1", "withdrall").findViewById(R.id.checkCni);
        link.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("PASSPORT P0099887", w("R1").getCustomerCni());
    }

    @Test
    public void typedIdAndPhoneAreStoredOnTheTransaction() {
        withdrawal("5000", "70112233", "R1");
        WriteDetailsActivity write = open(WriteDetailsActivity.class, "R1", "withdrall");
        ((Spinner) write.findViewById(R.id.cniSpinner)).setSelection(1, false);
        idle();
        ((EditText) write.findViewById(R.id.cniEdit)).setText("P0099887");
        ((EditText) write.findViewById(R.id.deliDate)).setText("02-03-2021");
        ((EditText) write.findViewById(R.id.otherInfo)).setText("Né à Bobo");
        write.findViewById(R.id.btnSave).performClick();
        // The stored text is built from lines: type, number, the issue date line, an empty expiry
        // line and the free text.
        assertEquals("PASSPORT\nP0099887\nDate délivrance= 02-03-2021\nExpire le= \nNé à Bobo",
                w("R1").getCustomerCni());

        deposit("50000", "70112233", "D1");
        // With typephoneselect true the screen takes a phone, and saving stores it as the
        // transaction's customer phone.
        write = Robolectric.buildActivity(WriteDetailsActivity.class, new Intent().putExtra("depositRefs", "D1")
                .putExtra("type", "deposit").putExtra("typephoneselect", true)).setup().get();
        ((EditText) write.findViewById(R.id.editPhone)).setText("76445566");
        write.findViewById(R.id.btnSave).performClick();
        assertEquals("76445566", d("D1").getCustomerPhone());
    }

    @Test
    public void scannedIdIsStoredAndACancelledCaptureIsReported() throws Exception {
        deposit("50000", "70112233", "D1");
        OCRActivity ocr = open(OCRActivity.class, "D1", "deposit");
        // The OCR screen asks the camera for a picture as soon as it starts. A cancelled result
        // shows the "not selected" toast.
        Intent camera = shadowOf(ocr).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(ocr).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals("Image non sélectionnée", ShadowToast.getTextOfLatestToast());

        // The redo button asks the camera again. The returned URI points at a temp file written
        // with plain text, and the screen shows exactly that text.
        ocr.findViewById(R.id.btnRedo).performClick();
        camera = shadowOf(ocr).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("idcard", ".jpg", app.getCacheDir());
        Files.write(photo.toPath(), "BURKINA FASO\nCNI B0012345".getBytes(StandardCharsets.UTF_8));
        shadowOf(ocr).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        assertEquals("BURKINA FASO\nCNI B0012345", text(ocr.getWindow().getDecorView(), R.id.ocrTextView));
        ocr.findViewById(R.id.btnSave).performClick();
        // Saving stores the shown text as the deposit's CNI.
        assertEquals("BURKINA FASO\nCNI B0012345", d("D1").getCustomerCni());
    }
}
