/*
 * Pays a bill by dialling a USSD code for Orange Money or Moov. The two operator images set
 * networkValue when tapped; the send button turns it into a prefix, validates the account number
 * (at least 11 characters) and a non-empty amount, and dials prefix, account, '*', amount and an
 * encoded '#'. The bill type is fixed at "cashpower", so the network choice alone decides the
 * prefix. State passes between the listeners only through fields, so the order is: tap an
 * operator, fill both fields, then send.
 */
package com.zenvevo.tpvmoney.allinone.payinvoice;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvevo.tpvmoney.allinone.R;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import toast.ToastMaker;

public class NewInvoiceONEA extends AppCompatActivity {

    ImageView orangeImg;
    ImageView moovImg;

    Button btnSend;

    EditText noAbonne;
    EditText amountInvoice;



    /**
     * One prefix per operator, each ending in '*' so the account number is the next USSD field.
     */
    String _USSD_OM = "*144*4*2*2*1*1*2*";
    String _USSD_MOOV = "*555*4*3*3*1*2*";


    /**
     * Holds the prefix picked at a send tap and is not cleared afterwards; only choosing the other
     * operator and sending again changes it.
     */
    String ussdNetworkSend = null;

    /**
     * Set to "orange" or "moov" by the image listeners; null until one is tapped.
     */
    String networkValue = null;
    String cashValue = "cashpower"; // no type choice on this screen
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_invoice_onea);



        moovImg = findViewById(R.id.moovSonabel);
        orangeImg = findViewById(R.id.omSonabel);
        btnSend = findViewById(R.id.btnSend);

        noAbonne = findViewById(R.id.noAbonne);
        amountInvoice = findViewById(R.id.amountInvoice);


        orangeImg.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Gives the tapped image the highlight drawable and removes the other's
                        // background, so only one operator shows as selected.
                        orangeImg.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gradient_style_radiuslittle));
                        moovImg.setBackgroundResource(0);
                        networkValue = "orange";
                    }
                }
        );

        moovImg.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        moovImg.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gradient_style_radiuslittle));
                        orangeImg.setBackgroundResource(0);
                        networkValue = "moov";

                    }
                }
        );


        btnSend.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {



                        // Chooses the prefix from the operator; if no operator was tapped, no
                        // branch runs and the field stays null on a first tap.
                        if ("cashpower".equals(cashValue) && "orange".equals(networkValue) ) {
                            ussdNetworkSend = _USSD_OM;
                        } else if ("cashpower".equals(cashValue) && "moov".equals(networkValue) ) {

                            ussdNetworkSend = _USSD_MOOV;

                        }

                        if (ussdNetworkSend == null) {
                            ToastMaker.make(getApplicationContext(), "Veuillez sélectionner le réseau", Toast.LENGTH_SHORT).show();
                        }
                        if (cashValue == null) {
                            ToastMaker.make(getApplicationContext(), "Veuillez sélectionner le type de facture", Toast.LENGTH_SHORT).show();
                        }

                        // The generic toast and return fire when any of the four is missing: an
                        // empty amount or an account number under 11 characters stops the call.
                        if (amountInvoice.getText().toString().isEmpty() || noAbonne.getText().toString().length() <11 || ussdNetworkSend == null || cashValue == null) {
                            ToastMaker.make(getApplicationContext(), "Veuillez remplir correctement les champs", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // No USSD prefix chosen: do not dial an incomplete code
                        if (ussdNetworkSend == null) {
                            return;
                        }

                        // Example: Moov, account 12345678901 and amount 3000 give
                        // *555*4*3*3*1*2*12345678901*3000%23, where %23 is the encoded '#' so the
                        // tel: URI keeps it instead of treating it as a fragment.
                        String ussd = ussdNetworkSend + noAbonne.getText().toString()+"*"+amountInvoice.getText().toString()+
                                Uri.encode("#") ;


                        // ACTION_CALL dials at once and needs the CALL_PHONE permission: while it
                        // is not granted, it is asked for and nothing is dialled.
                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 1; no result handler here dials afterwards, so the user
                            // taps send again after granting.
                            ActivityCompat.requestPermissions(NewInvoiceONEA.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + ussd));
                        startActivity(intent);

                    }
                }
        );
    }
}
