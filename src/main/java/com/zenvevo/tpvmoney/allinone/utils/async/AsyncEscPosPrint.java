package com.zenvevo.tpvmoney.allinone.utils.async;

import android.os.AsyncTask;

import printer.PrinterDriver;

/**
 * Sends a print job to its printer in the background: ESC @, then the image if any, then the
 * text ended by a line feed, then ESC d to feed the paper below it for tearing off. The result
 * goes to the OnPrintFinished listener, when one is given.
 */
public abstract class AsyncEscPosPrint extends AsyncTask<AsyncEscPosPrinter, Integer, Integer> {

    public static final int FINISH_SUCCESS = 1;
    public static final int FINISH_NO_PRINTER = 2;
    public static final int FINISH_PRINTER_DISCONNECTED = 3;

    private final OnPrintFinished onPrintFinished;
    private AsyncEscPosPrinter printer;

    public AsyncEscPosPrint(OnPrintFinished onPrintFinished) {
        this.onPrintFinished = onPrintFinished;
    }

    @Override
    protected Integer doInBackground(AsyncEscPosPrinter... printersData) {
        printer = printersData[0];
        if (printer.printerConnection == null) {
            return FINISH_NO_PRINTER;
        }
        PrinterDriver driver = new PrinterDriver(printer.printerConnection.device, null);
        driver.reset();
        if (printer.bitmap != null) {
            driver.printBitmap(printer.bitmap);
        }
        // print returns -1 when the connection could not be opened or the write failed; the
        // printer prints a line only on its LF
        int result = driver.print(printer.textToPrint.endsWith("\n") ? printer.textToPrint : printer.textToPrint + "\n");
        driver.setCharStyle(1, 3);
        driver.connection.close();
        return result == 0 ? FINISH_SUCCESS : FINISH_PRINTER_DISCONNECTED;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (onPrintFinished == null) {
            return;
        }
        if (result == FINISH_SUCCESS) {
            onPrintFinished.onSuccess(printer);
        } else {
            onPrintFinished.onError(printer, result);
        }
    }

    public interface OnPrintFinished {
        void onError(AsyncEscPosPrinter asyncEscPosPrinter, int codeException);

        void onSuccess(AsyncEscPosPrinter asyncEscPosPrinter);
    }
}
