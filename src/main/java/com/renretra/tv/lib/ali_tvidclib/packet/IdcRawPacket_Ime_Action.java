/*
 * Carries a single integer action id as a fixed 4-byte body. It needs no preparation before
 * encoding, and actionId stays -1 until a packet is decoded.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import java.nio.ByteBuffer;

public class IdcRawPacket_Ime_Action extends BaseIdcPacket {
	
	private int actionId = -1;
	
	public IdcRawPacket_Ime_Action() {
		super(10900);
	}

	@Override
	public void param_preEncode() {
	}

	@Override
	public int param_length() {
		return 4;
	}

	@Override
	public void param_encode(ByteBuffer buf) {
		buf.putInt(actionId);
	}

	@Override
	public boolean param_decode(ByteBuffer buf) {
		actionId = buf.getInt();
		return true;
	}

	@Override
	public String param_toString() {
		return ("action id: " + actionId);
	}

}
