/*
 * Helpers around the app's local SQLite database DATABASE_TPV_MONEY and the loginInfo preferences.
 * exportToExcel writes chosen tables into one .xls workbook in the public Downloads folder, one
 * sheet per table, and reads the rows through getDataFromTable. exportDB copies the raw database
 * file to the same folder. The two sync methods load deposit and withdrawal records from their
 * services and turn each record into a JSON body that includes the seller key from getKeySellerId.
 * Each body is queued as a Volley POST to the URL stored under syncUrl. The class has no fields,
 * but every method except the two export-to-sheet ones is an instance method, so callers need an
 * object.
 */
package com.zenvevo.tpvmoney.allinone.utils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;

import jxl.write.Label;
import jxl.write.WriteException;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.Workbook;

import com.zenvevo.tpvmoney.allinone.deposit.DepositModel;
import com.zenvevo.tpvmoney.allinone.deposit.DepositService;
import com.zenvevo.tpvmoney.allinone.withdral.WithdralModel;
import com.zenvevo.tpvmoney.allinone.withdral.WithdralService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import toast.ToastMaker;

import jxl.WorkbookSettings;

public class CustomFunction {
    /**
     * Precondition: columnsPerTable[i] lists the columns for tableNames[i], so columnsPerTable
     * must be at least as long as tableNames. Otherwise the loop throws
     * ArrayIndexOutOfBoundsException, which the catch does not handle. TPV_DATA.xls is overwritten
     * on every call, and both success and failure are reported by toast.
     */
    public static void exportToExcel(Context context, String[] tableNames, String[][] columnsPerTable) {
        File exportFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "TPV_DATA.xls");
        try {
            WorkbookSettings settings = new WorkbookSettings();
             FileOutputStream out = new FileOutputStream(exportFile);
             WritableWorkbook w = Workbook.createWorkbook(out, settings);

             for (int i = 0; i < tableNames.length; i++) {
                 String tableName = tableNames[i];
                 String[] columns = columnsPerTable[i];
                 // Sheet i gets the table's name and position i, so the sheet order in the
                 // workbook follows tableNames.
                 WritableSheet sheet = w.createSheet(tableName, i);
                 List<String[]> data = getDataFromTable(context, tableName, columns);
                 // getDataFromTable returns an empty list, never null, for a table with no rows,
                 // so such a table still gets a sheet, but an empty one.
                 if (data != null){
                     // Data starts at row 0, so no header row with column names is written. Label
                     // takes the column first and then the row: the second value of the third list
                     // entry goes to column 1, row 2.
                     for (int row = 0; row < data.size(); row++) {
                         String[] rowData = data.get(row);
                         for (int col = 0; col < rowData.length; col++) {
                             sheet.addCell(new Label(col, row, rowData[col]));
                         }
                     }
                 }
             }
            // write() serialises every sheet into the stream and must come before close(). Closing
            // the workbook before the stream lets jxl flush its bytes first.
            w.write();
            w.close();
            out.close();
            ToastMaker.success(context.getApplicationContext(), "Exporté dans "+exportFile.getAbsolutePath()).show();
        } catch (IOException | WriteException e) {
            ToastMaker.error(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the database read-only on each call and returns every row of the given columns as
     * strings, in cursor order. The finally block closes the database even when the query throws.
     * Table and column names are placed into the SQL text exactly as given.
     */
    private static List<String[]> getDataFromTable(Context context, String tableName, String[] columns) {
        List<String[]> data = new ArrayList<>();

        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(context.getDatabasePath("DATABASE_TPV_MONEY").getPath(), null, SQLiteDatabase.OPEN_READONLY);
            // For columns {"id","amount"} and table "deposit", the statement becomes SELECT
            // id,amount FROM deposit.
            Cursor cursor = db.rawQuery("SELECT " + TextUtils.join(",", columns) + " FROM " + tableName, null);
            // moveToFirst returns false on an empty result, so no row is read and the list stays
            // empty.
            if (cursor.moveToFirst()) {
                do {
                    String[] row = new String[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        // Each value is read as text whatever its stored type. cursor.getString
                        // gives null for an SQL NULL, so array entries can be null.
                        row[i] = cursor.getString(cursor.getColumnIndex(columns[i]));
                    }
                    data.add(row);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return data;
    }
     /**
      * Copies the database file byte for byte to sauvegarde_TPV.db in Downloads, replacing any
      * earlier copy. showToast controls only the success toast and the missing-file toast; an
      * IOException is always shown.
      */
     public void exportDB(Context context, boolean showToast) {
         try {
             File dbFile = context.getDatabasePath("DATABASE_TPV_MONEY");
             File exportFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "sauvegarde_TPV.db");
             // If the database file has never been created, nothing is copied and no backup file
             // is written.
             if (dbFile.exists()) {
                 FileInputStream fis = new FileInputStream(dbFile);
                 FileOutputStream fos = new FileOutputStream(exportFile);
                 FileChannel src = fis.getChannel();
                 FileChannel dst = fos.getChannel();
                 // Transfers src.size() bytes into the destination starting at offset 0, which
                 // copies the whole database in one call.
                 dst.transferFrom(src, 0, src.size());
                 src.close();
                 dst.close();
                 fis.close();
                 fos.close();
                 if (showToast){
                     ToastMaker.success(context, "Enregistré dans le dossier "+exportFile.getAbsolutePath()).show();
                 }
             }else{
                 if (showToast) {
                     ToastMaker.error(context, "Une erreur est survenue lors de l'export", Toast.LENGTH_SHORT).show();
                 }
             }
         } catch (IOException e) {
             e.printStackTrace();
             ToastMaker.error(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
         }
     }
     /**
      * Returns the seller key saved under uniq_key_seller, or null when none has been stored. Both
      * sync methods add it to every record they send.
      */
     public String getKeySellerId(Context context){
         SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
         return pref.getString("uniq_key_seller", null);
     }
     /**
      * Maps the stored profile to one of three values. A missing value or simagent gives simagent,
      * sousdealer gives sousdealer, and any other stored value gives simdealer.
      */
     public String getProfil(Context context){
         String profile  = "simagent";
         SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
         String userProfile = pref.getString("userProfil", null);
         if (userProfile == null){
             return profile;
         }else if (userProfile.equals("simagent")){
             profile = "simagent";
         }else if (userProfile.equals("sousdealer")){
             profile = "sousdealer";
         }else{
             profile = "simdealer";
         }
         return profile;
     }

     /**
      * Builds a short random token. ByteBuffer reads the first eight characters of the UUID text,
      * which are all hex digits, as the eight bytes of a big-endian long, and that long is printed
      * in base 36. Those characters are ASCII below 0x80, so the top byte keeps the long positive
      * and the token never has a minus sign. Only those eight hex digits, 32 random bits, affect
      * the result.
      */
     public String shortUUID() {
         UUID uuid = UUID.randomUUID();
         long l = ByteBuffer.wrap(uuid.toString().getBytes()).getLong();
         return Long.toString(l, Character.MAX_RADIX);
     }
    /**
     * Queues one POST for each record from getAllDepositToSynchro and getAllWithdrallToSynchro,
     * with deposits on one queue and withdrawals on another. Volley sends the requests
     * asynchronously, so this method returns before any request has gone out.
     */
    public void synchroAllData(Context context){
         RequestQueue requestQueue = Volley.newRequestQueue(context);
         RequestQueue requestQueue2 = Volley.newRequestQueue(context);
         DepositService depositService = new DepositService(context);
         WithdralService withdralService = new WithdralService(context);
         ArrayList<DepositModel> listDeposit = depositService.getAllDepositToSynchro();
         ArrayList<WithdralModel> listWithdrall = withdralService.getAllWithdrallToSynchro();

        for (DepositModel depositModel : listDeposit){
            String customerPhone = depositModel.getCustomerPhone();
            String amount = depositModel.getDepositAmount();
            String refs = depositModel.getDepositRefs();
            String sms = depositModel.getMessage();
            String network = depositModel.getNetworkDeposit();
            String createdAt = depositModel.getCreatedAt();
            String customerName = depositModel.getCustomerName();
            final String requestBody;
            // The endpoint comes from the syncUrl preference, with a built-in default when no
            // value was stored at login.
            String url = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("syncUrl", "https://sync.example/public_html/api/submitTrans");
            Map<String, String> params = new HashMap<>();
            params.put("customer_name", customerName);
            params.put("network", network);
            params.put("created_at", createdAt);
            params.put("refs", refs);
            params.put("amount", amount);
            params.put("sms", sms);
            params.put("phone", customerPhone);
            // type tells the receiving side which kind of record the body holds. Withdrawals send
            // withdrall and also carry a cni field.
            params.put("type", "deposit");
            params.put("uniq_key_seller", getKeySellerId(context));

            // The map is serialised once into JSON text. It is kept in a final local so the
            // anonymous request subclass below can capture it.
            requestBody = new JSONObject(params).toString();

            final StringRequest syncRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(final String resp) {

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                // Overriding getBody sends the JSON text as the raw body. Without this override,
                // StringRequest would build the body from getParams, which is not overridden here,
                // so no body would be sent.
                @Override
                public byte[] getBody() {
                    return requestBody == null ? null : requestBody.getBytes(Charset.forName("utf-8"));
                }

                // Declares the body as UTF-8 JSON, which matches the bytes produced by getBody.
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

            };
            requestQueue.add(syncRequest);
        }

        // Withdrawals read created_at from getDateOper, network from getNetwork and amount from
        // getDepositAmount, while deposits use getCreatedAt and getNetworkDeposit.
        for (WithdralModel withdralModel : listWithdrall){
            String customerPhone = withdralModel.getCustomerPhone();
            String amount = withdralModel.getDepositAmount();
            String refs = withdralModel.getDepositRefs();
            String sms = withdralModel.getMessage();
            String network = withdralModel.getNetwork();
            String createdAt = withdralModel.getDateOper();
            String customerName = withdralModel.getCustomerName();
            String customerCni = withdralModel.getCustomerCni();
            final String requestBody;
            String url = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("syncUrl", "https://sync.example/public_html/api/submitTrans");
            Map<String, String> params = new HashMap<>();
            params.put("customer_name", customerName);
            params.put("network", network);
            params.put("created_at", createdAt);
            params.put("refs", refs);
            params.put("amount", amount);
            params.put("sms", sms);
            params.put("phone", customerPhone);
            params.put("cni", customerCni);
            params.put("type", "withdrall");
            params.put("uniq_key_seller", getKeySellerId(context));

            requestBody = new JSONObject(params).toString();

            final StringRequest syncRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(final String resp) {

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public byte[] getBody() {
                    return requestBody == null ? null : requestBody.getBytes(Charset.forName("utf-8"));
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

            };
            // Withdrawal requests go on the second queue, so their order relative to the deposit
            // requests is not fixed.
            requestQueue2.add(syncRequest);
        }
    }

    /**
     * Builds and posts requests exactly as synchroAllData does, but takes its records from
     * getAllDepositByWeek on both services instead of the to-sync lists.
     */
    public void synchroData(Context context){
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        RequestQueue requestQueue2 = Volley.newRequestQueue(context);
        DepositService depositService = new DepositService(context);
        WithdralService withdralService = new WithdralService(context);
        ArrayList<DepositModel> listDeposit = depositService.getAllDepositByWeek();
        ArrayList<WithdralModel> listWithdrall = withdralService.getAllDepositByWeek();

        for (DepositModel depositModel : listDeposit){
            String customerPhone = depositModel.getCustomerPhone();
            String amount = depositModel.getDepositAmount();
            String refs = depositModel.getDepositRefs();
            String sms = depositModel.getMessage();
            String network = depositModel.getNetworkDeposit();
            String createdAt = depositModel.getCreatedAt();
            String customerName = depositModel.getCustomerName();
            final String requestBody;
            String url = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("syncUrl", "https://sync.example/public_html/api/submitTrans");
            Map<String, String> params = new HashMap<>();
            params.put("customer_name", customerName);
            params.put("network", network);
            params.put("created_at", createdAt);
            params.put("refs", refs);
            params.put("amount", amount);
            params.put("sms", sms);
            params.put("phone", customerPhone);
            params.put("type", "deposit");
            params.put("uniq_key_seller", getKeySellerId(context));

            requestBody = new JSONObject(params).toString();

            final StringRequest syncRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(final String resp) {

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public byte[] getBody() {
                    return requestBody == null ? null : requestBody.getBytes(Charset.forName("utf-8"));
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

            };
            requestQueue.add(syncRequest);
        }

        for (WithdralModel withdralModel : listWithdrall){
            String customerPhone = withdralModel.getCustomerPhone();
            String amount = withdralModel.getDepositAmount();
            String refs = withdralModel.getDepositRefs();
            String sms = withdralModel.getMessage();
            String network = withdralModel.getNetwork();
            String createdAt = withdralModel.getDateOper();
            String customerName = withdralModel.getCustomerName();
            String customerCni = withdralModel.getCustomerCni();
            final String requestBody;
            String url = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("syncUrl", "https://sync.example/public_html/api/submitTrans");
            Map<String, String> params = new HashMap<>();
            params.put("customer_name", customerName);
            params.put("network", network);
            params.put("created_at", createdAt);
            params.put("refs", refs);
            params.put("amount", amount);
            params.put("sms", sms);
            params.put("phone", customerPhone);
            params.put("cni", customerCni);
            params.put("type", "withdrall");
            params.put("uniq_key_seller", getKeySellerId(context));

            requestBody = new JSONObject(params).toString();

            final StringRequest syncRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(final String resp) {

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public byte[] getBody() {
                    return requestBody == null ? null : requestBody.getBytes(Charset.forName("utf-8"));
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

            };
            requestQueue2.add(syncRequest);
        }
    }


}
