/*
 * Sends the current text of an input field plus a cursor position: the string first, then a 4-byte
 * int. No preparation step is needed before encoding.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ByteBufPacketUtil;

import java.nio.ByteBuffer;

public class IdcRawPacket_Ime_TextChange extends BaseIdcPacket {

	public String 	text;
	public int		cursorPos;

	public IdcRawPacket_Ime_TextChange() {
		super(10800);
	}

	@Override
	public void param_preEncode() {
	}

	@Override
	public int param_length() {
		return (
				//fields
				ByteBufPacketUtil.stringLength(text) + 4);
	}

	@Override
	public void param_encode(ByteBuffer buf) {
		ByteBufPacketUtil.writeString(text, buf);
		buf.putInt(cursorPos);
	}

	@Override
	public boolean param_decode(ByteBuffer buf) {
		text = ByteBufPacketUtil.readString(buf);
		cursorPos = buf.getInt();
		return true;
	}

	@Override
	public String param_toString() {
		// Only the cursor position is described; the text itself is left out of the log string.
		return (
				"cursor pos: " + cursorPos
				);
	}

}
