// Stand-in for the authentication listener of the outside passcode view library (no registry serves it).
package com.kevalpatel.passcodeview.interfaces;

public interface AuthenticationListener {

    void onAuthenticationSuccessful();

    void onAuthenticationFailed();
}
