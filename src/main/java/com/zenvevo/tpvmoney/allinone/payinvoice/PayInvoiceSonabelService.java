/*
 * Reads and writes the invoice_to_pay table through SQLiteDAO, turning each cursor row into a
 * PayInvoiceSonabelModel and each model back into ContentValues. Read methods run a query, walk
 * the cursor from the first row, copy the columns by name, close the cursor and return a freshly
 * built list; the filtered variants choose between a moov query and an orange query.
 * newInvoiceSonabel stamps each row with the current day as dd-MM-yyyy, which is the same text the
 * date filter compares against.
 */
package com.zenvevo.tpvmoney.allinone.payinvoice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenvevo.tpvmoney.allinone.database.SQLiteDAO;

import java.util.ArrayList;
import java.util.Calendar;

public class PayInvoiceSonabelService {

    private SQLiteDAO dao;
    /**
     * Reassigned to a new list at the start of every read, so a list returned by an earlier call
     * is not altered by a later one.
     */
    private ArrayList<PayInvoiceSonabelModel> arrayList = new ArrayList<>();

    public PayInvoiceSonabelService(Context context) {
        dao = new SQLiteDAO(context);
    }

    /**
     * Same query and mapping as getAllInvoiceSonabel, returning every row regardless of network.
     */
    public ArrayList<PayInvoiceSonabelModel> getAllInvoiceOnea() {
        arrayList = new ArrayList<>();
        Cursor cursor = dao.getAllData("SELECT * FROM invoice_to_pay");
        // moveToFirst is false on an empty result, so the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                String codeRec = cursor.getString(cursor.getColumnIndex("code_rec"));
                String nameAccount = cursor.getString(cursor.getColumnIndex("name_account"));
                String invTextSms = cursor.getString(cursor.getColumnIndex("inv_text_sms"));
                String amount = cursor.getString(cursor.getColumnIndex("amount"));
                String createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
                String numberAccount = cursor.getString(cursor.getColumnIndex("number_account"));
                String network = cursor.getString(cursor.getColumnIndex("network"));
                String refs = cursor.getString(cursor.getColumnIndex("refs"));
                String userMakeOper = cursor.getString(cursor.getColumnIndex("user_makeoper"));

                PayInvoiceSonabelModel invoice = new PayInvoiceSonabelModel(amount, codeRec, refs, numberAccount, nameAccount,invTextSms, userMakeOper, network, createdAt);
                arrayList.add(invoice);

            } while (cursor.moveToNext());
        }
        // Reached on both the empty and non-empty paths, releasing the query before the list is
        // returned.
        cursor.close();
        return arrayList;
    }


    public ArrayList<PayInvoiceSonabelModel> getAllInvoiceSonabel() {
        arrayList = new ArrayList<>();
        Cursor cursor = dao.getAllData("SELECT * FROM invoice_to_pay");
        if (cursor.moveToFirst()) {
            do {
                String codeRec = cursor.getString(cursor.getColumnIndex("code_rec"));
                String nameAccount = cursor.getString(cursor.getColumnIndex("name_account"));
                String invTextSms = cursor.getString(cursor.getColumnIndex("inv_text_sms"));
                String amount = cursor.getString(cursor.getColumnIndex("amount"));
                String createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
                String numberAccount = cursor.getString(cursor.getColumnIndex("number_account"));
                String network = cursor.getString(cursor.getColumnIndex("network"));
                String refs = cursor.getString(cursor.getColumnIndex("refs"));
                String userMakeOper = cursor.getString(cursor.getColumnIndex("user_makeoper"));

                PayInvoiceSonabelModel invoice = new PayInvoiceSonabelModel(amount, codeRec, refs, numberAccount, nameAccount,invTextSms, userMakeOper, network, createdAt);
                arrayList.add(invoice);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }



    public ArrayList<PayInvoiceSonabelModel> getAllInvoiceWhere(String network) {
        arrayList = new ArrayList<>();
        Cursor cursor;
        // Only the exact lowercase value "moov" selects moov rows; any other value, including
        // "Moov", runs the orange query. network must not be null, since equals is called on it.
        if(network.equals("moov")){
            cursor = dao.getAllData("SELECT * FROM invoice_to_pay WHERE network='moov'");
        }else{
            cursor = dao.getAllData("SELECT * FROM invoice_to_pay WHERE network='orange'");
        }
        if (cursor.moveToFirst()) {
            do {
                String codeRec = cursor.getString(cursor.getColumnIndex("code_rec"));
                String nameAccount = cursor.getString(cursor.getColumnIndex("name_account"));
                String invTextSms = cursor.getString(cursor.getColumnIndex("inv_text_sms"));
                String amount = cursor.getString(cursor.getColumnIndex("amount"));
                String createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
                String numberAccount = cursor.getString(cursor.getColumnIndex("number_account"));
                String refs = cursor.getString(cursor.getColumnIndex("refs"));
                String userMakeOper = cursor.getString(cursor.getColumnIndex("user_makeoper"));

                // The network field of each model is set from the argument; the network column is
                // not read in this method.
                PayInvoiceSonabelModel invoice = new PayInvoiceSonabelModel(amount, codeRec, refs, numberAccount, nameAccount,invTextSms, userMakeOper, network, createdAt);
                arrayList.add(invoice);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }


    public ArrayList<PayInvoiceSonabelModel> getAllInvoiceWhereByCustomDate(String network, String date) {
        arrayList = new ArrayList<>();
        // Escape single quotes so the date cannot break out of the SQL literal
        String safeCreatedAt = String.valueOf(date).replace("'", "''");
        Cursor cursor;
        if(network.equals("moov")){
            // created_at is compared as exact text, so the date must be in the dd-MM-yyyy form
            // written by newInvoiceSonabel; any other format matches no rows.
            cursor = dao.getAllData("SELECT * FROM invoice_to_pay WHERE network='moov' AND created_at='"+safeCreatedAt+"'");
        }else{
            cursor = dao.getAllData("SELECT * FROM invoice_to_pay WHERE network='orange' AND created_at='"+safeCreatedAt+"'");
        }
        if (cursor.moveToFirst()) {
            do {
                String codeRec = cursor.getString(cursor.getColumnIndex("code_rec"));
                String nameAccount = cursor.getString(cursor.getColumnIndex("name_account"));
                String invTextSms = cursor.getString(cursor.getColumnIndex("inv_text_sms"));
                String amount = cursor.getString(cursor.getColumnIndex("amount"));
                String createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
                String numberAccount = cursor.getString(cursor.getColumnIndex("number_account"));
                String refs = cursor.getString(cursor.getColumnIndex("refs"));
                String userMakeOper = cursor.getString(cursor.getColumnIndex("user_makeoper"));

                PayInvoiceSonabelModel invoice = new PayInvoiceSonabelModel(amount, codeRec, refs, numberAccount, nameAccount,invTextSms, userMakeOper, network, createdAt);
                arrayList.add(invoice);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    public long newInvoiceSonabel(PayInvoiceSonabelModel payInvoiceSonabelModel) {

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1 below; for the third month get returns 2 and
        // month_str becomes 3.
        int date = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        String date_str = String.valueOf(date);
        String month_str = String.valueOf(month+1);

        // Pads single digits to two: day 7 becomes 07 and month 3 becomes 03, so the stored text
        // always has the form dd-MM-yyyy.
        if(date<10){
            date_str = "0" + date;
        }

        if((month + 1)<10){
            month_str = "0" + (month+1);
        }
        String createdDate = date_str + "-"+ month_str + "-"+ year;


        ContentValues contentValues = new ContentValues();
        contentValues.put("refs", payInvoiceSonabelModel.getRefs());
        contentValues.put("network", payInvoiceSonabelModel.getNetwork());
        contentValues.put("name_account", payInvoiceSonabelModel.getNameOfCompt());
        contentValues.put("refs", payInvoiceSonabelModel.getRefs());
        contentValues.put("amount", payInvoiceSonabelModel.getAmount());
        contentValues.put("number_account", payInvoiceSonabelModel.getAccountNumber());
        contentValues.put("user_makeoper", payInvoiceSonabelModel.getUserMakeOper());
        contentValues.put("code_rec", payInvoiceSonabelModel.getCodeInvoice());
        // The model's own createdAt is not used; every new row gets today's date from the device
        // clock.
        contentValues.put("created_at", createdDate);
        contentValues.put("inv_text_sms", payInvoiceSonabelModel.getTextSms());

        // The result of dao.addData is returned unchanged, so what it signals on success or
        // failure is decided by SQLiteDAO.
        return dao.addData("invoice_to_pay", contentValues);
    }
}
