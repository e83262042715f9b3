package com.yunos.tvhelper.devmgr.biz.mnds;

/**
 * A part of a DNS message (question or resource record) that knows its wire length and writes
 * itself.
 */
public abstract class DNSComponent {
    /** Record types, by their number on the wire (RFC 1035, 2782, 3596). */
    public enum Type {
        UNKNOWN(0),
        A(1),
        NS(2),
        CNAME(5),
        PTR(12),
        TXT(16),
        AAAA(28),
        SRV(33),
        ANY(255);

        public final int qtype;

        Type(int qtype) {
            this.qtype = qtype;
        }

        /** The type with this number; UNKNOWN for one not listed. */
        public static Type getType(int qtype) {
            int value = qtype & 0xffff;
            for (Type t : values()) {
                if (t.qtype == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }

    public abstract int length();

    public abstract void serialize(DNSBuffer buf);
}
