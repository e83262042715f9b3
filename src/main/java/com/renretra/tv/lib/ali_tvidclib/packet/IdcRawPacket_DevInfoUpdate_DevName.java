/*
 * Carries a new device name as a one-key JSON string. param_preEncode builds that payload and must
 * run before param_length and param_encode. param_decode parses it back and fails when dev_name is
 * missing.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ByteBufPacketUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class IdcRawPacket_DevInfoUpdate_DevName extends BaseIdcPacket {

	public String devName;
	private String payload;

	private String logTag() {
		return LogEx.tag(this);
	}

	public IdcRawPacket_DevInfoUpdate_DevName() {
		super(11000);
	}

	@Override
	public void param_preEncode() {
		JSONObject j = new JSONObject();
		try {
			// If devName is null, org.json's put removes the key instead of storing it, so
			// getString on the receiving side would then fail.
			j.put("dev_name", devName);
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
			// Only an absent dev_name fails here; an empty string is accepted as a valid name.
			devName = j.getString("dev_name");
		} catch (JSONException e) {
			LogEx.e(logTag(), "JSONException: " + e);
			return false;
		}
		return true;
	}

	@Override
	public String param_toString() {
		return "dev name: " + devName;
	}

}
