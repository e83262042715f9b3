/*
 * Carries a module id as a one-key JSON string under mid. param_preEncode must build that payload
 * before param_length or param_encode read it. param_decode parses it back and fails when mid is
 * absent or not an integer.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ByteBufPacketUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class IdcPacket_VConnFin extends BaseIdcPacket {

	public int moduleId;
	private String payload;

	private String logTag() {
		return LogEx.tag(this);
	}

	public IdcPacket_VConnFin() {
		super(20300);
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
			// getInt throws for a missing or non-numeric mid. The decode reports that as false
			// rather than rethrowing.
			moduleId = j.getInt("mid");
		} catch (JSONException e) {
			LogEx.e(logTag(), "JSONException: " + e);
			return false;
		}
		return true;
	}

	@Override
	public String param_toString() {
		// The description only reports which module id the packet targets.
		return "fin to module ID: " + moduleId;
	}

}
