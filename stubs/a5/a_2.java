// Plain stand-in for an on-device text recognizer (no registry serves it):
// the input image, read through the content resolver.
package a5;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class a_2 {

    public final byte[] bytes;

    private a_2(byte[] bytes) {
        this.bytes = bytes;
    }

    public static a_2 a(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new a_2(out.toByteArray());
        }
    }
}
