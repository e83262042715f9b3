/*
 * Decodes one resource record from a DNSBuffer in the constructor and can write it back. parse
 * reads the header fields, copies the raw data, then rewinds to decode that data by type, and
 * finally moves the buffer to just past the record so the next record starts there. Decoding
 * errors are caught and marked rather than thrown. The raw bytes are kept so length and serialize
 * reproduce the record.
 */
package com.yunos.tvhelper.devmgr.biz.mnds;

import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A resource record of a DNS reply. The record's data is read by type into extraData: the address
 * text for A and AAAA, the port for SRV, the target name for PTR; a TXT record's "key=value"
 * strings go into txtRecord. A record that cannot be read has errorCode -1.
 */
public class DNSAnswer extends DNSComponent {
    public String name;
    public Type type;
    public int ttl;
    public Object extraData;
    public Map<String, String> txtRecord;
    public int errorCode;
    private byte[] rdata = new byte[0];

    public DNSAnswer(DNSBuffer buf) {
        try {
            parse(buf);
        } catch (RuntimeException e) {
            errorCode = -1;
        }
    }

    private void parse(DNSBuffer buf) {
        name = buf.readName();
        type = Type.getType(buf.readShort());
        buf.readShort(); // class, with the mDNS cache-flush bit
        ttl = buf.readInt();
        // The length field is unsigned 16 bits, so 0xFFFF means 65535 bytes, not -1.
        int rdLength = buf.readShort() & 0xffff;
        int rdStart = buf.position();
        // If the data would run past the message, the exception reaches the constructor and
        // errorCode becomes -1.
        buf.checkRemaining(rdLength);
        rdata = buf.readBytes(rdLength);
        // Rewinds so type decoding reads the same bytes through the buffer, where names can follow
        // compression pointers into the rest of the message.
        buf.position(rdStart);
        try {
            switch (type) {
                case A:
                case AAAA:
                    // getByAddress takes 4 bytes as IPv4 or 16 as IPv6 and throws for other
                    // lengths, which the catch below turns into errorCode -1.
                    extraData = InetAddress.getByAddress(rdata).getHostAddress();
                    break;
                case SRV:
                    buf.readShort(); // priority
                    buf.readShort(); // weight
                    // Masked to unsigned so port 65535 stays positive; it is stored boxed as an
                    // Integer.
                    extraData = buf.readShort() & 0xffff;
                    break;
                case PTR:
                case CNAME:
                case NS:
                    extraData = buf.readName();
                    break;
                case TXT:
                    txtRecord = parseTxt(rdata);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            errorCode = -1;
        }
        // Skips to the record's end by rdLength whatever the decoder consumed, so an unknown type
        // or failed decode still leaves the buffer at the next record.
        buf.position(rdStart + rdLength);
    }

    private static Map<String, String> parseTxt(byte[] data) {
        Map<String, String> map = new HashMap<String, String>();
        Charset utf8 = Charset.forName("UTF-8");
        int pos = 0;
        while (pos < data.length) {
            // Each TXT string is one length byte then that many bytes; a length running past the
            // data stops parsing, keeping the entries read so far.
            int len = data[pos++] & 0xff;
            if (pos + len > data.length) {
                break;
            }
            String entry = new String(data, pos, len, utf8);
            pos += len;
            int eq = entry.indexOf('=');
            // eq > 0 needs a non-empty key: "a=1" maps a to 1, "=x" is dropped, "flag" maps to an
            // empty value, and a repeated key keeps its last value.
            if (eq > 0) {
                map.put(entry.substring(0, eq), entry.substring(eq + 1));
            } else if (entry.length() > 0) {
                map.put(entry, "");
            }
        }
        return map;
    }

    @Override
    public int length() {
        // Name, then 10 fixed bytes (type, class, ttl, data length), then the data; e.g. name
        // "a.local" takes 9 bytes, so with 4 data bytes the total is 23.
        return DNSBuffer.nameByteLength(name) + 10 + rdata.length;
    }

    @Override
    public void serialize(DNSBuffer buf) {
        buf.checkRemaining(length());
        buf.writeName(name);
        buf.writeShort(type.qtype);
        // Class is written as 1 (IN), without whatever class bits were read.
        buf.writeShort(1);
        buf.writeInt(ttl);
        buf.writeShort(rdata.length);
        buf.writeBytes(rdata);
    }

    @Override
    public String toString() {
        return type + " " + name + " -> " + (extraData != null ? extraData : txtRecord);
    }
}
