package com.youku.uplayer;

/**
 * Makes the header of downloaded segment files. The native player core that encrypts them is not
 * part of this build and the system player reads the files as they are, so the header is empty.
 */
public class UEncrypt {

    public static void getEncryptHeaderInfo(EncryptHeaderInfo info, int offset, int hsize) {
        info.header_buf = new byte[0];
        info.header_len = 0;
    }

    /** Nothing is held between calls. */
    public static void freeHeader() {
    }
}
