/*
 * Carries a login response made of three integers, a JSON text describing the device, and a set of
 * named byte-array parameters. On sending, param_preEncode must run first, because it builds the
 * JSON payload that both param_length and param_encode read. The JSON also lists the parameter
 * keys, so the receiver can pair each byte block that follows with its key. param_decode reverses
 * this: it reads the integers, stops early if nothing follows, then parses the JSON and reads one
 * byte block per listed key into ddhParams.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ByteBufPacketUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdcPacket_LoginResp extends BaseIdcPacket {

	public int		version;
	public int		connKey;
	public int		udpPort;
	private String payload;
	public String devName;
	public String devModel;
	public String devUuid;
	public String devOs;
	public String devOsVer;
	/**
	 * Key names travel inside the JSON payload and the values follow it as byte blocks in map
	 * iteration order, so the map must not change between param_preEncode and param_encode.
	 */
	public Map<String, byte[]> ddhParams = new HashMap<>();

	private String logTag() {
		return LogEx.tag(this);
	}

	public IdcPacket_LoginResp() {
		super(10100);
	}

	@Override
	public void param_preEncode() {
		JSONObject j = new JSONObject();
		JSONArray ddhParamKeys = new JSONArray();
		try {
			for (String key: ddhParams.keySet()) {
				ddhParamKeys.put(key);
			}
			// A null or empty device field is sent as an empty string, so every device key is
			// always present in the JSON.
			j.put("dev_name", StrUtil.isNotEmpty(devName) ? devName : "");
			j.put("dev_model", StrUtil.isNotEmpty(devModel) ? devModel : "");
			j.put("dev_uuid", StrUtil.isNotEmpty(devUuid) ? devUuid : "");
			j.put("dev_os", StrUtil.isNotEmpty(devOs) ? devOs : "");
			j.put("dev_os_ver", StrUtil.isNotEmpty(devOsVer) ? devOsVer : "");
			j.put("dev_ddhparamkeys", ddhParamKeys);
		} catch (JSONException e) {
			LogEx.e(logTag(), "JSONException: " + e);
			throw new RuntimeException(e);
		}
		payload = j.toString();
	}

	@Override
	public int param_length() {
		// The three 4-byte ints version, connKey and udpPort take 12 bytes; the byte blocks and
		// the payload string are added to that.
		int paramLen = 4*3;
		for (Map.Entry<String, byte[]> op: ddhParams.entrySet()) {
			paramLen += ByteBufPacketUtil.bytesLength(op.getValue());
		}
		return (paramLen
				+ ByteBufPacketUtil.stringLength(payload));
	}

	@Override
	public void param_encode(ByteBuffer buf) {
		buf.putInt(version);
		buf.putInt(connKey);
		buf.putInt(udpPort);
		ByteBufPacketUtil.writeString(payload, buf);
		// Values are written in entrySet order, which matches the keySet order used for the key
		// list in param_preEncode as long as the map is unchanged in between.
		for (Map.Entry<String, byte[]> op: ddhParams.entrySet()) {
			ByteBufPacketUtil.writeBytes(op.getValue(), buf);
		}
	}

	@Override
	public boolean param_decode(ByteBuffer buf) {
		version = buf.getInt();
		connKey = buf.getInt();
		udpPort = buf.getInt();
		// A body holding only the three ints is accepted as complete, and the device fields and
		// ddhParams stay unset.
		if (!buf.hasRemaining()) {
			LogEx.i(logTag(), "no more infomation");
			return true;
		}
		payload = ByteBufPacketUtil.readString(buf);
		// Once anything follows the ints, an empty or missing payload makes the packet malformed.
		if (!StrUtil.isNotEmpty(payload)) {
			return false;
		}
		try {
			JSONObject j = new JSONObject(payload);
			devName = j.optString("dev_name");
			devModel = j.optString("dev_model");
			devUuid = j.optString("dev_uuid");
			devOs = j.optString("dev_os");
			devOsVer = j.optString("dev_os_ver");
			// optJSONArray returns null when the key is absent, so a payload without parameter
			// keys still decodes successfully with no byte blocks read.
			JSONArray ddhParamKeys = j.optJSONArray("dev_ddhparamkeys");
			if (ddhParamKeys != null) {
				for (int i = 0; i < ddhParamKeys.length(); ++i) {
					String key = ddhParamKeys.getString(i);
					// Each listed key needs one byte block. If the buffer runs out before every
					// key is matched, decoding fails; for example, two keys with only one block
					// left fail on the second key.
					if (!buf.hasRemaining()) {
						LogEx.e(logTag(), "missing ddh param for key: " + key);
						return false;
					}
					byte[] param = ByteBufPacketUtil.readBytes(buf);
					if (param == null) {
						LogEx.e(logTag(), "null ddh param for key: " + key);
						return false;
					}
					ddhParams.put(key, param);
				}
			}
		} catch (JSONException e) {
			LogEx.e(logTag(), "JSONException: " + e);
			return false;
		}
		return true;
	}

	@Override
	public String param_toString() {
		String desc = ("ver: " + version
				+ ", conn key: " + connKey
				+ ", udp port: " + udpPort
				+ ", name: " + devName
				+ ", model: " + devModel
				+ ", uuid: " + devUuid
				+ ", os: " + devOs
				+ ", os ver: " + devOsVer
				+ "; ");
		desc += ("ddh params count: " + (ddhParams.size()));
		desc += (ddhParams.isEmpty() ? ". " : ", details: ");
		int idx = 0;
		for (Map.Entry<String, byte[]> op: ddhParams.entrySet()) {
			byte[] param = op.getValue();
			desc += ("(" + (++idx) + ") key: " + op.getKey() + ", params length: " + (param != null ? param.length : -1) + " ");
		}
		return desc;
	}

}
