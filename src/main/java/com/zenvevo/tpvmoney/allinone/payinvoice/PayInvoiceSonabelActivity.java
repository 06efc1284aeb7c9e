/*
 * Shows the stored invoices in a searchable list and lets the user open the screen for adding a
 * new one. onCreate creates one PayInvoiceSonabelService, loads every row through it into
 * arrayList, and hands both the list and the service to a PayInvoiceSONABELAdapter. Each change to
 * the search box builds a new adapter over the matching subset of arrayList, while the full list
 * itself stays as loaded.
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

public class PayInvoiceSonabelActivity extends AppCompatActivity {

    private FloatingActionButton floatingActionButton;
    protected PayInvoiceSONABELAdapter customAdapter;
    private ListView listView;
    protected PayInvoiceSonabelService payInvoiceService;
    /**
     * Full list loaded once in onCreate; the search always filters this list rather than the
     * subset shown last, so deleting characters brings earlier matches back.
     */
    ArrayList<PayInvoiceSonabelModel> arrayList;
    private EditText search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_invoice_sonabel);
        payInvoiceService = new PayInvoiceSonabelService(PayInvoiceSonabelActivity.this);

        listView = findViewById(R.id.invoice_list_view_id);
        floatingActionButton = findViewById(R.id.floatBtnInvoice);
        // The list is read only here, and onStart does nothing beyond the superclass, so rows
        // added after this point are not shown unless onCreate runs again.
        arrayList = payInvoiceService.getAllInvoiceSonabel();
        customAdapter = new PayInvoiceSONABELAdapter(PayInvoiceSonabelActivity.this, arrayList, payInvoiceService);
        listView.setAdapter(customAdapter);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 Intent intent = new Intent(getApplicationContext(), NewInvoiceSONABEL.class);
                 startActivity(intent);
            }
        });

        search = findViewById(R.id.user_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                ArrayList<PayInvoiceSonabelModel> tempArrayList = new ArrayList<>();
                // Matching is a case-insensitive substring test on the account number or the
                // account name; for example "ab" matches an account number "AB12". Empty text
                // matches every row because contains of an empty string is true.
                String text = charSequence.toString().toLowerCase();
                for (PayInvoiceSonabelModel model : arrayList) {
                    if (model.getAccountNumber().toLowerCase().contains(text) || model.getNameOfCompt().toLowerCase().contains(text)) {
                        tempArrayList.add(model);
                    }
                }
                customAdapter = new PayInvoiceSONABELAdapter(PayInvoiceSonabelActivity.this, tempArrayList, payInvoiceService);
                listView.setAdapter(customAdapter);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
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
