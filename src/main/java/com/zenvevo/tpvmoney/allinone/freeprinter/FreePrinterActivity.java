/*
 * Lets the user type text, optionally pick a gallery image, and print both on a Bluetooth printer.
 * onCreate takes the first connection returned by BluetoothConnections as the printer, and hides
 * the send button when none can be obtained. printNoteBluetooth reads printText and imageUri to
 * build either a text-only job or a text-and-image job, and runs it through
 * AsyncBluetoothEscPosPrint. browseBluetoothDevice offers a dialog that swaps selectedDevice
 * before printing, and the clear button resets text and image so the next print is text-only.
 */
package com.zenvevo.tpvmoney.allinone.freeprinter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.utils.PrintUtils;
import com.zenvevo.tpvmoney.allinone.utils.async.AsyncBluetoothEscPosPrint;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

import connection.BluetoothConnection;
import connection.BluetoothConnections;
import imagepicker.ImagePickerBuilder;
import imagesource.ImageSource;
import androidx.core.content.ContextCompat;
import toast.ToastMaker;

public class FreePrinterActivity extends AppCompatActivity {

    private EditText editText;
    private Button btnSend;
    private Button btnImg;

    private Button btn_clear;
     Uri imageUri;
    ImageView imageView;

    /**
     * Printer used by every print job; it is set in onCreate and by the chooser dialog, which
     * stores null for its default entry.
     */
    private BluetoothConnection selectedDevice;

    /**
     * Text captured from the edit field when send is pressed; printNoteBluetooth reads this value
     * rather than the field itself.
     */
    String printText = "";

    /**
     * Convert the Uri to the bytes of image data.
     *
     * @param uri     The Uri objects, indicates the url of image to be used.
     * @param context The context to get the resolution, for which to get the image data.
     * @return The byte[] convert from Uri.
     */
    private static byte[] getImageDataFromUri(Uri uri, Context context){
        try {
            // Decodes the whole image and re-encodes it as PNG; the quality value 100 has no
            // effect on PNG output, which is lossless.
            Bitmap bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the stream could not be opened, so callers get null instead of an
        // exception.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_printer);
        editText = findViewById(R.id.tv_ble_content);
        btnSend = findViewById(R.id.btn_send);
        btnImg = findViewById(R.id.btn_img);
        imageView=findViewById(R.id.imageView);

        try {
            // Indexing throws when the returned array is empty or null, and the catch then hides
            // the send button so printing cannot start without a printer.
            selectedDevice = new BluetoothConnections().getConnections()[0];
            btnSend.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            btnSend.setVisibility(View.GONE);
            ToastMaker.makeText(getApplicationContext(), "Connexion à l'imprimante échouée", Toast.LENGTH_SHORT).show();
        }

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printText = editText.getText().toString();
                printNoteBluetooth();
            }
        });


        btnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePickerBuilder imagePickerBuilder=new ImagePickerBuilder(FreePrinterActivity.this);
                imagePickerBuilder.source = ImageSource.GALLERY;
                imagePickerBuilder.crop = true;
                // Size limit of 1024 * 1024 = 1,048,576 bytes, with cropping to 1080 x 1080.
                imagePickerBuilder.maxFileSize = 1024 * 1024;
                imagePickerBuilder.width = 1080;
                imagePickerBuilder.height = 1080;
                imagePickerBuilder.start();
            }
        });

        btn_clear = findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                // Clearing imageUri sends the next print down the text-only branch of
                // printNoteBluetooth.
                imageUri = null;
                imageView.setImageResource(android.R.color.transparent);
            }
        });
    }


    public void browseBluetoothDevice() {
        BluetoothConnections connections = new BluetoothConnections();
        BluetoothConnection[] bluetoothDevicesList = connections.getConnections();

        if (bluetoothDevicesList != null) {
            int i = 0;
            // One slot more than the device count, because slot 0 holds the default entry; with 2
            // devices the array has 3 entries.
            String[] bluetoothDevices = new String[bluetoothDevicesList.length + 1];
            bluetoothDevices[0] = "Default printer";
            for (BluetoothConnection device : bluetoothDevicesList) {

                // Below needed permission check
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    // Without BLUETOOTH_CONNECT the method returns before any dialog is shown,
                    // because device names cannot be read without that permission.
                    return;
                }
                // The pre-increment fills slots 1 to n, so the device at list index k lands in
                // slot k + 1.
                bluetoothDevices[++i] = device.device.getName();
            }

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(FreePrinterActivity.this);
            alertDialog.setTitle("Choisissez l'imprimante...");
            alertDialog.setItems(bluetoothDevices, (dialog, which) -> {

                // Item 0 is the default printer
                int index = which - 1;
                // Shifting by one maps the dialog row back to the device array: row 2 gives index
                // 1, the second device, and row 0 gives -1.
                if (index == -1) {
                    selectedDevice = null;
                } else {
                    selectedDevice = bluetoothDevicesList[index];
                }
                // Choosing a row prints at once with the current printText and imageUri.
                printNoteBluetooth();

            });

            AlertDialog alert = alertDialog.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();

        }
    }

    /*==========================================PRINTING COMMAND===================================*/

    public void printNoteBluetooth() {

        // The image branch runs only while an image is selected; imageUri is set in
        // onActivityResult and cleared by the clear button.
        if (imageUri == null){

            new AsyncBluetoothEscPosPrint(this).execute(PrintUtils.getAsyncEscPosPrinter(
                    selectedDevice, printText
            ));

        }else {

            new AsyncBluetoothEscPosPrint(this).execute(PrintUtils.printWithImg(selectedDevice,printText,getApplicationContext(),imageUri));

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (data.getData() != null) {

                Uri uri = data.getData();

                // Kept so that the next print includes this image.
                imageUri = uri;

                //Display the selected image to imageview.
                imageView.setImageURI(uri);
            }
        } else {
            /*Indique que la selection a échoué*/
            ToastMaker.makeText(getApplicationContext(), "Image non sélectionnée", Toast.LENGTH_SHORT).show();
        }
    }
}
