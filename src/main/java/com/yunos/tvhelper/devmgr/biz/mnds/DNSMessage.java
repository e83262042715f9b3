/*
 * Builds outgoing mDNS queries and decodes responses into a DnsDevInfo describing one device. The
 * name constructor makes a single ANY-type question, and serialize writes the header, then each
 * question and answer, through a DNSBuffer sized by length(). The byte-array constructors call
 * parse, which walks the answer records and fills nsdDevInfo with port, address, device name and
 * TXT values. parse sets nsdDevInfo to null when the response does not describe a device of the
 * service in MDNSConstants. Callers read the result through getNsdDevInfo.
 */
package com.yunos.tvhelper.devmgr.biz.mnds;

import java.util.LinkedList;

public class DNSMessage {
    /**
     * Shared by all messages. Each query takes the next id, and the short wraps from 32767 to
     * -32768.
     */
    private static short nextMessageId = 0;

    private DnsDevInfo nsdDevInfo = new DnsDevInfo();

    private LinkedList<DNSQuestion> questions = new LinkedList<DNSQuestion>();

    private LinkedList<DNSAnswer> answers = new LinkedList<DNSAnswer>();

    private short messageId;

    public DNSMessage(String name) {
        this.messageId = nextMessageId++;

        this.questions.add(new DNSQuestion(DNSComponent.Type.ANY, name));
    }

    public DNSMessage(byte data[]) {
        this.parse(data, 0, data.length);
    }

    /**
     * The sender's ip is set first, so a later A or AAAA record with data replaces it.
     */
    public DNSMessage(byte data[], int offset, int length, String ip) {
        nsdDevInfo.setIp(ip);
        this.parse(data, offset, length);
    }

    public DnsDevInfo getNsdDevInfo() {
        return nsdDevInfo;
    }

    public void setNsdDevInfo(DnsDevInfo nsdDevInfo) {
        this.nsdDevInfo = nsdDevInfo;
    }

    public int length() {
        // The header is six 16-bit fields, so it takes 12 bytes.
        int len = 12;

        for (DNSQuestion q : this.questions) {
            len += q.length();
        }

        for (DNSAnswer a : this.answers) {
            len += a.length();
        }

        return len;
    }

    public byte[] serialize() {
        DNSBuffer buf = new DNSBuffer(length());

        buf.writeShort(this.messageId);
        // Flags stay zero, which marks a standard query.
        short flags = 0;
        flags |= 0x0000;
        buf.writeShort(flags);

        buf.writeShort(this.questions.size());
        buf.writeShort(this.answers.size());
        // No authority or additional records are written.
        buf.writeShort(0);
        buf.writeShort(0);

        for (DNSQuestion q : this.questions) {
            q.serialize(buf);
        }

        for (DNSAnswer a : this.answers) {
            a.serialize(buf);
        }

        return buf.bytes;
    }

    /**
     * Header fields: ID, flags, QDCOUNT, ANCOUNT, NSCOUNT, ARCOUNT
     * Question section: QNAME, QTYPE, QCLASS Resource record section: NAME, TYPE, CLASS, RDLENGTH, RDATA (TTL appears
     * only in the response, but not in the request)
     */
    private void parse(byte data[], int offset, int length) {
        DNSBuffer buf = new DNSBuffer(data, offset, length);

        this.messageId = buf.readShort();

        @SuppressWarnings("unused")
        short flags = buf.readShort();

        short qCount = buf.readShort();
        short aCount = buf.readShort();

        // With no answers there is nothing to describe a device, so nsdDevInfo becomes null and
        // the rest of the buffer is not read.
        if (aCount == 0) {
            nsdDevInfo = null;
            return;
        }

        @SuppressWarnings("unused")
        short nsCount = buf.readShort();
        @SuppressWarnings("unused")
        short arCount = buf.readShort();

        this.questions.clear();
        for (int i = 0; i < qCount; i++) {
            this.questions.add(new DNSQuestion(buf));
        }

        this.answers.clear();

        DNSAnswer a = null;
        for (int i = 0; i < aCount; i++) {
            // We have to be tolerant of om data we could be receiving.
            a = new DNSAnswer(buf);
            // Records DNSAnswer could not decode (errorCode -1) are skipped instead of ending the
            // parse.
            if (a == null || a.errorCode == -1)
                continue;
            DNSComponent.Type aType = a.type;
            if (aType.equals(DNSComponent.Type.SRV)) {
                // For SRV records extraData holds the port, and the cast unboxes it.
                nsdDevInfo.setPort((int) a.extraData);
            } else if (aType.equals(DNSComponent.Type.A) || aType.equals(DNSComponent.Type.AAAA)) {
                if (a.extraData != null)
                    nsdDevInfo.setIp((String) a.extraData);
            } else if (aType.equals(DNSComponent.Type.PTR)) {
                // A null PTR target ends parsing with no device.
                if ((String) a.extraData == null) {
                    nsdDevInfo = null;
                    break;
                }
                String name = (String) a.extraData;
                // A target like LivingRoom._alitv_remote_control._tcp.local gives index 11, and
                // substring(0, 10) drops the dot to yield LivingRoom. A target lacking the
                // service, or starting with it (index 0), ends parsing with no device.
                int index = name.indexOf(MDNSConstants.SERVICE_NAME);
                if (index > 0) {
                    nsdDevInfo.setName(name.substring(0, index - 1));
                } else {
                    nsdDevInfo = null;
                    break;
                }
            } else if (aType.equals(DNSComponent.Type.TXT)) {
                // The deviceid key fills the mac, and projectionPort fills the projection port.
                if (a.txtRecord != null) {
                    String id = a.txtRecord.get("deviceid");
                    if (id != null && id.length() > 0) {
                        nsdDevInfo.setMac(id);
                    }
                    String pf = a.txtRecord.get("projectionPort");
                    if (pf != null && pf.length() > 0) {
                        // Non-numeric values are ignored.
                        try {
                            int projectionPort = Integer.parseInt(pf);
                            nsdDevInfo.setProjectionPort(projectionPort);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }
        // Only the last decoded answer is kept in answers. A null nsdDevInfo means the message
        // described no usable device.
        if (a == null || nsdDevInfo == null) {
            nsdDevInfo = null;
            return;
        } else {
            answers.add(a);
        }
    }
}
