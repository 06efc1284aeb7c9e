/*
 * Handles the broadcast from the daily alarm set in NotificationHelper.scheduleDailyNotification
 * by posting one fixed greeting through NotificationHelper.showNotification.
 */
package com.zenvevo.tpvmoney.allinone.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DailyNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Code to show the notification
        NotificationHelper.showNotification(context,"Northwind Software", "Bonne journée, que votre journée soit fructueuse. TPV Mobile Money l'application de gestion des points de ventes mobile money.\nSim agent - Dealers cette application est la vôtre");
    }
}
