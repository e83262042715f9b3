/*
 * Sends one DNS query for a host's A record in the IN class and formats the reply as dig-like
 * text. The constructor builds the resolver and the query message up front, so a bad host or
 * server name fails there. execute() then sends the query, times it and appends the report, which
 * getResult() returns. Query time and response stay unset until execute() succeeds.
 */
package okhttp3.net.detect.tools;

import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.util.Date;

import okhttp3.net.core.LineSeparators;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.Message;
import org.xbill.DNS.SimpleResolver;

public class DigQuery {
    Message response;
    Record record;
    Message queryMessage;
    SimpleResolver resolver = null;
    // record type A, class IN
    private static int type = 1, dclass = 1;
    private static Name name;
    private String server, host;
    private StringBuilder output = new StringBuilder();
    long queryTime;

    public DigQuery(String host) throws Exception {
        this(null, host);
    }

    public DigQuery(String server, String host) throws Exception {
        init(server, host);
    }

    /**
     * An empty or null host is rejected before any resolver is built. An empty server makes the
     * resolver use its own default server instead of a named one.
     */
    private void init(String server, String host) throws Exception {
        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("Host is null");
        }
        this.server = server;
        this.host = host;

        if (TextUtils.isEmpty(server)) {
            resolver = new SimpleResolver();
        } else {
            resolver = new SimpleResolver(server);
        }
        // Relative names are made absolute against the root, so "host" and "host." yield the same
        // query name.
        Name name = Name.fromString(host, Name.root);
        record = Record.newRecord(name, type, dclass);
        queryMessage = Message.newQuery(record);
    }

    public void execute() throws Exception {
        long start = System.currentTimeMillis();
        // Blocks until the reply arrives or send throws. The timing covers only this call. On an
        // exception nothing is appended and response keeps its previous value, so hasResponse()
        // stays false on a first failed call.
        response = resolver.send(queryMessage);
        queryTime = System.currentTimeMillis() - start;
        buildOutput();
    }

    /**
     * Appends rather than resets, so each successful execute() adds another full report to the
     * same buffer.
     */
    private void buildOutput() {
        output.append("; <<>> DiG probe-1.0 <<>> ");
        if (!TextUtils.isEmpty(server)) {
            output.append(String.format("@%s ", server));
        }
        output.append(host);
        output.append(LineSeparators.lineSeparator);
        output.append(";; Got answer:");
        output.append(LineSeparators.lineSeparator);
        output.append(response.toString());

        InetSocketAddress address = resolver.getAddress();
        if (address != null && address.getAddress() != null) {
            String addressString = address.getAddress().getHostAddress();
            output.append(String.format(";; SERVER: %s#%s(%s)", addressString, address.getPort(), addressString));
        }

        output.append(LineSeparators.lineSeparator);
        output.append(String.format(";; WHEN: %s", new Date().toString()));
        output.append(LineSeparators.lineSeparator);
        output.append(String.format(";; Query time: %d ms", queryTime));
        output.append(LineSeparators.lineSeparator);
    }

    public long getQueryTime() {
        return queryTime;
    }

    public String getResult() {
        return output.toString();
    }

    public boolean hasResponse() {
        return response != null;
    }
}
