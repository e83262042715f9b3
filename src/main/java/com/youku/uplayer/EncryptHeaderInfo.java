package com.youku.uplayer;

/**
 * The header written in front of each downloaded segment file: header_len bytes of header_buf.
 */
public class EncryptHeaderInfo {
    public byte[] header_buf;
    public int header_len;
}
