/*
 * Shows toasts for incoming broadcasts. It shows a notice when the action is the SMS-received
 * action, then one toast per message PDU with its decoded body, then a final notice.
 */
package com.zenvevo.tpvmoney.allinone.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import toast.ToastMaker;

public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
            ToastMaker.makeText(context,"message").show();
        }

        Bundle bundle = intent.getExtras();
        String body = "";

        if (bundle != null){
            // The "pdus" extra carries one raw byte array per message part, and each is decoded
            // separately.
            Object[] pdus = (Object[])bundle.get("pdus");
            for(Object pdu:pdus) {
                SmsMessage msg = SmsMessage.createFromPdu((byte[])pdu);
                body = msg.getMessageBody();
                msg.getDisplayOriginatingAddress();

                ToastMaker.makeText(context,"message ="+ body).show();

            }
        }

        // Shown for every broadcast, whatever its action or extras.
        ToastMaker.makeText(context,"message").show();

    }
}
