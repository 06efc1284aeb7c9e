/*
 * Lists saved invoices and lets the user filter them or start a new payment. In onCreate it reads
 * every record from PayInvoiceSonabelService into arrayList and shows them through
 * PayInvoiceSONABELAdapter. The floating button opens NewInvoiceONEA, and each change in the
 * search field rebuilds the list from the full arrayList. arrayList is never filtered in place, so
 * deleting typed characters brings rows back.
 */
package com.zenvevo.tpvmoney.allinone.payinvoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvevo.tpvmoney.allinone.R;

import java.util.ArrayList;

public class PayInvoiceOneaActivity extends AppCompatActivity {

    /**
     * Passed to every adapter built here, including the filtered ones, so all of them share one
     * service instance.
     */
    protected PayInvoiceSonabelService payInvoiceService;

    /**
     * Full, unfiltered list loaded once in onCreate; filtering reads from it and never changes it.
     */
    ArrayList<PayInvoiceSonabelModel> arrayList;


    private ListView listView;

    protected PayInvoiceSONABELAdapter customAdapter;

    private FloatingActionButton floatingActionButton;
    private EditText search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_invoice_sonabel);



        payInvoiceService = new PayInvoiceSonabelService(PayInvoiceOneaActivity.this);

        listView = findViewById(R.id.invoice_list_view_id);
        floatingActionButton = findViewById(R.id.floatBtnInvoice);

        // The list is read only here; onStart does not reload it, so a record saved later shows
        // once the activity is created again.
        arrayList = payInvoiceService.getAllInvoiceSonabel();

        customAdapter = new PayInvoiceSONABELAdapter(PayInvoiceOneaActivity.this, arrayList, payInvoiceService);
        listView.setAdapter(customAdapter);

        floatingActionButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(
                                getApplicationContext(), NewInvoiceONEA.class
                        ));
                    }
                }
        );


        search = findViewById(R.id.user_search);
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                ArrayList<PayInvoiceSonabelModel> tempArrayList = new ArrayList<>();

                // Keeps the rows whose account number or account name contains the typed text,
                // ignoring case.
                String text = s.toString().toLowerCase();
                for (PayInvoiceSonabelModel c : arrayList) {
                    if (c.getAccountNumber().toLowerCase().contains(text) || c.getNameOfCompt().toLowerCase().contains(text)) {
                        tempArrayList.add(c);
                    }
                }
                // A new adapter is set on each keystroke with the filtered copy, instead of
                // changing the adapter that is already shown.
                customAdapter = new PayInvoiceSONABELAdapter(PayInvoiceOneaActivity.this, tempArrayList, payInvoiceService);
                listView.setAdapter(customAdapter);
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
