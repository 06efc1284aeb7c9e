/*
 * Robolectric tests for CustomersActivity, its add and detail dialogs, OCRCustomerActivity's ID
 * scan, and the list's search, click, long-press and delete. Results are checked on screen and
 * through CustomersService, which reads the data the screens store. Helpers read list rows by
 * building each adapter view and type into either an activity or a dialog. next() checks a
 * hand-off: the target class, and that the leaving activity finished. With userProfil set to
 * simdealer the add button opens an agent dialog; with no profile it opens the scan screen.
 */
package com.zenvevo.tpvmoney.allinone.clients;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenvevo.tpvmoney.allinone.R;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The customers / agents list and the customer ID scan. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View parent, int id) { return ((TextView) parent.findViewById(id)).getText().toString(); }

    private static void type(Object screen, int id, String value) {
        // Dialog and Activity share no findViewById supertype, so the owner's type picks the cast.
        View view = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        ((EditText) view).setText(value);
    }

    private static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<>();
        // getView with a null convertView builds a fresh row for each position, so rows are read
        // even if the ListView has not laid them out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(text(list.getAdapter().getView(i, null, list), id));
        return out;
    }

    private static Intent next(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return next;
    }

    @Test
    public void dealerAddsAnAgentAndAnEmptyPhoneIsRefused() {
        app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("userProfil", "simdealer").commit();
        CustomersActivity agents = Robolectric.buildActivity(CustomersActivity.class).setup().get();
        assertEquals("Mes agents", agents.getSupportActionBar().getTitle());
        agents.findViewById(R.id.add_customer_button).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.nameCustomer, "Awa Sawadogo");
        // A name alone must be refused, and nothing may be stored.
        add.findViewById(R.id.customer_save_button).performClick();
        assertEquals("Veuillez remplir correctement", ShadowToast.getTextOfLatestToast());
        assertTrue(new CustomersService(app).getAllCustomers().isEmpty());

        type(add, R.id.customer_phone_number, "70445566");
        type(add, R.id.locationAgent, "Koudougou");
        add.findViewById(R.id.customer_save_button).performClick();
        // Saving restarts CustomersActivity, so the list is read from the new instance that next()
        // returns.
        ListView list = Robolectric.buildActivity(CustomersActivity.class, next(agents, CustomersActivity.class)).setup().get()
                .findViewById(R.id.customers_list_view_id);
        assertEquals(asList("Awa Sawadogo"), rows(list, R.id.custu_name));
        assertEquals(asList("70445566"), rows(list, R.id.custu_phone));
        assertEquals(asList("Koudougou"), rows(list, R.id.locationAgent));
    }

    @Test
    public void scannedIdAndPhoneMakeACustomerAndAreRequired() throws Exception {
        CustomersActivity customers = Robolectric.buildActivity(CustomersActivity.class).setup().get();
        customers.findViewById(R.id.add_customer_button).performClick();
        OCRCustomerActivity scan = Robolectric.buildActivity(OCRCustomerActivity.class, next(customers, OCRCustomerActivity.class)).setup().get();
        // The scan screen starts the camera for a result as soon as it opens.
        Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // Save checks run in order: the contact first, then at least one scanned ID.
        scan.findViewById(R.id.btnSave).performClick();
        assertEquals("Veuillez remplir le contact", ShadowToast.getTextOfLatestToast());
        type(scan, R.id.phoneocrcust, "70112233");
        scan.findViewById(R.id.btnSave).performClick();
        assertEquals("Veuillez scanner au moins une CNI", ShadowToast.getTextOfLatestToast());
        assertTrue(new CustomersService(app).getAllCustomers().isEmpty());

        File photo = File.createTempFile("idcard", ".jpg", app.getCacheDir());
        // The file holds plain text, and the stored CNI must equal it exactly.
        Files.write(photo.toPath(), "CNI B0012345".getBytes(StandardCharsets.UTF_8));
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Lets main-thread work queued by the result finish before saving.
        shadowOf(Looper.getMainLooper()).idle();
        scan.findViewById(R.id.btnSave).performClick();
        next(scan, CustomersActivity.class);
        CustomersModel stored = new CustomersService(app).getAllCustomers().get(0);
        assertEquals("70112233", stored.getPhone());
        assertEquals("CNI B0012345", stored.getCni());
    }

    @Test
    public void listFiltersByPhoneShowsTheIdAndDeletesAfterConfirmation() {
        new CustomersService(app).addCustomer(new CustomersModel("70112233", "CNI B0012345"));
        new CustomersService(app).addCustomer(new CustomersModel("76554433", "PASSPORT P0099887"));
        CustomersActivity customers = Robolectric.buildActivity(CustomersActivity.class).setup().get();
        ListView list = customers.findViewById(R.id.customers_list_view_id);
        // Rows appear in the order the customers were added.
        assertEquals(asList("70112233", "76554433"), rows(list, R.id.custu_phone));
        // Typing part of a phone number narrows the list to matching rows.
        type(customers, R.id.customer_search, "7655");
        assertEquals(asList("76554433"), rows(list, R.id.custu_phone));

        // Runs layout so getChildAt returns a real row view.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        row.performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("PASSPORT P0099887", text(shown.getWindow().getDecorView(), R.id.txtCni));
        assertEquals("Contact: 76554433", text(shown.getWindow().getDecorView(), R.id.phoneUserCni));
        // The detail dialog's save button only has to close it.
        shown.findViewById(R.id.reg_save_button).performClick();
        assertFalse(shown.isShowing());

        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.delete_item), ShadowToast.getTextOfLatestToast());
        // Only the shown row's customer is deleted. The filtered list is left empty, and clearing
        // the search brings back the other customer.
        assertEquals(1, new CustomersService(app).getAllCustomers().size());
        assertTrue(rows(list, R.id.custu_phone).isEmpty());
        type(customers, R.id.customer_search, "");
        assertEquals(asList("70112233"), rows(list, R.id.custu_phone));
    }

    @Test
    public void longPressOpensOnlyTheDeleteDialog() {
        new CustomersService(app).addCustomer(new CustomersModel("70112233", "CNI B0012345"));
        ListView list = Robolectric.buildActivity(CustomersActivity.class).setup().get().findViewById(R.id.customers_list_view_id);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        // A press held for two seconds of looper time, then released. Exactly one dialog must
        // appear, the delete confirmation, so the release must not also open the row's detail
        // dialog.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).isShown());
    }
}
