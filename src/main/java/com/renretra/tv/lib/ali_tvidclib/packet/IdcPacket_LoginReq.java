/*
 * Login request carrying the client's name, app version, client type, device name and login type,
 * plus a magic number for one type. All of it travels as one JSON string with no base class
 * parameters. param_preEncode must run before param_length and param_encode, which read the JSON
 * it builds. param_decode accepts an empty buffer as a login with no parameters. Otherwise it
 * needs name and client_type and defaults the rest.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ByteBufPacketUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class IdcPacket_LoginReq extends BaseIdcPacket {
    public String name;
    public int appVersionCode;
    public String clientType;
    public String devName;

    public enum IdcLoginType {
        UNKNOWN,
        NORMAL,
        DETECT,
        QRCODE,
    }
    public IdcLoginType loginType = IdcLoginType.UNKNOWN;
    public int loginMagicNumber;

    private String json;

    @Override
    public void param_preEncode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("app_ver_code", appVersionCode);
            jsonObject.put("client_type", clientType);
            jsonObject.put("dev_name", devName);
            // The type is sent as its enum ordinal. Reordering or inserting constants in
            // IdcLoginType therefore changes what a given number means on the wire.
            jsonObject.put("login_type", loginType.ordinal());
            jsonObject.put("login_magic_number", loginMagicNumber);
        } catch (JSONException e) {
            LogEx.e(logTag(), "JSONException: " + e);
            throw new RuntimeException(e);
        }
        json = jsonObject.toString();
    }

    @Override
    public int param_length() {
        return ByteBufPacketUtil.stringLength(json);
    }

    @Override
    public void param_encode(ByteBuffer out) {
        ByteBufPacketUtil.writeString(json, out);
    }

    @Override
    public boolean param_decode(ByteBuffer in) {
        boolean ret = true;
        // With nothing left to read, decode succeeds and every field keeps its current value, such
        // as loginType UNKNOWN on a new instance.
        if (0 >= in.remaining()) {
            // no parameters sent
            return ret;
        }
        json = ByteBufPacketUtil.readString(in);
        try {
            JSONObject jsonObject = new JSONObject(json);
            name = jsonObject.getString("name");
            appVersionCode = jsonObject.optInt("app_ver_code",0);
            clientType = jsonObject.getString("client_type");
            devName = jsonObject.optString("dev_name");
            int loginTypeInt = jsonObject.optInt("login_type", IdcLoginType.UNKNOWN.ordinal());
            // Out-of-range numbers fall back to UNKNOWN. For example, 3 maps to QRCODE, while 4 or
            // -1 become UNKNOWN.
            if (0 <= loginTypeInt && loginTypeInt < IdcLoginType.values().length) {
                loginType = IdcLoginType.values()[loginTypeInt];
            } else {
                loginType = IdcLoginType.UNKNOWN;
            }
            // The magic number is read only for QRCODE logins. For other types it keeps its
            // previous value, and a missing key gives 0.
            if(IdcLoginType.QRCODE == loginType){
                loginMagicNumber = jsonObject.optInt("login_magic_number", 0);
            }
        } catch (JSONException e) {
            LogEx.e(logTag(), "JSONException: " + e);
            ret = false;
        }
        return ret;
    }

    @Override
    public String param_toString() {
        return "name: " + name + ", ver: " + appVersionCode + ", client type: " + clientType + ", dev name: " + devName + ", login type: " + loginType+ ", login magic number: " + loginMagicNumber;
    }

    public IdcPacket_LoginReq() {
        super(10000);
    }

    private String logTag() {
        return LogEx.tag(this);
    }
}
