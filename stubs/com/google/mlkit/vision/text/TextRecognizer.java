// Stand-in for ML Kit's on-device text recognizer, whose recognizer runs only on a device (native
// Android libraries): the recognizer. It "recognizes" the text a stand-in photo carries: its bytes
// read as UTF-8.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.nio.charset.StandardCharsets;

public class TextRecognizer {

    public Task<Text> process(InputImage image) {
        if (image.bytes.length == 0) {
            return Tasks.forException(new Exception("No text found in the image"));
        }
        return Tasks.forResult(new Text(new String(image.bytes, StandardCharsets.UTF_8)));
    }
}
