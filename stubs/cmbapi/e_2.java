// Stand-in for the CMB bank payment SDK (outside code, not served by any registry).
package cmbapi;

/** A CMB bank payment request. */
public class e_2 {
    /** The request data. */
    public String cW;
    /** The app jump URL. */
    public String cX;
    /** The H5 URL. */
    public String cY;
    public String method;
    /** Whether to show the bank's result page. */
    public boolean dY;
}
