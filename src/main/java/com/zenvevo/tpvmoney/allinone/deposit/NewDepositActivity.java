/*
 * Collects a network choice, a phone number and an amount, then places a USSD deposit request by
 * dialing it through the phone app. Tapping either network image sets ussdNetworkSend, the prefix
 * that the send handler later joins with the typed fields. The send handler validates its inputs,
 * requests the call permission if it is missing, and builds a tel: intent. When the stored calling
 * setting is false and at least two call-capable accounts exist, simOnPhone picks the account the
 * call is pinned to by matching carrier names.
 */
package com.zenvevo.tpvmoney.allinone.deposit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.utils.SessionManager;

import java.util.List;

public class NewDepositActivity extends AppCompatActivity {
    TextInputEditText amount, phone;
    Button depositSend;
    /**
     * USSD prefixes for the two networks. The dialed string is prefix + phone + "*" + amount +
     * "#", so each prefix carries its own trailing "*".
     */
    String _USSD_OM_DEPOSIT_NATIO = "*144*2*", _USSD_MOOV_DEPOSIT_NATIO = "*555*1*";
    ImageView omDeposit, moovDeposit;
    /**
     * Stays null until a network image is tapped. The send handler refuses to dial while it is
     * null, and compares it with the Moov prefix to choose which carrier names to match.
     */
    String ussdNetworkSend = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_deposit);

        depositSend = findViewById(R.id.depositSend);
        phone = findViewById(R.id.phoneNumber);
        amount = findViewById(R.id.amount);

        omDeposit = findViewById(R.id.omDeposit);
        moovDeposit = findViewById(R.id.moovDeposit);

        omDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights this image and clears the other's background, so only the last-tapped
                // network looks selected and its prefix is the one stored.
                omDeposit.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gradient_style_radiuslittle));
                moovDeposit.setBackgroundResource(0);
                ussdNetworkSend = _USSD_OM_DEPOSIT_NATIO;
            }
        });

        moovDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moovDeposit.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gradient_style_radiuslittle));
                omDeposit.setBackgroundResource(0);
                ussdNetworkSend = _USSD_MOOV_DEPOSIT_NATIO;
            }
        });


        depositSend.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View view) {
                String valAmount = amount.getText().toString();
                String valPhone = phone.getText().toString();

                // The checks run in this order and stop at the first failure: network, then a
                // phone of at least five characters, then a non-empty amount. The amount is never
                // checked to be numeric.
                if(ussdNetworkSend == null){
                    toast.ToastMaker.error(getApplicationContext(), "Veuillez selectionner le réseau", Toast.LENGTH_SHORT).show();
                }else if(valPhone.length() <5){
                    toast.ToastMaker.error(getApplicationContext(), "Contact incorrect", Toast.LENGTH_SHORT).show();
                }else if(valAmount.isEmpty()){
                    toast.ToastMaker.error(getApplicationContext(), "Montant incorrect", Toast.LENGTH_SHORT).show();
                }else {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // When the permission is missing, the click only triggers the request and
                        // returns. Nothing is dialed until a later click after the permission is
                        // granted.
                        ActivityCompat.requestPermissions(NewDepositActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        return;
                    }
                    // The "#" is percent-encoded because a raw "#" in a tel: URI would start the
                    // fragment and drop out of the number. Example: the Orange prefix, phone
                    // 12345678 and amount 5000 give tel:*144*2*12345678*5000%23.
                    String hash = Uri.encode("#");
                    TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
                    if (telecomManager != null) {
                        List<PhoneAccountHandle> accountHandles = telecomManager.getCallCapablePhoneAccounts();
                        PhoneAccountHandle[] simArray = accountHandles.toArray(new PhoneAccountHandle[0]);
                        String ussdCode = ussdNetworkSend + valPhone + "*" + valAmount + hash;
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussdCode));

                        // Add the selected SIM card to the intent if available && calling Setting IS FALSE
                        SessionManager sessionManager = new SessionManager(getApplicationContext());
                        boolean callingSetting = sessionManager.getCallingSetting();
                        // The call is pinned to an account only when there are two or more
                        // accounts and the calling setting is off. Otherwise the intent carries no
                        // account extra.
                        if(!callingSetting && simArray.length >=2) {
                            if (ussdNetworkSend.equals(_USSD_MOOV_DEPOSIT_NATIO)) intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", simArray[simOnPhone("onatel", "moov")]);
                            else intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", simArray[simOnPhone("orange", "celtel")]);
                        }
                        // The call permission is asked for above when missing; should it be
                        // revoked meanwhile, startActivity throws SecurityException, caught here.
                        try {
                            startActivity(intent);
                        }catch (SecurityException e){
                            e.printStackTrace();
                        }

                    }
                }

            }
        });

    }
    /**
     * Returns the SIM slot index of the first active subscription whose lowercased carrier name
     * contains either argument, so both arguments must be lowercase. If nothing matches, it
     * returns the slot of the last subscription visited. Below LOLLIPOP_MR1 it returns 0. Example:
     * slot 0 named "orange x" and slot 1 named "moov x", called with ("onatel", "moov"), return 1.
     */
    @SuppressLint("MissingPermission")
    public int simOnPhone(String TELECEL, String ONATEL) {
        int simSelected = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(this);
            List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();

            for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
                String carrierName = subscriptionInfo.getCarrierName().toString();
                simSelected = subscriptionInfo.getSimSlotIndex();
                if (carrierName.toLowerCase().contains(TELECEL) || carrierName.toLowerCase().contains(ONATEL)) {
                    return subscriptionInfo.getSimSlotIndex();
                }
            }
        }

        return simSelected;
    }
}
