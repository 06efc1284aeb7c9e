/*
 * Captures a photo with the camera picker, runs ML Kit Latin text recognition on it, and lets the
 * user save the recognized text as identity data for a deposit or withdrawal record. onCreate
 * reads the record reference and type from the launching intent and opens the camera. The picker's
 * result arrives in onActivityResult, which stores imageUri and calls recognizeText. The
 * asynchronous success callback then fills the recognizeText field and the text view, and the save
 * button sends that field to WithdralService or DepositService. The redo button reopens the camera
 * to replace the image and text.
 */
package com.zenvevo.tpvmoney.allinone.ocr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvevo.tpvmoney.allinone.R;
import com.zenvevo.tpvmoney.allinone.deposit.DepositService;
import com.zenvevo.tpvmoney.allinone.withdral.WithdralService;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.IOException;

public class OCRActivity extends AppCompatActivity {

    /**
     * Created once in onCreate and reused for every new photo.
     */
    TextRecognizer textRecognizer;
    Uri imageUri;
    TextView ocrTextView;
    Button btnRedo, btnSave;
    String refs = "";
    String type = "";
    /**
     * Holds the last successful recognition. It stays "" until the first success callback runs, so
     * saving before then stores an empty string.
     */
    String recognizeText = "";

    private void launchCamera() {
        imagepicker.ImagePickerBuilder imagePickerBuilder = new imagepicker.ImagePickerBuilder(OCRActivity.this);
        imagePickerBuilder.source = imagesource.ImageSource.CAMERA;
        imagePickerBuilder.crop = true;
        // The file size cap is 1024*1024 = 1,048,576 bytes, with a 1080x1080 target size after
        // cropping.
        imagePickerBuilder.maxFileSize = 1024 * 1024;
        imagePickerBuilder.width = 1080;
        imagePickerBuilder.height = 1080;
        imagePickerBuilder.start();
    }

    /**
     * Does nothing when no image Uri has been received. Reading the file can throw IOException,
     * which is only printed.
     */
    private void recognizeText() {
        if (imageUri != null) {
            try {
                InputImage inputImage = InputImage.fromFilePath(OCRActivity.this, imageUri);
                Task<Text> result = textRecognizer.process(inputImage);
                // the recognized text is delivered on the main thread
                result.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Text>() {
                            @Override
                            public void onSuccess(Text textResult) {
                                String recognitionResult = textResult.getText();
                                recognizeText = recognitionResult;
                                ocrTextView.setText(recognitionResult);
                            }
                        });
                // On failure, the previous recognizeText value and the text view are left
                // unchanged.
                result.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        toast.ToastMaker.error(getApplicationContext(), "Texte non reconnu", Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result, such as the user backing out of the camera, only shows a toast and
        // keeps the earlier image and text.
        if (resultCode == RESULT_OK) {
            if (data.getData() != null) {
                imageUri = data.getData();
                recognizeText();
            }
        } else {
            toast.ToastMaker.error(getApplicationContext(), "Image non sélectionnée", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocractivity_activity);

        ocrTextView = findViewById(R.id.ocrTextView);
        btnRedo = findViewById(R.id.btnRedo);
        btnSave = findViewById(R.id.btnSave);
        textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);

        Intent intent = getIntent();
        if (intent != null) {
            // refs is the record key passed to the service on save, and type selects which service
            // does the saving.
            refs = intent.getStringExtra("depositRefs");
            type = intent.getStringExtra("type");
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the exact string "withdrall" goes to WithdralService; any other type value
                // is saved through DepositService. Both calls pass the kind "cni" and an empty
                // fourth argument.
                if (type.equals("withdrall")) {
                   new WithdralService(getApplicationContext()).updateIdentityDataById(refs, recognizeText, "cni", "");
                    toast.ToastMaker.success(getApplicationContext(), "Enregistré").show();

                } else {
                    new DepositService(getApplicationContext()).updateIdentityDataById(refs, recognizeText, "cni", "");
                    toast.ToastMaker.success(getApplicationContext(), "Enregistré").show();

                }


            }
        });

        btnRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                launchCamera();
            }
        });

        // The camera opens as soon as the activity is created, so the first result comes back
        // through onActivityResult without a button press.
        launchCamera();
    }
}
