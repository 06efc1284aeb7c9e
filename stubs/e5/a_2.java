// Plain stand-in for an on-device text recognizer (no registry serves it):
// the recognizer options; only the defaults exist.
package e5;

public class a_2 {

    public static final a_2 c = new a_2();
}
