/*
 * Sends one named byte-array parameter: the key goes in a small JSON string and the bytes follow
 * it as a separate block. param_preEncode must build the JSON before param_length and param_encode
 * run. The JSON is written before the bytes, so param_decode reads them in the same order.
 * Decoding fails if the key is missing or empty or if the byte block cannot be read.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ByteBufPacketUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class IdcRawPacket_DevInfoUpdate_DdhParam extends BaseIdcPacket {

	public String 	ddhParamKey;
	public byte[]	ddhParam;
	private String payload;

	private String logTag() {
		return LogEx.tag(this);
	}

	public IdcRawPacket_DevInfoUpdate_DdhParam() {
		super(11100);
	}

	@Override
	public void param_preEncode() {
		JSONObject j = new JSONObject();
		try {
			j.put("ddhparamkey", ddhParamKey);
		} catch (JSONException e) {
			LogEx.e(logTag(), "JSONException: " + e);
			throw new RuntimeException(e);
		}
		payload = j.toString();
	}

	@Override
	public int param_length() {
		return (ByteBufPacketUtil.stringLength(payload)
				+ ByteBufPacketUtil.bytesLength(ddhParam));
	}

	@Override
	public void param_encode(ByteBuffer buf) {
		ByteBufPacketUtil.writeString(payload, buf);
		ByteBufPacketUtil.writeBytes(ddhParam, buf);
	}

	@Override
	public boolean param_decode(ByteBuffer buf) {
		payload = ByteBufPacketUtil.readString(buf);
		try {
			JSONObject j = new JSONObject(payload);
			ddhParamKey = j.getString("ddhparamkey");
			// An empty key is rejected here even though getString has already accepted it.
			if (!StrUtil.isNotEmpty(ddhParamKey)) {
				LogEx.e(logTag(), "null ddh param key");
				return false;
			}
		} catch (JSONException e) {
			LogEx.e(logTag(), "JSONException: " + e);
			return false;
		}
		// The block is read only after the key checks pass, so a rejected key leaves it unread in
		// buf.
		ddhParam = ByteBufPacketUtil.readBytes(buf);
		if (ddhParam == null) {
			LogEx.e(logTag(), "null ddh param");
			return false;
		}
		return true;
	}

	@Override
	public String param_toString() {
		// -1 marks a null parameter in the log text, which keeps it distinct from a zero-length
		// array.
		return ("key:" + ddhParamKey
				+ ", param len: " + (ddhParam != null ? ddhParam.length : -1));
	}

}
