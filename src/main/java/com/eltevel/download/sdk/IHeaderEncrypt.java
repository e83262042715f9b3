/*
 * Declares a replaceable step that handles header info and can be reset.
 */
package com.eltevel.download.sdk;

public abstract interface IHeaderEncrypt {
    public abstract void encryptHeader(EncryptHeaderInfo info,
            int downloadType, int buffer);

    public abstract void reset();
}
