/*
 * Tests the rules of the deposit, withdrawal, customer, invoice, profile and user stores, using
 * the real services and database under Robolectric. seed writes two rows for today through a
 * service and two older rows straight into the table with a past created_at. The two older rows
 * let the date, week and network queries be checked across days. Each list is turned into its
 * refs, sorted and joined by commas, so an assertion does not depend on row order. Every test
 * builds fresh service objects around the same Robolectric application.
 */
package com.zenvevo.tpvmoney.allinone.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.zenvevo.tpvmoney.allinone.clients.CustomersModel;
import com.zenvevo.tpvmoney.allinone.clients.CustomersService;
import com.zenvevo.tpvmoney.allinone.deposit.DepositModel;
import com.zenvevo.tpvmoney.allinone.deposit.DepositService;
import com.zenvevo.tpvmoney.allinone.enterprise.EnterpriseModel;
import com.zenvevo.tpvmoney.allinone.enterprise.EnterpriseService;
import com.zenvevo.tpvmoney.allinone.login.LoginService;
import com.zenvevo.tpvmoney.allinone.payinvoice.PayInvoiceSonabelModel;
import com.zenvevo.tpvmoney.allinone.payinvoice.PayInvoiceSonabelService;
import com.zenvevo.tpvmoney.allinone.users.UsersModel;
import com.zenvevo.tpvmoney.allinone.withdral.WithdralModel;
import com.zenvevo.tpvmoney.allinone.withdral.WithdralService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.stream.Collectors;

