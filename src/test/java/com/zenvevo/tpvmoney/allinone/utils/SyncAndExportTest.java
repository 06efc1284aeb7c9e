/*
 * Exercises the enterprise screen's settings menu and the launch path from splash to menu against
 * a local SyncServer that records each transaction posted to it. Rows are stored through the app's
 * services, then exports are read back from the public Downloads folder and posted rows are read
 * from sync.transactions. Shared state is the "loginInfo" preferences, the sync field and the JVM
 * default time zone. Both the sync field and the time zone are reset in stopServer(), so a test
 * that starts a server must assign it to sync.
 */
package com.zenvevo.tpvmoney.allinone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import com.zenvevo.tpvmoney.allinone.MenuActivity;
import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.SplashActivity;
import com.zenvevo.tpvmoney.allinone.database.SQLiteDAO;
import com.zenvevo.tpvmoney.allinone.deposit.DepositModel;
import com.zenvevo.tpvmoney.allinone.deposit.DepositService;
import com.zenvevo.tpvmoney.allinone.enterprise.EnterpriseActivity;
import com.zenvevo.tpvmoney.allinone.withdral.WithdralModel;
import com.zenvevo.tpvmoney.allinone.withdral.WithdralService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import jxl.Sheet;
import jxl.Workbook;
import syncserver.SyncServer;

