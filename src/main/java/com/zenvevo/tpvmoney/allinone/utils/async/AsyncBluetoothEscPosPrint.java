package com.zenvevo.tpvmoney.allinone.utils.async;

import android.content.Context;

import connection.BluetoothConnection;
import connection.BluetoothConnections;

/**
 * Prints over Bluetooth. A job without a printer goes to the first bonded device, the
 * "Default printer" of the printer choice dialogs.
 */
public class AsyncBluetoothEscPosPrint extends AsyncEscPosPrint {

    public AsyncBluetoothEscPosPrint(Context context) {
        this(context, null);
    }

    public AsyncBluetoothEscPosPrint(Context context, OnPrintFinished onPrintFinished) {
        super(onPrintFinished);
    }

    @Override
    protected Integer doInBackground(AsyncEscPosPrinter... printersData) {
        AsyncEscPosPrinter printer = printersData[0];
        if (printer.printerConnection == null) {
            BluetoothConnection[] connections = new BluetoothConnections().getConnections();
            if (connections != null && connections.length > 0) {
                printer.printerConnection = connections[0];
            }
        }
        return super.doInBackground(printersData);
    }
}
