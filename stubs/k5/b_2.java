// Stand-in for the key names of the outside passcode view library (no registry serves it):
// the labels of the keys for the digits 1 to 9 (a to i) and 0 (j).
package k5;

public class b_2 {

    public String a = "1", b = "2", c = "3", d = "4", e = "5", f = "6", g = "7", h = "8", i = "9", j = "0";

    /** The label of the key for the given digit. */
    public String name(int digit) {
        String[] names = {j, a, b, c, d, e, f, g, h, i};
        return names[digit];
    }
}
