/*
 * Shows one day's deposits in a list, with a live text filter, a global phone search dialog and a
 * date picker for changing the day. The day comes from the dateSelected extra or defaults to
 * today, both as dd-MM-yyyy text that DepositService matches exactly. arrayList is the source that
 * the live filter scans; the global search replaces it, so later filtering narrows the search
 * results rather than the day's list. Picking a date restarts this activity with the new extra
 * instead of reloading in place.
 */
package com.zenvevo.tpvmoney.allinone.deposit;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvevo.tpvmoney.allinone.R;

import toast.ToastMaker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class HistoryDepositActivity extends AppCompatActivity {

    protected DepositService depositService;
    protected DepositAdapter customAdapter;
    /**
     * Holds the current unfiltered result; the text filter reads it but never changes it.
     */
    ArrayList<DepositModel> arrayList;
    private ListView listView;
    /**
     * Starts at the current time; the date picker both opens on this value and writes the chosen
     * day into it.
     */
    final Calendar myCalendar = Calendar.getInstance();
    private EditText search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hist_deposit);

        depositService = new DepositService(HistoryDepositActivity.this);
        listView = findViewById(R.id.list_history_deposit);

        Intent i =getIntent();
        // A launch with extras uses the passed day; otherwise today is formatted in the same
        // dd-MM-yyyy layout that newDeposit stores.
        if(i !=null && i.getExtras() !=null){
            String dateSelected = i.getStringExtra("dateSelected");

            arrayList = depositService.getAllDepositByDate(dateSelected);

        }else {
            String dateNew = new SimpleDateFormat("dd-MM-yyyy").format(myCalendar.getTime());
            arrayList = depositService.getAllDepositByDate(dateNew);
        }

        customAdapter = new DepositAdapter(HistoryDepositActivity.this, arrayList, depositService);
        listView.setAdapter(customAdapter);

        search = findViewById(R.id.user_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the shown list on every keystroke with a case-insensitive substring
                // match on phone or amount. Typing 50 keeps both a phone containing 50 and an
                // amount of 500, and empty text keeps every row.
                ArrayList<DepositModel> tempArrayList = new ArrayList<>();
                for(DepositModel c:arrayList){
                    if(c.getCustomerPhone().toLowerCase().contains(s.toString().toLowerCase()) || c.getDepositAmount().toLowerCase().contains(s.toString().toLowerCase())){
                        tempArrayList.add(c);
                    }
                }
                // A new adapter is set on each keystroke instead of updating the old adapter's
                // data.
                customAdapter = new DepositAdapter(HistoryDepositActivity.this, tempArrayList, depositService);
                listView.setAdapter(customAdapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.history_option_menu, menu);

        return true;
    }

    /**
     * Opens a dialog whose button runs a phone substring search across all dates and replaces the
     * list with the results.
     */
    public void customPopupSearch(){
        AlertDialog.Builder builder = new AlertDialog.Builder(HistoryDepositActivity.this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Recherche globale");

        View view = getLayoutInflater().inflate(R.layout.search_popup, null);
        builder.setView(view);

        builder.setCancelable(true);
        builder.create();

        final AlertDialog dialog = builder.show();

        final EditText phoneNumber = view.findViewById(R.id.phoneNumberSearch);
        Button btnSearch = view.findViewById(R.id.search_button);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Assigning arrayList here makes the live filter work on these results from
                    // now on.
                    arrayList = depositService.searchDataPhoneAllTransaction(phoneNumber.getText().toString());
                    customAdapter = new DepositAdapter(HistoryDepositActivity.this, arrayList, depositService);
                    listView.setAdapter(customAdapter);
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                    ToastMaker.error(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.search_with_phone){
            customPopupSearch();
            return true;
        }else if(id == R.id.history_action){
            // DatePicker months are zero-based like Calendar.MONTH, so the value is stored
            // unchanged.
            DatePickerDialog.OnDateSetListener date =new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, month);
                    myCalendar.set(Calendar.DAY_OF_MONTH, day);
                    String myFormat = "dd-MM-yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

                    String dateSelected = sdf.format(myCalendar.getTime());

                    // Starting a new instance with the extra and finishing this one reloads the
                    // list through onCreate and keeps the previous day off the back stack.
                    Intent i = new Intent(getApplicationContext(), HistoryDepositActivity.class);
                    i.putExtra("dateSelected", dateSelected);
                    startActivity(i);
                    finish();
                }
            };

            // The picker opens on the day held in myCalendar, which each new instance sets to the
            // current time, even one launched with a chosen day.
            DatePickerDialog pickerDialog = new DatePickerDialog(this,
                    date,
                    myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));

            pickerDialog.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
