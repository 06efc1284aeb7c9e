// Stand-in for ML Kit's on-device text recognizer, whose recognizer runs only on a device (native
// Android libraries): the recognizer options; only the defaults exist.
package com.google.mlkit.vision.text.latin;

public class TextRecognizerOptions {

    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();
}
