/*
 * Displays the text passed in the "print" extra and sends it to a printer over Bluetooth as
 * ESC/POS. The print button calls printBluetooth directly with the currently selected device,
 * while browseBluetoothDevice lets the user pick one of the devices listed by BluetoothConnections
 * from a dialog and then prints. printBluetooth hands a printer built by PrintUtils from
 * selectedDevice and textToPrint to an AsyncBluetoothEscPosPrint task. onActivityResult routes the
 * CONNECT_DEVICE and ENABLE_BT request codes to myOpertion.
 */
package com.zenvevo.tpvmoney.allinone.payinvoice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.utils.IPrinterOpertion;
import com.zenvevo.tpvmoney.allinone.utils.PrintUtils;
import com.zenvevo.tpvmoney.allinone.utils.async.AsyncBluetoothEscPosPrint;
import com.zenvevo.tpvmoney.allinone.utils.async.AsyncEscPosPrint;
import com.zenvevo.tpvmoney.allinone.utils.async.AsyncEscPosPrinter;

import connection.BluetoothConnection;
import connection.BluetoothConnections;

import printer.PrinterDriver;

import java.util.Locale;

public class PrintingDetailActivity extends AppCompatActivity {

    private static boolean isConnected;
    private PrinterDriver mPrinter;
    private IPrinterOpertion myOpertion;

    TextView printText;
    Button printBtn;
    /**
     * Null stands for the "Default printer" entry; it starts null and is passed to PrintUtils as
     * is when printing before any choice in the dialog.
     */
    private BluetoothConnection selectedDevice;
    private int currIndex = 0;
    private byte datas[] = new byte[0];
    public static final int CONNECT_DEVICE = 1;
    public static final int ENABLE_BT = 2;
    String textToPrint = "";
    private final Locale locale = new Locale("id", "ID");
    private boolean isContinue = true;

    @SuppressLint("MissingPermission")
    public void browseBluetoothDevice() {

        // When getConnections returns null, no dialog is shown and nothing is printed.
        final BluetoothConnection[] bluetoothDevicesList = (new BluetoothConnections()).getConnections();
        if (bluetoothDevicesList != null) {
            // One slot more than the device list, because index 0 holds the default entry and the
            // device at position i is stored at i+1.
            String[] items  = new String[bluetoothDevicesList.length + 1];
            items[0] = "Default printer";
            int i = 0;

            for(BluetoothConnection device : bluetoothDevicesList) {
                items[++i] = device.device.getName();
            }

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Choisissez l'imprimante...");
            alertDialog.setItems(items, (di , which) -> {
                // Shifts the dialog position back by one: with two devices, tapping the third item
                // gives which 2, index 1 and bluetoothDevicesList[1]; tapping the first item gives
                // -1 and the default.
                int index = which - 1;
                if (index == -1) {
                    selectedDevice = null;
                } else {
                    selectedDevice = bluetoothDevicesList[index];
                }
                printBluetooth();
            });

            Dialog alert = alertDialog.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
    }

    public void initView() {
        printBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printBluetooth();

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case PrintingDetailActivity.CONNECT_DEVICE:
                if (resultCode == RESULT_OK) {
                    // Opening the connection runs on a new thread, off the main thread that
                    // delivered this result.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            myOpertion.open(data);
                        }
                    }).start();
                }
                break;
            case PrintingDetailActivity.ENABLE_BT:
                if (resultCode == RESULT_OK) {
                    myOpertion.chooseDevice();
                }
                else {
                    Toast.makeText(this, R.string.bt_not_enabled, Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printing_detail);

        printText = findViewById(R.id.textForPrinting);
        printBtn = findViewById(R.id.printBtn);
        Intent intent = getIntent();
        // initView uses printBtn, so it must run after findViewById has assigned it.
        initView();

        if (intent != null) {
            textToPrint = intent.getStringExtra("print");
            // Four newlines are appended only to the text sent to the printer, not to the text
            // shown on screen.
            textToPrint = textToPrint+"\n\n\n\n";
            printText.setText(intent.getStringExtra("print"));

        }

    }

    public void printBluetooth() {
        // Both callbacks are empty, so neither a failed nor a successful print gives the user any
        // feedback from this activity.
        new AsyncBluetoothEscPosPrint(this, new AsyncEscPosPrint.OnPrintFinished() {
            @Override
            public void onError(AsyncEscPosPrinter asyncEscPosPrinter, int codeException) {
            }

            @Override
            public void onSuccess(AsyncEscPosPrinter asyncEscPosPrinter) {
            }
        }).execute(PrintUtils.getAsyncEscPosPrinter(selectedDevice, textToPrint));

    }
    
}
