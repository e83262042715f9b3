/*
 * Answers a package query with the package name, whether the package exists and, if it does, its
 * version code and name. These are packed as JSON after the base class's parameters.
 * param_preEncode builds the JSON string that param_length and param_encode then read, so it must
 * be called first. param_decode reads the string back and fills the public fields.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ByteBufPacketUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class IdcPacket_Cmd_PackageInfo_Resp extends IdcPacket_CmdRespBase {
    public String packageName;
    public boolean existed;
    public int versionCode;
    public String versionName;

    /**
     * Serialized form of the four public fields. The encode steps share it, and decode writes it.
     */
    private String json3;

    @Override
    public void param_preEncode() {
        super.param_preEncode();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pkg", packageName);
            jsonObject.put("existed", existed);
            // The version keys are written even when existed is false. The receiver reads them
            // only when existed is true.
            jsonObject.put("vercode", versionCode);
            jsonObject.put("vername", versionName);
        } catch (JSONException e) {
            LogEx.e(logTag(), "JSONException: " + e);
            throw new RuntimeException(e);
        }
        json3 = jsonObject.toString();
    }

    @Override
    public int param_length() {
        return super.param_length() + ByteBufPacketUtil.stringLength(json3);
    }

    @Override
    public void param_encode(ByteBuffer out) {
        super.param_encode(out);
        ByteBufPacketUtil.writeString(json3, out);
    }

    @Override
    public boolean param_decode(ByteBuffer in) {
        super.param_decode(in);
        boolean ret = true;
        json3 = ByteBufPacketUtil.readString(in);
        try {
            JSONObject jsonObject = new JSONObject(json3);
            packageName = jsonObject.getString("pkg");
            if (!StrUtil.isNotEmpty(packageName)) {
                throw new JSONException("null package");
            }
            existed = jsonObject.getBoolean("existed");
            // For a missing package, the version fields are not read. They keep the values this
            // object already held, which are 0 and null on a new instance.
            if (!existed) {
                LogEx.c(logTag(), "package not existed");
            } else {
                versionCode = jsonObject.getInt("vercode");
                versionName = jsonObject.getString("vername");
            }
        } catch (JSONException e) {
            LogEx.e(logTag(), "JSONException: " + e);
            ret =  false;
        }
        return ret;
    }

    @Override
    public String param_toString() {
        String paramToString = "package: " + packageName + ", existed: " + existed;
        if (existed) {
            paramToString += ", ver code: " + versionCode + ", ver name: " + versionName;
        }
        return super.param_toString() + "; " + paramToString;
    }

    public IdcPacket_Cmd_PackageInfo_Resp() {
        super(20600);
    }

    private String logTag() {
        return LogEx.tag(this);
    }

}
