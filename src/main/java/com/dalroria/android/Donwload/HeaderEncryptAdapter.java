/*
 * Adapts IHeaderEncrypt to UEncrypt. encryptHeader moves the header buffer into UEncrypt's own
 * header-info type, lets UEncrypt process it for the given offset and size, and copies the
 * resulting buffer back. reset frees UEncrypt's header state.
 */
package com.dalroria.android.Donwload;

import com.eltevel.download.sdk.EncryptHeaderInfo;
import com.eltevel.download.sdk.IHeaderEncrypt;
import com.youku.uplayer.UEncrypt;

public class HeaderEncryptAdapter implements IHeaderEncrypt {

    @Override
    public void encryptHeader(EncryptHeaderInfo hi, int offset, int hsize) {
        com.youku.uplayer.EncryptHeaderInfo mhi = new com.youku.uplayer.EncryptHeaderInfo();
        mhi.header_buf = hi.mHeaderBuf;
        UEncrypt.getEncryptHeaderInfo(mhi, offset, hsize);
        hi.mHeaderBuf = mhi.header_buf;
    }

    @Override
    public void reset() {
        UEncrypt.freeHeader();
    }

}
