/*
 * Checked exception that carries a CameraErrorState code, which startPreview turns into its return
 * value.
 */
package com.fenvevo.android.camera;

public class CameraException extends Exception {

    private int code;

    public CameraException(int code, String msg, Throwable cause) {
        super(msg, cause);
        this.code = code;
    }

    public CameraException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    @Override
    public String toString() {
        // The text begins with the code and message, then repeats the inherited
        // class-name-and-message form.
        return "code:" + code + ", msg:" + getMessage() + super.toString();
    }

    public int getCode() {
        return code;
    }
}
