/*
 * One question entry of a DNS message. It is either built from a type and name for queries or
 * decoded from a DNSBuffer, and it is written in name, type, class order.
 */
package com.yunos.tvhelper.devmgr.biz.mnds;

public class DNSQuestion extends DNSComponent {
    public Type    type;

    public String  name;

    public DNSQuestion(Type type, String name) {
        this.type = type;
        this.name = name;
    }

    public DNSQuestion(DNSBuffer buf) {
        this.parse(buf);
    }

    @Override
    public int length() {
        return DNSBuffer.nameByteLength(this.name) + 5;
    }

    @Override
    public void serialize(DNSBuffer buf) {
        buf.checkRemaining(this.length());
        buf.writeName(this.name);
        buf.writeShort(this.type.qtype);
        // Class 1 is the DNS Internet class.
        buf.writeShort(1);
    }

    private void parse(DNSBuffer buf) {
        this.name = buf.readName();
        this.type = Type.getType(buf.readShort());
        // Reads and discards the class field.
        buf.readShort();
    }

    public String toString() {
        return this.type.toString() + "? " + this.name;
    }
}
