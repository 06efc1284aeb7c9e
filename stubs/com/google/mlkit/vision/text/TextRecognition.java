// Stand-in for ML Kit's on-device text recognizer, whose recognizer runs only on a device (native
// Android libraries): the entry point that gives a recognizer for the options.
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

public class TextRecognition {

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new TextRecognizer();
    }
}
