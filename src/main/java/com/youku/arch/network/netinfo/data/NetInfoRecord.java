/*
 * One network measurement and its fixed 5-byte form: speed and delay each take two big-endian
 * bytes, and quality takes one.
 */
package com.youku.arch.network.netinfo.data;

public class NetInfoRecord {
    public int speed;    // 网络测试的下载速度
    public int quality;  // 网络质量等级
    public int delay;    // 延迟

    public NetInfoRecord() {

    }

    /**
     * Example: bytes 1, 44, 3, 0, 80 give speed 1*256+44 = 300, quality 3, delay 80. A null buffer
     * or one shorter than 5 bytes leaves all fields at 0.
     */
    public NetInfoRecord(byte[] buffer) {
        if (buffer != null && buffer.length >= 5) {
            speed = (((int)buffer[0])&0xff) * 256;
            speed += ((int)buffer[1])&0xff;  // speed = b0 * 256 + b1
            quality = ((int)buffer[2])&0xff; // quality = b2
            delay = (((int)buffer[3])&0xff) * 256;
            delay += ((int)buffer[4])&0xff;  // delay = b3 * 256 + b4
        }
    }

    public void writeTo(byte[] buffer) {
        if (buffer != null && buffer.length >= 5) {
            // Reverses the constructor: speed 300 becomes bytes 1 and 44.
            buffer[0] = (byte)(speed / 256);
            buffer[1] = (byte)(speed % 256);
            buffer[2] = (byte)quality;
            buffer[3] = (byte)(delay / 256);
            buffer[4] = (byte)(delay % 256);
        }
    }
}
