// Stand-in for ML Kit's on-device text recognizer, whose recognizer runs only on a device (native
// Android libraries): the input image, read through the content resolver.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputImage {

    public final byte[] bytes;

    private InputImage(byte[] bytes) {
        this.bytes = bytes;
    }

    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new InputImage(out.toByteArray());
        }
    }
}
