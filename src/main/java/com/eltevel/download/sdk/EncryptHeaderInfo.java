/*
 * Holds a header byte buffer in one public field, null until assigned.
 */
package com.eltevel.download.sdk;

public class EncryptHeaderInfo {
    public byte[] mHeaderBuf;

    public EncryptHeaderInfo() {
    }
}
