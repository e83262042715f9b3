/*
 * Carries a module id as a one-key JSON string under mid, with the same body layout as the
 * VConnFin packet. Only the constant passed to the base class and the log text differ.
 * param_preEncode must run before param_length and param_encode, and param_decode fails when mid
 * is missing or not an integer.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ByteBufPacketUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class IdcPacket_VConnSyn extends BaseIdcPacket {

	public int moduleId;
	private String payload;

	private String logTag() {
		return LogEx.tag(this);
	}

	public IdcPacket_VConnSyn() {
		super(20200);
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
		payload = j.toString();
	}

	@Override
	public int param_length() {
		return (ByteBufPacketUtil.stringLength(payload));
	}

	@Override
	public void param_encode(ByteBuffer buf) {
		ByteBufPacketUtil.writeString(payload, buf);
	}

	@Override
	public boolean param_decode(ByteBuffer buf) {
		payload = ByteBufPacketUtil.readString(buf);
		try {
			JSONObject j = new JSONObject(payload);
			// A missing or non-numeric mid throws, and the decode returns false instead of
			// propagating the exception.
			moduleId = j.getInt("mid");
		} catch (JSONException e) {
			LogEx.e(logTag(), "JSONException: " + e);
			return false;
		}
		return true;
	}

	@Override
	public String param_toString() {
		return "syn to module ID: " + moduleId;
	}

}