/** The rules of the stores the screens rest on, through the real services and SQLiteDAO. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    /**
     * Context handed to every service, DAO and helper in these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Today in the dd-MM-yyyy pattern that daysAgo also uses, so it can match the created_at of
     * rows the services write today.
     */
    private final String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

    /**
     * Steps back whole days of 86400000 ms, for example 2 gives now minus 172,800,000 ms. The L
     * suffix makes the product a long, then it is formatted in the local time zone.
     */
    private static String daysAgo(int days) {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    /**
     * Sorted refs joined by commas, for example "R1,R2"; an empty list gives "".
     */
    private static String deposits(ArrayList<DepositModel> rows) {
        return rows.stream().map(DepositModel::getDepositRefs).sorted().collect(Collectors.joining(","));
    }

    /**
     * Withdrawal rows expose their refs through getDepositRefs, so they join the same way as
     * deposits.
     */
    private static String withdrawals(ArrayList<WithdralModel> rows) {
        return rows.stream().map(WithdralModel::getDepositRefs).sorted().collect(Collectors.joining(","));
    }

    /** Today: R1 orange (phone 70000001), R2 moov, through the services; R3 two days ago, R4 nine days ago, orange. */
    private void seed(String table) {
        // Each row is refs, network, phone: R1 orange 70000001 and R2 moov 76000002. Going through
        // the service is what gives them today's created_at.
        for (String[] r : new String[][]{{"R1", "orange", "70000001"}, {"R2", "moov", "76000002"}}) {
            // Any table name other than deposit_table goes to the withdrawal service.
            if (table.equals("deposit_table")) new DepositService(app).newDeposit(new DepositModel("1000", r[2], "ALI", r[1], r[0], "0", "admin", "sms"));
            else new WithdralService(app).newWithdral(new WithdralModel("1000", r[2], "ALI", r[1], r[0], "0", "admin", "sms"));
        }
        // R3 (two days back) and R4 (nine days back) only get refs, network orange and created_at,
        // with no phone. Writing them straight through SQLiteDAO is what allows a past date.
        for (String[] r : new String[][]{{"R3", daysAgo(2)}, {"R4", daysAgo(9)}}) {
            ContentValues v = new ContentValues();
            v.put("refs", r[0]);
            v.put("network", "orange");
            v.put("created_at", r[1]);
            // A new SQLiteDAO is used for each insert.
            new SQLiteDAO(app).addData(table, v);
        }
    }

    @Test
    public void depositListsFilterByDateWeekNetworkAndPhone() {
        seed("deposit_table");
        DepositService s = new DepositService(app);
        // Only the two service rows carry today's date.
        assertEquals("R1,R2", deposits(s.getAllDepositByDate(today)));
        // the week is today and the five days before, by SQLite's UTC date: checked on the older rows
        String week = deposits(s.getAllDepositByWeek());
        // Only the older rows are checked; the assertion message is the week string, so a failure
        // shows what came back.
        assertTrue(week, week.contains("R3") && !week.contains("R4"));
        // Orange across all dates gives R1, R3 and R4, since R2 is moov.
        assertEquals("R1,R3,R4", deposits(s.getDepositWhereNetwork("orange")));
        assertEquals("R2", deposits(s.getDepositWhereNetworkByDate("moov", today)));
        // "0001" occurs only in R1's phone 70000001; R3 and R4 have no phone.
        assertEquals("R1", deposits(s.searchDataPhoneAllTransaction("0001")));
        // The sync list holds all four rows, including the ones written without a phone.
        assertEquals("R1,R2,R3,R4", deposits(s.getAllDepositToSynchro()));
    }

    @Test
    public void withdrawalListsFilterByDateWeekNetworkAndPhone() {
        seed("withdral_table");
        WithdralService s = new WithdralService(app);
        assertEquals("R1,R2", withdrawals(s.getAllWithdrallByDate(today)));
        // The withdrawal service's week query is named getAllDepositByWeek.
        String week = withdrawals(s.getAllDepositByWeek());
        assertTrue(week, week.contains("R3") && !week.contains("R4"));
        assertEquals("R1,R3,R4", withdrawals(s.getWithdralWhereNetwork("orange")));
        // Unlike the deposit test, this checks orange today, which is R1 alone.
        assertEquals("R1", withdrawals(s.getWithdralWhereNetworkByDate("orange", today)));
        assertEquals("R1", withdrawals(s.searchDataPhoneAllTransaction("0001")));
    }

    @Test
    public void excludeIdentityAndStatusUpdatesChangeTheRowOfTheirRefs() {
        seed("deposit_table");
        seed("withdral_table");
        // R1 is orange and dated today, so excluding it empties the orange-today list in both
        // tables.
        new DepositService(app).updateExludeById("R1", "true");
        new WithdralService(app).updateExludeById("R1", "true");
        assertEquals("", deposits(new DepositService(app).getDepositWhereNetworkByDate("orange", today)));
        assertEquals("", withdrawals(new WithdralService(app).getWithdralWhereNetworkByDate("orange", today)));
        // Passing null brings R1 back into the list.
        new DepositService(app).updateExludeById("R1", null);
        new WithdralService(app).updateExludeById("R1", null);
        assertEquals("R1", deposits(new DepositService(app).getDepositWhereNetworkByDate("orange", today)));
        assertEquals("R1", withdrawals(new WithdralService(app).getWithdralWhereNetworkByDate("orange", today)));

        // R1 gets type "cni", R2 gets "phone". The expected line below shows that the phone
        // argument replaces the customer phone only for "phone": R1 keeps 70000001, R2 becomes
        // 65000000.
        new DepositService(app).updateIdentityDataById("R1", "B100", "cni", "99999999");
        new DepositService(app).updateIdentityDataById("R2", "B200", "phone", "65000000");
        new WithdralService(app).updateIdentityDataById("R1", "B300", "phone", "66000000");
        // get(0) expects getDepositByRefs to find the row for each refs.
        DepositModel d1 = new DepositService(app).getDepositByRefs("R1").get(0), d2 = new DepositService(app).getDepositByRefs("R2").get(0);
        WithdralModel w1 = new WithdralService(app).getWithdralByRefs("R1").get(0);
        assertEquals("B100 70000001|B200 65000000|B300 66000000", d1.getCustomerCni() + " " + d1.getCustomerPhone() + "|"
                + d2.getCustomerCni() + " " + d2.getCustomerPhone() + "|" + w1.getCustomerCni() + " " + w1.getCustomerPhone());
        // Only R2 is marked; every other row dated today must still have a null status. If the
        // list were empty, the loop would check nothing.
        new DepositService(app).updateStatusPayement("R2", "paid");
        for (DepositModel d : new DepositService(app).getAllDepositDealer(today)) assertEquals(d.getDepositRefs().equals("R2") ? "paid" : null, d.getStatus());
    }

    @Test
    public void cniLookupTakesWithdrawalThenCustomerThenDeposit() {
        seed("deposit_table");
        seed("withdral_table");
        DepositService s = new DepositService(app);
        // With no identity stored anywhere, the lookup returns "" rather than null.
        assertEquals("", s.getCniFromLoyalCustomer("70000001", "ALI", "withdrall"));
        // The phone argument is "" with type "cni", so R1 keeps phone 70000001 and is still found
        // by it.
        new DepositService(app).updateIdentityDataById("R1", "C-DEP", "cni", "");
        assertEquals("C-DEP", s.getCniFromLoyalCustomer("70000001", "ALI", "withdrall"));
        // A customer with the same phone takes priority over the deposit's C-DEP.
        new CustomersService(app).addCustomer(new CustomersModel("70000001", "C-CUST"));
        assertEquals("C-CUST", s.getCniFromLoyalCustomer("70000001", "ALI", "withdrall"));
        // The withdrawal's C-WD then takes priority over the customer, giving the order
        // withdrawal, customer, deposit.
        new WithdralService(app).updateIdentityDataById("R1", "C-WD", "cni", "");
        assertEquals("C-WD", s.getCniFromLoyalCustomer("70000001", "ALI", "withdrall"));
        // no usable phone: looked up by name
        assertEquals("C-WD", s.getCniFromLoyalCustomer("", "ALI", "withdrall"));
        // An unknown name with no phone gives "" again.
        assertEquals("", s.getCniFromLoyalCustomer("", "NOBODY", "withdrall"));
    }

    @Test
    public void customersAreAddedOncePerPhoneUpdatedAndDeleted() {
        new CustomersService(app).addAgentByDealer(new CustomersModel("0", "AGENT", "70000001", "x", "Ouaga"));
        // The agent already holds 70000001, so adding a customer with that phone is refused with
        // -1 and B1 is never stored.
        assertEquals(-1, new CustomersService(app).addCustomer(new CustomersModel("70000001", "B1")));
        new CustomersService(app).addCustomer(new CustomersModel("70000002", "B2"));
        // Rows come back in insertion order. The agent shows an empty cni, and the two-argument
        // customer has a null name printed as "null".
        assertEquals("AGENT 70000001 ,null 70000002 B2", customers());
        ArrayList<CustomersModel> all = new CustomersService(app).getAllCustomers();
        // The three-argument model is name, phone, cni. Updating the first row renames it and
        // moves it to 70000003, and the expected list still shows an empty cni, not "null".
        new CustomersService(app).updateCustomerById(new CustomersModel("RENAMED", "70000003", null), all.get(0).getId());
        // Removes B2, the second row.
        new CustomersService(app).deleteCustomerById(all.get(1).getId());
        assertEquals("RENAMED 70000003 ", customers());
    }

    /**
     * One "name phone cni" entry per customer; a null field prints as "null".
     */
    private String customers() {
        return new CustomersService(app).getAllCustomers().stream().map(c -> c.getName() + " " + c.getPhone() + " " + c.getCni()).collect(Collectors.joining(","));
    }

    @Test
    public void invoicesListByNetworkAndDateOncePerRefs() {
        // S2 is sent twice, first moov then orange.
        for (String[] r : new String[][]{{"S1", "orange"}, {"S2", "moov"}, {"S2", "orange"}})
            new PayInvoiceSonabelService(app).newInvoiceSonabel(new PayInvoiceSonabelModel("900", "c", r[0], "0412", "ZONGO", "sms", "admin", r[1], ""));
        PayInvoiceSonabelService s = new PayInvoiceSonabelService(app);
        // Only two invoices are kept, so the repeated S2 is not stored again.
        assertEquals(2, s.getAllInvoiceSonabel().size());
        // The orange list holds only S1, showing that the stored S2 is the first, moov one.
        assertEquals("S1", s.getAllInvoiceWhere("orange").stream().map(PayInvoiceSonabelModel::getRefs).collect(Collectors.joining(",")));
        assertEquals("S2", s.getAllInvoiceWhereByCustomDate("moov", today).get(0).getRefs());
        // Every invoice was written today, so yesterday matches none.
        assertEquals(0, s.getAllInvoiceWhereByCustomDate("moov", daysAgo(1)).size());
    }

    @Test
    public void profilesAndUsersAreSeededAddedUpdatedAndDeleted() {
        // An admin/admin login exists without any setup in this test.
        assertNotNull(new LoginService(app).loginByUserPass("admin", "admin"));
        assertNull(new LoginService(app).loginByUserPass("admin", "wrong"));
        // The profile table starts with vendeur and admin.
        assertEquals("vendeur,admin", names());
        // addData returns the new row id, which the update and delete below take as a string.
        long id = new EnterpriseService(app).addData(new EnterpriseModel(0, "Boutique", "b@mail.example", "70000001", "Ouaga", "logo.png", "/logos"));
        assertEquals("vendeur,admin,Boutique", names());
        // 1 is the number of rows changed; only the company name is read back.
        assertEquals(1, new EnterpriseService(app).updateProfileData(new EnterpriseModel(0, "Kiosque", "", "", "", "", ""), String.valueOf(id)));
        assertEquals("vendeur,admin,Kiosque", names());
        assertEquals(1, new EnterpriseService(app).deleteDataById(String.valueOf(id)));
        assertEquals("vendeur,admin", names());

        // Users are added through SQLiteDatabaseHelper, then a raw query checks that the row
        // matches the username and password exactly as given.
        SQLiteDatabaseHelper helper = new SQLiteDatabaseHelper(app);
        helper.addData(new UsersModel("Awa", "Agent", "a@mail.example", "70000001", "Ouaga", "awa", "pw", "a.png", "/p"));
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT * FROM users_table WHERE username = ? AND password = ?", new String[]{"awa", "pw"});
        assertEquals(1, c.getCount());
        // Closes the cursor opened by the raw query.
        c.close();
    }

    private String names() {
        // Company names in the order getAllData returns them.
        return new EnterpriseService(app).getAllData().stream().map(EnterpriseModel::getCompanyName).collect(Collectors.joining(","));
    }
}
