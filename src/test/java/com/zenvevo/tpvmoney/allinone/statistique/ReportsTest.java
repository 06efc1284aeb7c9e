/*
 * Seeds the app's database through its own deposit, withdrawal, invoice and commission services.
 * It then builds the daily analysis screen and the report history screens and compares their text
 * views with totals worked out by hand. storeDay() supplies one day of rows for two networks,
 * including rows flagged as excluded. Commission dates compared with TODAY decide which
 * commissions count. The detail history screen is built from the intent the history list started,
 * so the two history screens are tested as a chain.
 */
package com.zenvevo.tpvmoney.allinone.statistique;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.commission.CommissionModel;
import com.zenvevo.tpvmoney.allinone.deposit.DepositModel;
import com.zenvevo.tpvmoney.allinone.deposit.DepositService;
import com.zenvevo.tpvmoney.allinone.history.DetailRapportHistoryActivity;
import com.zenvevo.tpvmoney.allinone.history.RapportHistoryActivity;
import com.zenvevo.tpvmoney.allinone.payinvoice.PayInvoiceSonabelModel;
import com.zenvevo.tpvmoney.allinone.payinvoice.PayInvoiceSonabelService;
import com.zenvevo.tpvmoney.allinone.withdral.WithdralModel;
import com.zenvevo.tpvmoney.allinone.withdral.WithdralService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** AnalyseActivity's daily report and the report history, on rows stored through the app's services as the SMS import does. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * Uses the dd-MM-yyyy pattern that the history list shows for today's rows and that today's
     * commissions are matched on.
     */
    private static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // Each service closes its database after one insert, so the SMS import makes a new one per row; so do these.
    private static void deposit(String network, String refs, String amount) {
        // All rows share phone, agent code and timestamp; only network, refs, amount and SMS text
        // vary.
        new DepositService(app()).newDeposit(new DepositModel(amount, "70000001", "AG01", network, refs, "1700000000000", null, "sms " + refs));
    }

    private static void withdrawal(String network, String refs, String amount) {
        new WithdralService(app()).newWithdral(new WithdralModel(amount, "70000002", "AG02", network, refs, "1700000000000", null, "sms " + refs));
    }

    private static void commission(String refs, String date, String tax, String price, String network) {
        new DepositService(app()).newCommission(new CommissionModel(refs, date, tax, price, network));
    }

    /** A day's rows: two Orange deposits, one excluded deposit and one excluded withdrawal, an Orange withdrawal and bill, a Moov deposit and withdrawal. */
    private static void storeDay() {
        deposit("orange", "OM1", "150000");
        deposit("orange", "OM2", "2500");
        deposit("orange", "OM3", "7000");
        // Flags OM3 as excluded with "1", so its 7000 must not reach the deposit total.
        new DepositService(app()).updateExludeById("OM3", "1");
        withdrawal("orange", "OW1", "3000");
        withdrawal("orange", "OW2", "900");
        new WithdralService(app()).updateExludeById("OW2", "1");
        deposit("moov", "MD1", "1000000");
        withdrawal("moov", "MW1", "45000");
        // The only invoice, on the first network, with its amount written as a decimal string.
        new PayInvoiceSonabelService(app()).newInvoiceSonabel(new PayInvoiceSonabelModel("12500.0", "codeInvoice", "INV1", "0123", "CLIENT", "SONABEL", null, "orange", ""));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void analyseShowsTodaysTotalsAndCommissionsPerNetwork() {
        storeDay();
        commission("c1", TODAY, "150", "1000", "orange");
        commission("c2", TODAY, "50.25", "312.5", "moov");
        commission("c3", "01-01-2020", "0", "999", "moov");

        AnalyseActivity activity = Robolectric.buildActivity(AnalyseActivity.class).setup().get();

        // 150000 + 2500 = 152500, with OM3's 7000 left out. The analysis screen groups thousands
        // with spaces.
        assertEquals("Dépot= 152 500 FCFA", text(activity, R.id.omDepositAmount));
        // Only OW1's 3000 counts; the excluded OW2's 900 is left out.
        assertEquals("Retrait= 3 000 FCFA", text(activity, R.id.omWithdralAmount));
        assertEquals("Facture= 12 500 FCFA", text(activity, R.id.omFactureAmount));
        assertEquals("Dépot= 1 000 000 FCFA", text(activity, R.id.moovDepositAmount));
        assertEquals("Retrait= 45 000 FCFA", text(activity, R.id.moovWithdralAmount));
        // The second network has no invoice, so its total prints as 0.
        assertEquals("Facture= 0 FCFA", text(activity, R.id.moovInvoiceAmount));
        // Each commission counts price minus tax for today's date: 1000 − 150 = 850 on the first
        // network, 312.5 − 50.25 = 262.25 on the second. The 2020 row c3 is ignored, and the
        // overall total is 850 + 262.25 = 1112.25.
        assertEquals("Commission= 850.00 FCFA", text(activity, R.id.omCommission));
        assertEquals("Commission= 262.25 FCFA", text(activity, R.id.moovCommission));
        assertEquals("1112.25 FCFA", text(activity, R.id.commissionT));

        // The chart card only shows a toast; the history card starts the history list.
        activity.findViewById(R.id.cardGraphique).performClick();
        assertEquals("Bientôt disponible", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.cardHistory).performClick();
        assertEquals(RapportHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void analyseUnparsableAmountLeavesLaterTotalsAtZeroAndToasts() {
        deposit("orange", "OM1", "150000");
        withdrawal("orange", "OW1", "3000");
        // "1.500" cannot be parsed as a whole number. The screen shows the exception message as a
        // toast, and every total after the failing one stays 0, the first network's commission
        // included.
        deposit("moov", "MD1", "1.500");
        withdrawal("moov", "MW1", "45000");
        commission("c1", TODAY, "150", "1000", "orange");

        AnalyseActivity activity = Robolectric.buildActivity(AnalyseActivity.class).setup().get();

        assertEquals("Dépot= 150 000 FCFA", text(activity, R.id.omDepositAmount));
        assertEquals("Retrait= 3 000 FCFA", text(activity, R.id.omWithdralAmount));
        assertEquals("Dépot= 0 FCFA", text(activity, R.id.moovDepositAmount));
        assertEquals("Retrait= 0 FCFA", text(activity, R.id.moovWithdralAmount));
        assertEquals("Commission= 0.00 FCFA", text(activity, R.id.omCommission));
        assertEquals("For input string: \"1.500\"", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyListsDepositDatesOnceAndOpensThatDatesTotals() {
        storeDay();

        RapportHistoryActivity history = Robolectric.buildActivity(RapportHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.history_sales_list);
        // Nine rows, all dated today, give a single list entry, so each date is listed only once.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(TODAY, list.getAdapter().getItem(0));

        // Clicks position 0 with a freshly built row view, as a user tap would deliver it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(DetailRapportHistoryActivity.class.getName(), next.getComponent().getClassName());
        DetailRapportHistoryActivity detail = Robolectric.buildActivity(DetailRapportHistoryActivity.class, next).setup().get();

        assertEquals(TODAY, detail.getSupportActionBar().getTitle().toString());
        // Unlike the analysis screen, the detail screen prints raw sums without grouping, and
        // prints invoice totals as doubles ("12500.0", "0.0").
        assertEquals("Dépot= 152500 FCFA", text(detail, R.id.omHistoryDeposit));
        assertEquals("Retrait= 3000 FCFA", text(detail, R.id.omWithdralAmount));
        assertEquals("Facture= 12500.0 FCFA", text(detail, R.id.omFactureAmount));
        assertEquals("Dépot= 1000000 FCFA", text(detail, R.id.moovDepositAmount));
        assertEquals("Retrait= 45000 FCFA", text(detail, R.id.moovWithdralAmount));
        assertEquals("Facture= 0.0 FCFA", text(detail, R.id.moovInvoiceAmount));
    }
}
