/*
 * Sends one DNS query for a host and formats the reply as dig-style text. The constructor checks
 * the host, chooses a resolver and builds an A/IN query message. execute sends it, times the round
 * trip and appends the report to a buffer that getResult returns. Call execute before getResult,
 * or the result is an empty string.
 */
package com.youku.player.detect.tools;

import android.text.TextUtils;

import org.xbill.DNS.Message;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import com.youku.player2.util.PlayerUtil;

import java.net.InetSocketAddress;
import java.util.Date;

public class Dig {
	// IN
	private static int dclass = 1;
	// A
	private static int type = 1;
	/**
	 * Static, so every new instance overwrites the name built by the previous one.
	 */
	private static Name name;
	private String host;
	private String server;
	SimpleResolver resolver = null;
	Record record;
	Message query;
	Message response;
	long queryTime;
	private StringBuilder output = new StringBuilder();

	public Dig(String host) throws Exception {
		this(null, host);
	}

	public Dig(String server, String host) throws Exception {
		init(server, host);
	}

	private void init(String server, String host) throws Exception {
		// An empty or null host is rejected before any resolver is created; an empty server means
		// the resolver's default server is used.
		if(TextUtils.isEmpty(host)){
			throw new IllegalArgumentException("Host is null");
		}
		this.server = server;
		this.host = host;
		
		if(TextUtils.isEmpty(server)) {
			resolver = new SimpleResolver();
		} else {
			resolver = new SimpleResolver(server);
		}
        // Parsing relative to the root makes the name absolute, so no search domain is appended.
        name = Name.fromString(host, Name.root);
        record = Record.newRecord(name, type, dclass);
        query = Message.newQuery(record);
	}
	
	public void execute() throws Exception {
		long start = System.currentTimeMillis();
		// Blocks until the resolver answers or fails; on an exception neither the query time nor
		// the output is updated.
		response = resolver.send(query);
		queryTime = System.currentTimeMillis() - start;
		
		buildOutput();
	}
	
	/**
	 * Appends rather than resets, so calling execute twice leaves two reports in the buffer.
	 */
	private void buildOutput() {
		output.append("; <<>> DiG videoapp-1.0 <<>> ");
		if (!TextUtils.isEmpty(server)) {
			output.append(String.format("@%s ", server));
		}
		output.append(host).append(PlayerUtil.LINE_SEPARATOR);
		output.append(";; Got answer:").append(PlayerUtil.LINE_SEPARATOR);
		output.append(response.toString());
		
		// The SERVER line is written only when the resolver's address has a resolved IP; the same
		// IP fills both slots of the format.
		InetSocketAddress address = resolver.getAddress();
		if(address != null && address.getAddress() != null) {
			String host = address.getAddress().getHostAddress();
			output.append(String.format(";; SERVER: %s#%s(%s)", host, address.getPort(), host));
		}
		output.append(PlayerUtil.LINE_SEPARATOR);
		output.append(String.format(";; WHEN: %s", new Date().toString())).append(PlayerUtil.LINE_SEPARATOR);
		output.append(String.format(";; Query time: %d ms", queryTime)).append(PlayerUtil.LINE_SEPARATOR);
	}
	
	public String getResult() {
		return output.toString();
	}
}
