/*
 * Sends a key code and a click, press or release operation, each as a 4-byte int. The operation
 * travels as the enum's ordinal, so reordering or inserting KeyCmdOp constants changes the wire
 * values.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import java.nio.ByteBuffer;

public class IdcRawPacket_OpCmd_Key extends BaseIdcPacket {

	public static enum KeyCmdOp {
		keyClick,	// single-click
		keyDown,
		keyUp,
	}

	public int 		keyCode;
	public KeyCmdOp op;

	private String logTag() {
		return LogEx.tag(this);
	}

	public IdcRawPacket_OpCmd_Key() {
		super(10500);
	}

	@Override
	public void param_preEncode() {
	}

	@Override
	public int param_length() {
		return (//fields
				4 + 4);
	}

	@Override
	public void param_encode(ByteBuffer buf) {
		buf.putInt(keyCode);
		// op must be non-null before encoding, since its ordinal is what is sent.
		buf.putInt(op.ordinal());
	}

	@Override
	public boolean param_decode(ByteBuffer buf) {
		keyCode = buf.getInt();
		int opVal = buf.getInt();
		// Rejects ordinals outside the enum. With three constants only 0, 1 and 2 decode, so 3 or
		// -1 fails.
		if (opVal < 0 || opVal >= KeyCmdOp.values().length) {
			LogEx.e(logTag(), "invalid op val: " + opVal);
			return false;
		}
		op = KeyCmdOp.values()[opVal];
		return true;
	}

	@Override
	public String param_toString() {
		return (" key code: " + keyCode
				+ ", op: " + op);
	}

}
