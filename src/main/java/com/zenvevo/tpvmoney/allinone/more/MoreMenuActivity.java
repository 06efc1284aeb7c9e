/*
 * Shows a grid of cards and maps each tap to a destination. Four cards start other activities
 * (invoice payment screens and CustomersActivity), and three only show an info toast. Every
 * listener starts its activity from the application context and leaves this screen open, so back
 * navigation returns here.
 */
package com.zenvevo.tpvmoney.allinone.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.clients.CustomersActivity;
import com.zenvevo.tpvmoney.allinone.payinvoice.NewInvoiceCANAL;
import com.zenvevo.tpvmoney.allinone.payinvoice.PayInvoiceOneaActivity;
import com.zenvevo.tpvmoney.allinone.payinvoice.PayInvoiceSonabelActivity;

public class MoreMenuActivity extends AppCompatActivity{

    /**
     * Seven cards, each looked up once in onCreate. Their view ids do not always match the field
     * names: cardCni comes from R.id.cardCni, but cardOrUnit comes from R.id.uniteOr.
     */
    CardView cardSonabel, cardCanal, cardCni, cardOrUnit, cardMoovUnit, cardTelUnit, cardOnea;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_menu);

        // Obtention des card
        cardSonabel = findViewById(R.id.factureSonabel);
        cardCanal = findViewById(R.id.cardCanal);
        cardCni = findViewById(R.id.cardCni);
        cardMoovUnit = findViewById(R.id.moovUn);
        cardOrUnit = findViewById(R.id.uniteOr);
        cardTelUnit = findViewById(R.id.uniteTel);
        cardOnea = findViewById(R.id.factureOnea);

        // ecouteur de clic sur le card
        cardSonabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are put on the intent, so the target screen starts with no preset
                // data.
                startActivity(new Intent(getApplicationContext(), PayInvoiceSonabelActivity.class));
            }
        });

        cardCni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card named cardCni leads to the customers list rather than to an invoice
                // screen.
                startActivity(new Intent(getApplicationContext(), CustomersActivity.class));
            }
        });

        cardCanal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), NewInvoiceCANAL.class));
            }
        });

        cardOnea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), PayInvoiceOneaActivity.class));
            }
        });

        // cardOrUnit, cardMoovUnit and cardTelUnit all behave the same way: they show a message
        // only, with no navigation or state change.
        cardOrUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toast.ToastMaker.info(getApplicationContext(), "Bientôt disponiblle").show();
            }
        });

        cardMoovUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toast.ToastMaker.info(getApplicationContext(), "Bientôt disponiblle").show();
            }
        });

        cardTelUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toast.ToastMaker.info(getApplicationContext(), "Bientôt disponiblle").show();
            }
        });


    }
}
