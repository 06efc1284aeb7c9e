/*
 * Shows a form that builds a USSD withdrawal string from the chosen network, the phone number and
 * an optional code, then dials it with ACTION_CALL. Tapping one of two network images highlights
 * it and stores its prefix in ussdNetworkSend. The send handler checks its inputs in a fixed
 * order, picks the string format by comparing that prefix, and dials only once the call permission
 * is granted.
 */
package com.zenvevo.tpvmoney.allinone.withdral;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.zenvevo.tpvmoney.allinone.R;

import toast.ToastMaker;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class WithdrallSMSActivity extends AppCompatActivity {

    TextInputEditText amount;
    TextInputEditText phone;
    TextInputEditText codeSms;
    Button depositSend;

    /**
     * These prefixes also serve as network markers: the send handler tells the networks apart by
     * comparing against _USSD_OM_WITHDRAWAL_NATIO.
     */
    String _USSD_OM_WITHDRAWAL_NATIO = "*144*3*";
    String _USSD_MOOV_WITHDRAWAL_NATIO = "*555*2*2*";
    /**
     * Null until a network image is tapped; the send handler refuses to go on while it is null.
     */
    String ussdNetworkSend = null;
    String code = "";
    ImageView omDeposit, moovDeposit;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdrall_sms);

        depositSend = findViewById(R.id.depositSend);
        phone = findViewById(R.id.phoneNumber);
        amount = findViewById(R.id.amount);
        omDeposit = findViewById(R.id.omDeposit);
        moovDeposit = findViewById(R.id.moovDeposit);
        codeSms = findViewById(R.id.codeSms);

        omDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                omDeposit.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gradient_style_radiuslittle));
                // Clearing the other image's background keeps only one network highlighted at a
                // time.
                moovDeposit.setBackgroundResource(0);

                ussdNetworkSend = _USSD_OM_WITHDRAWAL_NATIO;
            }
        });

        moovDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moovDeposit.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gradient_style_radiuslittle));
                omDeposit.setBackgroundResource(0);

                ussdNetworkSend = _USSD_MOOV_WITHDRAWAL_NATIO;

            }
        });



        depositSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read on every tap, even for Orange, where the code is not used in the dialled
                // string.
                code = codeSms.getText().toString();
                String samount = amount.getText().toString();
                String sphone = phone.getText().toString();
                String hash;

                // The checks run in order: no network chosen first, then a phone shorter than 5
                // characters; only then is a string built.
                if (ussdNetworkSend == null) {
                    ToastMaker.makeText(getApplicationContext(), "Veuillez selectionner le réseau", Toast.LENGTH_SHORT).show();

                }else if (sphone.length() < 5) {
                    ToastMaker.makeText(getApplicationContext(), "Contact incorrect", Toast.LENGTH_SHORT).show();

                }else if (ussdNetworkSend != null) {
                    String ussdCallSend;
                    // A raw "#" in a tel: URI would start a fragment and be cut off, so it is
                    // encoded as %23.
                    hash = Uri.encode("#");

                    if (ussdNetworkSend.equals(_USSD_OM_WITHDRAWAL_NATIO)) {
                        // Orange form is prefix + phone + "#", e.g. phone P gives "*144*3*P#".
                        ussdCallSend = ussdNetworkSend + sphone + hash;

                    }else {
                        // Moov form puts the code before the phone, e.g. code C and phone P give
                        // "*555*2*2*C*P#"; an empty code leaves "**" in the string.
                        ussdCallSend = ussdNetworkSend + code + "*" + sphone + hash;

                    }
                    // ACTION_CALL dials without user confirmation and needs the CALL_PHONE
                    // permission: while it is not granted, it is asked for and nothing is dialled.
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 1; because this returns, the user must tap send again after
                        // granting.
                        ActivityCompat.requestPermissions(WithdrallSMSActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + ussdCallSend));
                    startActivity(intent);
                }
            }
        });


    }
}
