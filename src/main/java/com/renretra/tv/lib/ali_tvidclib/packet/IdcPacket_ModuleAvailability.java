/*
 * Announces one module's name, version, id, optional extra property and online state, all packed
 * into a single JSON string in the packet body. param_preEncode must run before param_length and
 * param_encode, since both read the payload it builds. param_decode parses the same keys back and
 * fails on a missing required key or an empty module name.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ByteBufPacketUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class IdcPacket_ModuleAvailability extends BaseIdcPacket {

	public String 	moduleName;
	public int 		moduleVer;
	public String 	extProp;
	public int 		moduleId;
	public boolean 	online;
	private String payload;

	private String logTag() {
		return LogEx.tag(this);
	}

	public IdcPacket_ModuleAvailability() {
		super(20000);
	}

	@Override
	public void param_preEncode() {
		JSONObject j = new JSONObject();
		try {
			j.put("m_name", moduleName);
			j.put("m_ver", moduleVer);
			// m_extprop is left out when it is empty. On decode, optString turns its absence into
			// an empty string.
			if (StrUtil.isNotEmpty(extProp)) {
				j.put("m_extprop", extProp);
			}
			j.put("m_id", moduleId);
			j.put("isOnline", online);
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
			moduleName = j.getString("m_name");
			// An empty name is turned into a JSONException so it takes the same failure path as a
			// missing key.
			if (!StrUtil.isNotEmpty(moduleName)) {
				throw new JSONException("m_name is empty");
			}
			moduleVer = j.getInt("m_ver");
			// Only the extra property is optional. The getString, getInt and getBoolean calls
			// throw when their key is absent or its value cannot be converted, and the decode then
			// returns false.
			extProp = j.optString("m_extprop");
			moduleId = j.getInt("m_id");
			online = j.getBoolean("isOnline");
		} catch (JSONException e) {
			LogEx.e(logTag(), "JSONException: " + e);
			return false;
		}
		return true;
	}

	@Override
	public String param_toString() {
		return ("name: " + moduleName
				+ ", ver: " + moduleVer
				+ ", ext prop: " + extProp
				+ ", id: " + moduleId
				+ ", " + (online ? "Online" : "Offline"));
	}


}
