// Stand-in for ML Kit's on-device text recognizer, whose recognizer runs only on a device (native
// Android libraries): the recognized text.
package com.google.mlkit.vision.text;

public class Text {

    private final String text;

    public Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
