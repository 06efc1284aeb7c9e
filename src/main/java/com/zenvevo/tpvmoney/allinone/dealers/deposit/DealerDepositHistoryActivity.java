/*
 * Shows the dealer's deposits for one day in a list that can be narrowed by phone number, and lets
 * the user pick another day. onCreate loads the deposits for the "dateSelected" extra, or for
 * today formatted as dd-MM-yyyy when the intent carries no extras, and hands that list to a
 * DealerTransAdapter. Each change in the search box builds a fresh adapter over a filtered copy of
 * the full list. Picking a date from the options menu starts a new instance of this screen with
 * the chosen date and finishes the current one.
 */
package com.zenvevo.tpvmoney.allinone.dealers.deposit;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.deposit.DepositModel;
import com.zenvevo.tpvmoney.allinone.deposit.DepositService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DealerDepositHistoryActivity extends AppCompatActivity {
    /**
     * Shared with every adapter this screen creates, so the rows read and update deposits through
     * the same service.
     */
    protected DepositService depositService;
    protected DealerTransAdapter customAdapter;
    /**
     * Full list for the shown day. The search filter always reads from it and never changes it, so
     * deleting characters widens the results again.
     */
    ArrayList<DepositModel> arrayList;

    private ListView listView;
    private EditText search;
    /**
     * Holds the current time when the screen is created. onCreate formats it for today's list, and
     * the date picker opens on its fields.
     */
    final Calendar myCalendar = Calendar.getInstance();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hist_deposit);
        depositService = new DepositService(this);

        listView = findViewById(R.id.list_history_deposit);

        // Load the deposits of the date passed to the activity, or of today when none is given
        Intent intent = getIntent();
        // Any extras at all take this branch. If "dateSelected" is absent, getStringExtra returns
        // null and getAllDepositDealer receives that null.
        if (intent != null && intent.getExtras()!=null) {
            String dateSelected = intent.getStringExtra("dateSelected");

            arrayList = depositService.getAllDepositDealer(dateSelected);
        }else{
            // Two-digit day and month and a four-digit year joined by hyphens. The date picker
            // below builds the same pattern, so both paths hand getAllDepositDealer strings of one
            // shape.
            String myFormat = "dd-MM-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
            String currentDate = sdf.format( myCalendar.getTime());

            arrayList = depositService.getAllDepositDealer(currentDate);

        }

        customAdapter = new DealerTransAdapter(DealerDepositHistoryActivity.this, arrayList,depositService);
        listView.setAdapter(customAdapter);

        search = findViewById(R.id.user_search);
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // When user changed the Text
                int textlength = cs.length();
                ArrayList<DepositModel> tempArrayList = new ArrayList<>();
                // Case-insensitive substring match on the phone, e.g. typing "45" keeps a phone
                // ending in "4512". Empty text matches every row. The length check drops phones
                // shorter than the typed text, which could not contain it anyway.
                for (DepositModel model : arrayList) {
                    if (textlength <= model.getCustomerPhone().length()
                            && model.getCustomerPhone().toLowerCase()
                            .contains(cs.toString().toLowerCase())) {
                        tempArrayList.add(model);
                    }
                }
                // Replacing the adapter rather than updating its list makes the list view rebind
                // from scratch on each keystroke.
                customAdapter = new DealerTransAdapter(DealerDepositHistoryActivity.this, tempArrayList,depositService);
                listView.setAdapter(customAdapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Returning true makes the inflated menu appear.
        menuInflater.inflate(R.menu.history_option_menu, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        if (id == R.id.history_action) {
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    // monthOfYear is zero-based like Calendar.MONTH, so it is stored without
                    // adjustment.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    String myFormat = "dd-MM-yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                    String currentDate = sdf.format( myCalendar.getTime());
                    // Restart the activity for the chosen date
                    Intent i = new Intent(getApplicationContext(),DealerDepositHistoryActivity.class);
                    i.putExtra("dateSelected",currentDate);
                    startActivity(i);
                    // Finishing leaves only the new instance on the back stack, so Back does not
                    // return to the previous day's list.
                    finish();
                }

            };

            // Each chosen date starts a fresh instance with a new Calendar, so the picker always
            // opens on today rather than on the date last chosen.
            DatePickerDialog dialog = new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
