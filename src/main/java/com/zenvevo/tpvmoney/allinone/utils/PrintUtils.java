package com.zenvevo.tpvmoney.allinone.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zenvevo.tpvmoney.allinone.utils.async.AsyncEscPosPrinter;

import java.io.FileNotFoundException;

import connection.BluetoothConnection;

/**
 * Builds the print jobs of the printing screens. A null printerConnection prints on the default
 * printer.
 */
public class PrintUtils {

    // PrinterDriver.printBitmap sends images narrower than 240 dots as plain ESC * bands
    private static final int IMAGE_WIDTH = 200;

    public static AsyncEscPosPrinter getAsyncEscPosPrinter(BluetoothConnection printerConnection, String text) {
        return new AsyncEscPosPrinter(printerConnection, text);
    }

    /**
     * Reads the image now and scales it to the print width. An image that cannot be read leaves
     * the job with the text alone.
     */
    public static AsyncEscPosPrinter printWithImg(BluetoothConnection printerConnection, String text, Context context, Uri uri) {
        AsyncEscPosPrinter printer = getAsyncEscPosPrinter(printerConnection, text);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
            if (bitmap != null) {
                printer.bitmap = Bitmap.createScaledBitmap(bitmap, IMAGE_WIDTH, bitmap.getHeight() * IMAGE_WIDTH / bitmap.getWidth(), false);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return printer;
    }

    public static AsyncEscPosPrinter printDetailTrans(BluetoothConnection printerConnection, String cni, String type, String amount, String phone) {
        String text = type + "\n"
                + "Montant: " + amount + "\n"
                + "Telephone: " + phone + "\n"
                + "CNI: " + (cni == null ? "" : cni) + "\n\n\n\n";
        return getAsyncEscPosPrinter(printerConnection, text);
    }
}
