// Plain stand-in for an on-device text recognizer (no registry serves it):
// the recognizer. It "recognizes" the text a stand-in photo carries: its bytes read as UTF-8.
package c5;

import java.nio.charset.StandardCharsets;

import t3.p_2;

public class b_2 {

    public p_2<a_2> D(a5.a_2 image) {
        if (image.bytes.length == 0) {
            return new p_2<>(null, new Exception("No text found in the image"));
        }
        return new p_2<>(new a_2(new String(image.bytes, StandardCharsets.UTF_8)), null);
    }
}