/** The settings screen's exports and the sync of stored transactions to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncAndExportTest {
    private static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    /**
     * Captured when the test instance is built, so stopServer() can restore the zone a test
     * changed.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Assigned only by tests that start a server; it stays null otherwise, so stopServer() skips
     * the stop.
     */
    private SyncServer sync;

    @After
    public void stopServer() {
        // stop(0) closes the server without waiting for exchanges in progress.
        if (sync != null) sync.server.stop(0);
        TimeZone.setDefault(zone);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
    }

    /** An Orange deposit and a Moov withdrawal, stored as the SMS import stores them. */
    private static void storeRows() {
        new DepositService(app()).newDeposit(new DepositModel("5000", "70000001", "AG01", "orange", "D1", "1700000000000", null, "depot sms"));
        new WithdralService(app()).newWithdral(new WithdralModel("2000", "60000002", "AG02", "moov", "W1", "1700000000000", null, "retrait sms"));
    }

    /**
     * Exports land in the public Downloads folder under fixed names.
     */
    private static File download(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    private static void clickSettingsMenu(int id) {
        // Builds a new enterprise screen on every call and clicks one options-menu item on it.
        shadowOf(Robolectric.buildActivity(EnterpriseActivity.class).setup().get()).clickMenuItem(id);
    }

    /** Opens the menu as the launcher does for a tester, with the sync switch as given and pointed at the given port. */
    private static MenuActivity openMenu(int port, boolean makeSync) {
        // Passing null to putString removes the key, so "sync off" means no makesynchro entry at
        // all. Tester mode plus a subscription ending a day from now lead the splash to start the
        // menu, which is then built from that started intent.
        prefs().edit().putString("syncUrl", "http://127.0.0.1:" + port + SyncServer.PATH).putString("makesynchro", makeSync ? "makesynchro" : null)
                .putBoolean("testerMode", true).putLong("endSubscription", System.currentTimeMillis() + 86400000L).commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Robolectric.buildActivity(MenuActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** Volley posts on its own threads and answers on the main looper: wait up to 10 s. */
    private void awaitReceived(int count) throws InterruptedException {
        // Idles the main looper and sleeps 20 ms in turn until count is reached or 10 s pass. The
        // assertion is exact, so extra posts fail too.
        long end = System.currentTimeMillis() + 10000;
        while (sync.transactions.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, sync.transactions.size());
    }

    /** Gives Volley a second to post what it was asked to. */
    private static void settle() throws InterruptedException {
        // 50 rounds of 20 ms, idling after each sleep, give roughly one second. It is used where
        // nothing should arrive or where posts are expected to fail.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void exportDbCopiesTheDatabaseToDownloads() {
        storeRows();
        clickSettingsMenu(R.id.exportDB);

        // The toast reports the copy's absolute path.
        File copy = download("sauvegarde_TPV.db");
        assertEquals("Enregistré dans le dossier " + copy.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // Opening the copy read-only and finding the D1 row shows it is a usable SQLite file
        // holding the stored data.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT refs, amount FROM deposit_table", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("D1", cursor.getString(0));
        assertEquals("5000", cursor.getString(1));
        cursor.close();
        db.close();
    }

    @Test
    public void exportXlsWritesADepositAndAWithdrawalSheet() throws Exception {
        storeRows();
        clickSettingsMenu(R.id.exportXls);

        Workbook book = Workbook.getWorkbook(download("TPV_DATA.xls"));
        // One sheet per table, named after the table. The deposit sheet has one data row and no
        // header row; its columns are date, phone, amount, network and an empty fifth cell.
        assertEquals(2, book.getNumberOfSheets());
        Sheet deposits = book.getSheet(0), withdrawals = book.getSheet(1);
        assertEquals("deposit_table", deposits.getName());
        assertEquals("withdral_table", withdrawals.getName());
        assertEquals(1, deposits.getRows());
        String[] expected = {TODAY, "70000001", "5000", "orange", ""};
        for (int col = 0; col < expected.length; col++) assertEquals(expected[col], deposits.getCell(col, 0).getContents());
        assertEquals("60000002", withdrawals.getCell(1, 0).getContents());
        assertEquals("2000", withdrawals.getCell(2, 0).getContents());
        assertEquals("moov", withdrawals.getCell(3, 0).getContents());
        book.close();
    }

    @Test
    public void openingTheMenuWithSyncOnAndSynchroAllPostEachTransaction() throws Exception {
        // The week query compares created_at (device day) with SQLite's UTC date('now'): keep both on one day.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        sync = SyncServer.start(0);
        storeRows();
        // With sync off, neither opening the menu nor the profile item posts anything within about
        // a second.
        openMenu(sync.server.getAddress().getPort(), false);
        clickSettingsMenu(R.id.user_profil);
        settle();
        assertEquals(0, sync.transactions.size());

        openMenu(sync.server.getAddress().getPort(), true);
        // With sync on, opening the menu posts both stored rows.
        awaitReceived(2);

        // SyncServer keys each transaction as refs, a newline, then the type string ("deposit" or
        // "withdrall").
        JSONObject deposit = new JSONObject(sync.transactions.get("D1\ndeposit"));
        assertEquals("5000", deposit.getString("amount"));
        assertEquals("orange", deposit.getString("network"));
        assertEquals("70000001", deposit.getString("phone"));
        assertEquals("depot sms", deposit.getString("sms"));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), deposit.getString("created_at"));
        // Each posted row carries the seller key held in the preferences.
        assertEquals(prefs().getString("uniq_key_seller", null), deposit.getString("uniq_key_seller"));
        JSONObject withdrawal = new JSONObject(sync.transactions.get("W1\nwithdrall"));
        assertEquals("2000", withdrawal.getString("amount"));
        assertEquals("moov", withdrawal.getString("network"));
        assertEquals(TODAY, withdrawal.getString("created_at"));

        // "Synchroniser" sends every row, however old: age the withdrawal ten days.
        String tenDaysAgo = new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - 10 * 86400000L));
        ContentValues aged = new ContentValues();
        aged.put("created_at", tenDaysAgo);
        // Rewrites W1's created_at to ten days back. transactions is cleared next so that only the
        // posts from "Synchroniser" are counted.
        new SQLiteDAO(app()).updateByRefs("withdral_table", aged, "W1");
        sync.transactions.clear();
        clickSettingsMenu(R.id.synchroAll);
        assertEquals("Synchronisation en cours, utilise la connexion internet", ShadowToast.getTextOfLatestToast());
        awaitReceived(2);
        assertTrue(sync.transactions.containsKey("D1\ndeposit"));
        assertEquals(tenDaysAgo, new JSONObject(sync.transactions.get("W1\nwithdrall")).getString("created_at"));
    }

    @Test
    public void unreachableServerLeavesTheMenuRunning() throws Exception {
        int closedPort;
        // Binds port 0 to get a free port, then closes the socket so nothing is listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        storeRows();
        MenuActivity menu = openMenu(closedPort, true);
        settle();
        // After the failed posts the menu keeps running, and its reports card still opens the
        // analysis screen.
        assertFalse(menu.isFinishing());
        menu.findViewById(R.id.card_reports).performClick();
        assertEquals("com.zenvevo.tpvmoney.allinone.statistique.AnalyseActivity", shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
