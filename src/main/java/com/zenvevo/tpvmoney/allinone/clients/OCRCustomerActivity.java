/*
 * Takes a camera photo, runs ML Kit Latin text recognition on it, shows the text and saves it with
 * a phone number as a new customer. onCreate builds the recognizer and launches the camera at
 * once. The image comes back in onActivityResult, which sets imageUri and calls recognizeText().
 * On success that method fills the `recognizeText` field. Save requires a phone and a non-empty
 * `recognizeText`, and Redo starts another capture. Save and back both start a new
 * CustomersActivity and finish this screen.
 */
package com.zenvevo.tpvmoney.allinone.clients;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.zenvevo.tpvmoney.allinone.R;

import java.io.IOException;

public class OCRCustomerActivity extends AppCompatActivity {
    /**
     * Set only by a successful result that carries data.
     */
    Uri imageUri;
    /**
     * Empty until a scan succeeds; the save button refuses while it is empty. The field shares its
     * name with the method.
     */
    String recognizeText="";

    /**
     * Created in onCreate before the first camera launch, so it exists when a result arrives.
     */
    TextRecognizer textRecognizer;


    TextView ocrTextView;
    EditText phoneEdt;
    Button btnRedo,btnSave;

    // Starts an image capture from the camera; the result arrives in onActivityResult
    private void launchCamera() {
        imagepicker.ImagePickerBuilder imagePicker = new imagepicker.ImagePickerBuilder(this);
        imagePicker.source = imagesource.ImageSource.CAMERA;
        imagePicker.crop = true;
        // maxFileSize is set to 1024 * 1024 = 1,048,576; width and height are both 1080.
        imagePicker.maxFileSize = 1024 * 1024L;
        imagePicker.width = 1080;
        imagePicker.height = 1080;
        imagePicker.start();
    }

    private void recognizeText() {
        // Without an image nothing happens.
        if (imageUri != null) {
            try {
                InputImage inputImage = InputImage.fromFilePath(this, imageUri);
                Task<Text> result = textRecognizer.process(inputImage);
                // On success, the text replaces any earlier scan and is displayed. A failure shows a
                // message, and recognizeText keeps its previous value.
                result.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Text>() {
                    @Override
                    public void onSuccess(Text text) {
                        recognizeText=text.getText();
                        ocrTextView.setText(recognizeText);

                    }
                });
                result.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        toast.ToastMaker.error(getApplicationContext(),"Texte non reconnu" , Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (IOException e) {
                // An unreadable image file only prints the trace; no toast is shown and the
                // previous text stays.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so every result is treated as the captured image; an OK
        // result without data does nothing, and any other result code shows an error toast.
        if (resultCode == RESULT_OK) {
            if (data.getData() != null) {
                imageUri = data.getData();
                recognizeText();
            }
        } else {
            toast.ToastMaker.error(getApplicationContext(),"Image non sélectionnée" , Toast.LENGTH_SHORT).show();
        }


    }
    @Override
    public void onBackPressed() {
        // CustomersActivity finished itself when it opened this screen, so a new one is started to
        // return to the list.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),CustomersActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocrfor_customer_activity);
        ocrTextView = findViewById(R.id.ocrTextView);
        btnRedo=findViewById(R.id.btnRedo);
        btnSave= findViewById(R.id.btnSave);
        phoneEdt=findViewById(R.id.phoneocrcust);

        textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The phone is checked first, so a missing phone is reported before a missing
                // scan.
                if(phoneEdt.getText().toString().equals("")){
                    toast.ToastMaker.error(getApplicationContext(),"Veuillez remplir le contact" , Toast.LENGTH_SHORT).show();

                }else if(recognizeText.isEmpty()){
                    toast.ToastMaker.error(getApplicationContext(),"Veuillez scanner au moins une CNI" , Toast.LENGTH_SHORT).show();
                }else {
                    // addCustomer writes only the phone and the recognized text.
                    CustomersModel customer = new CustomersModel(phoneEdt.getText().toString(), recognizeText);

                    try {
                        new CustomersService(getApplicationContext()).addCustomer(customer);
                        startActivity(new Intent(getApplicationContext(), CustomersActivity.class));
                        finish();
                        // Uses the application context, so the toast still shows after this
                        // activity has finished.
                        toast.ToastMaker.success(getApplicationContext(), "Enregistrée avec succès").show();

                    } catch (Exception e) {
                        // If the insert or the activity start throws, its message is shown and
                        // this screen stays open.
                        toast.ToastMaker.error(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        btnRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new capture; the earlier text stays in place until a new recognition
                // succeeds.
                launchCamera();
            }
        });

        // The camera opens as soon as the screen is created, so the user starts by taking a photo.
        launchCamera();

    }
}
