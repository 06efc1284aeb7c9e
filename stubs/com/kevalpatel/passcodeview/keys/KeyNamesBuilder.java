// Stand-in for the key names of the outside passcode view library (no registry serves it):
// the labels of the keys for the digits 0 to 9.
package com.kevalpatel.passcodeview.keys;

public class KeyNamesBuilder {

    public String keyOne = "1", keyTwo = "2", keyThree = "3", keyFour = "4", keyFive = "5", keySix = "6",
            keySeven = "7", keyEight = "8", keyNine = "9", keyZero = "0";

    /** The label of the key for the given digit. */
    public String name(int digit) {
        String[] names = {keyZero, keyOne, keyTwo, keyThree, keyFour, keyFive, keySix, keySeven, keyEight, keyNine};
        return names[digit];
    }
}
