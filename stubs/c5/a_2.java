// Plain stand-in for an on-device text recognizer (no registry serves it):
// the recognized text.
package c5;

public class a_2 {

    public final String a;

    public a_2(String text) {
        a = text;
    }
}
