/*
 * Lists the withdrawals for one day, in "dd-MM-yyyy" format, offers a live text filter, and has a
 * popup that searches by phone number. The day is today unless a "dateSelected" extra is present.
 * Choosing a date in the date picker does not refresh the list in place; it starts a new instance
 * of this activity with the chosen date and finishes the current one. The text filter always
 * starts from arrayList, and a phone search replaces arrayList, so filtering after a search
 * narrows the search results rather than the day's list.
 */
package com.zenvevo.tpvmoney.allinone.withdral;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class WithdralActivity extends AppCompatActivity {
    protected WithdralAdapter customAdapter;
    /**
     * Base list that the text filter reads; onCreate fills it and a phone search replaces it.
     */
    ArrayList<WithdralModel> arrayList;
    private ListView listView;
    private EditText search;
    protected WithdralService withdralservice;

    //Calendar variable
    final Calendar myCalendar= Calendar.getInstance();

    /**
     * Opens a popup with a phone field; its search button loads the matches into the list and
     * closes the popup.
     */
    public void customPopupSearch(){

        //Creating alertDialog Builder
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(WithdralActivity.this);
        dialogBuilder.setIcon(R.mipmap.ic_launcher);
        dialogBuilder.setTitle("Recherche globale");


        View view = getLayoutInflater().inflate(R.layout.search_popup, null);

        //Recuperation des éléments dans le popup search
        EditText phoneNumber = view.findViewById(R.id.phoneNumberSearch);
        Button  btnsend = view.findViewById(R.id.search_button);

        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);

        //finally creating the alert dialog and displaying it
        dialogBuilder.create();
        // show() returns the dialog so the button handler can dismiss it after a successful
        // search.
        final AlertDialog dialog = dialogBuilder.show();

        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // The results replace arrayList before the adapter is rebuilt. On an exception
                    // the popup stays open and an error toast shows the message.
                    arrayList = withdralservice.searchDataPhoneAllTransaction(phoneNumber.getText().toString());

                    customAdapter = new WithdralAdapter(WithdralActivity.this, arrayList, withdralservice);
                    listView.setAdapter(customAdapter);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    toast.ToastMaker.error(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdral);

        //Service mangement
        withdralservice = new WithdralService(this);
        listView = findViewById(R.id.invoice_list_view_id);
        Intent intent = getIntent();
        // Any extras bundle is enough to take this branch; the "dateSelected" key itself is not
        // checked, so a missing key passes null to the query.
        if(intent != null && intent.getExtras() != null){
            String dateSelected = intent.getStringExtra("dateSelected");
            arrayList = withdralservice.getAllWithdrallByDate(dateSelected);
        }else{
            // Formats today with day, month and four-digit year separated by dashes, the same
            // pattern the date picker sends back through the extra.
            String date = new SimpleDateFormat("dd-MM-yyyy").format(myCalendar.getTime());
            arrayList = withdralservice.getAllWithdrallByDate(date);
        }



        customAdapter = new WithdralAdapter(WithdralActivity.this, arrayList, withdralservice);
        listView.setAdapter(customAdapter);

        //Mise en place de la recherche
        search = findViewById(R.id.user_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();

                ArrayList<WithdralModel> tempArrayList = new ArrayList<WithdralModel>();
                // A row is kept when its phone or its amount contains the typed text, ignoring
                // case. For example, "50" keeps an amount of "5000". Empty text matches every row,
                // so clearing the box restores the full list.
                for(WithdralModel c: arrayList){

                    if ((c.getCustomerPhone().toLowerCase().contains(text.toLowerCase())) || (c.getDepositAmount().toLowerCase().contains(text.toLowerCase()))) {
                        tempArrayList.add(c);
                    }
                }
                // A new adapter is built on every keystroke; the base list itself is never changed
                // by filtering.
                customAdapter = new WithdralAdapter(WithdralActivity.this, tempArrayList,withdralservice);
                listView.setAdapter(customAdapter);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }

        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.history_option_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.search_with_phone) {
            customPopupSearch();
            return true;
        } else if(id == R.id.history_action) {


            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    // The picker's month is zero-based, like Calendar.MONTH, so it is stored
                    // without adjustment.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // perform the date formatting

                    String date = new SimpleDateFormat("dd-MM-yyyy").format(myCalendar.getTime());

                    // Restarts this screen with the chosen date and finishes the current one, so
                    // back navigation does not return to the previous day.
                    Intent intent = new Intent(getApplicationContext(), WithdralActivity.class);
                    intent.putExtra("dateSelected", date);
                    startActivity(intent);
                    finish();
                }

            };


            // Now  create and show the DatePickerDialog
            new DatePickerDialog(this, date,
                    myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();



            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
