// Stand-in for the authentication listener of the outside passcode view library (no registry serves it).
package i5;

public interface a_2 {

    void onAuthenticationSuccessful();

    void onAuthenticationFailed();
}
