// Plain stand-in for an on-device text recognizer (no registry serves it):
// the entry point that gives a recognizer for the options.
package k3;

public class b_2 {

    public static c5.b_2 h(e5.a_2 options) {
        return new c5.b_2();
    }
}
