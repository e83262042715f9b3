// Stand-in for the CMB bank payment SDK (outside code, not served by any registry).
package cmbapi;

/** The CMB bank payment client. */
public interface CMBApi {
    boolean isCMBAppInstalled();

    int sendReq(e_2 request);
}
