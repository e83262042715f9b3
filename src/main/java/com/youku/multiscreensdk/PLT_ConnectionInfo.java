/*
 * Holds the seven integer attributes of one connection. The constructor sets them all once, and
 * getters only read them back. There are no setters, no validation and no defaults, so whatever
 * numbers the caller passes are returned unchanged.
 */
package com.youku.multiscreensdk;

/**
 * 连接信息
 * 
 */
public class PLT_ConnectionInfo {

	/** RcsID */
	private int rcs_id;

	/** AVTransport */
	private int avtransport_id;

	/** ProtocolInfo */
	private int protocol_info;

	/** PeerConnectionManager */
	private int peer_connection_mgr;

	/** PeerConnectionID */
	private int peer_connection_id;

	/** Direction */
	private int direction;

	/** Status */
	private int status;

	/**
	 * Argument order matches field order, and all seven are ints, so swapping two arguments
	 * compiles without complaint and the values end up in the wrong getters.
	 */
	public PLT_ConnectionInfo(int rcs_id, int avtransport_id,
			int protocol_info, int peer_connection_mgr, int peer_connection_id,
			int direction, int status) {
		super();
		this.rcs_id = rcs_id;
		this.avtransport_id = avtransport_id;
		this.protocol_info = protocol_info;
		this.peer_connection_mgr = peer_connection_mgr;
		this.peer_connection_id = peer_connection_id;
		this.direction = direction;
		this.status = status;
	}

	public int getRcs_id() {
		return rcs_id;
	}

	public int getAvtransport_id() {
		return avtransport_id;
	}

	public int getProtocol_info() {
		return protocol_info;
	}

	public int getPeer_connection_mgr() {
		return peer_connection_mgr;
	}

	public int getPeer_connection_id() {
		return peer_connection_id;
	}

	public int getDirection() {
		return direction;
	}

	public int getStatus() {
		return status;
	}
}
