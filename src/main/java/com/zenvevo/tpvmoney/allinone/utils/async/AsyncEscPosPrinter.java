package com.zenvevo.tpvmoney.allinone.utils.async;

import android.graphics.Bitmap;

import connection.BluetoothConnection;

/**
 * One print job: the printer to use (null for the default printer), the text and an optional
 * image printed above it.
 */
public class AsyncEscPosPrinter {

    public BluetoothConnection printerConnection;
    public final String textToPrint;
    public Bitmap bitmap;

    public AsyncEscPosPrinter(BluetoothConnection printerConnection, String textToPrint) {
        this.printerConnection = printerConnection;
        this.textToPrint = textToPrint;
    }
}
