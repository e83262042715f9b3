/*
 * Carries a chunk of raw user data for one module id. The id travels as a small JSON string, and
 * the user bytes follow it with no length of their own, so on decode everything left in the buffer
 * after the JSON becomes user data. param_preEncode builds the JSON and rewinds userData, so it
 * must run before param_length and param_encode.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ByteBufPacketUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class IdcPacket_VConnData extends BaseIdcPacket {

	public int moduleId;
	public ByteBuffer userData;
	private String payload;

	private String logTag() {
		return LogEx.tag(this);
	}

	public IdcPacket_VConnData() {
		super(20100);
	}

	@Override
	public void param_preEncode() {
		JSONObject j = new JSONObject();
		try {
			j.put("mid", moduleId);
		} catch (JSONException e) {
			LogEx.e(logTag(), "JSONException: " + e);
			throw new RuntimeException(e);
		}
		// The rewind that follows resets userData's position to zero. param_length then counts
		// from the start up to the limit, and put() sends all of those bytes.
		payload = j.toString();
		((Buffer) userData).rewind();
	}

	@Override
	public int param_length() {
		return (ByteBufPacketUtil.stringLength(payload)
				+ userData.remaining());
	}

	@Override
	public void param_encode(ByteBuffer buf) {
		ByteBufPacketUtil.writeString(payload, buf);
		// put copies userData from its position to its limit and advances userData's position to
		// the limit.
		buf.put(userData);
	}

	@Override
	public boolean param_decode(ByteBuffer buf) {
		payload = ByteBufPacketUtil.readString(buf);
		boolean r = true;
		try {
			JSONObject j = new JSONObject(payload);
			moduleId = j.getInt("mid");
		} catch (JSONException e) {
			LogEx.e(logTag(), "JSONException: " + e);
			r = false;
		}
		if (r) {
			// All bytes remaining after the JSON become user data; for example, 40 bytes left
			// gives a 40-byte buffer.
			userData = ByteBuffer.allocate(buf.remaining());
			// Copies straight from buf's backing array at the current position, so buf must be
			// array-backed. buf's position is advanced separately below.
			System.arraycopy(buf.array(), buf.arrayOffset() + buf.position(), userData.array(), 0, userData.capacity());
			// A fresh buffer's remaining count equals its capacity, so zero bytes left after the
			// JSON is treated as a failure.
			if (userData.remaining() > 0) {
				((Buffer) buf).position(buf.position() + userData.remaining());
			} else {
				LogEx.e(logTag(), "empty user data buf");
				r = false;
			}
		}
		return r;
	}

	@Override
	public String param_toString() {
		return "Module ID: " + moduleId + ", data len " + userData.remaining();
	}
	
}
