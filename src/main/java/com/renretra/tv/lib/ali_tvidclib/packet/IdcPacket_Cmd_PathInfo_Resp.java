/*
 * Reports the attributes of a queried path: existence, type, size, permissions, parent, and its
 * absolute and canonical forms. These go out as one JSON object after the base class's parameters.
 * param_preEncode gathers the twelve public fields into the JSON string that param_length and
 * param_encode then read, so it has to run before them. param_decode parses the string back in a
 * fixed order and stops at the first missing or mistyped key. param_toString prints the details
 * only for a path that exists.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ByteBufPacketUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class IdcPacket_Cmd_PathInfo_Resp extends IdcPacket_CmdRespBase {
    public String path;
    public boolean exists;
    public boolean isDirectory;
    public boolean isFile;
    public long length;
    public boolean canExecute;
    public boolean canRead;
    public boolean canWrite;
    public String parent;
    public boolean isAbsolute;
    public String absolutePath;
    public String canonicalPath;

    /**
     * Holds the JSON text between param_preEncode and param_encode, and again after param_decode.
     */
    private String json5;

    @Override
    public void param_preEncode() {
        super.param_preEncode();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("path", path);
            jsonObject.put("exists", exists);
            jsonObject.put("isDirectory", isDirectory);
            jsonObject.put("isFile", isFile);
            // length is written as a long and read back with getLong, so values above the int
            // range survive the round trip.
            jsonObject.put("length", length);
            jsonObject.put("canExecute", canExecute);
            jsonObject.put("canRead", canRead);
            jsonObject.put("canWrite", canWrite);
            // A null parent, absolutePath or canonicalPath drops its key. Decode accepts a missing
            // parent key as null; a missing absolutePath or canonicalPath makes decode fail.
            jsonObject.put("parent", parent);
            jsonObject.put("isAbsolute", isAbsolute);
            jsonObject.put("absolutePath", absolutePath);
            jsonObject.put("canonicalPath", canonicalPath);
        } catch (JSONException e) {
            LogEx.e(logTag(), "JSONException: " + e);
            throw new RuntimeException(e);
        }
        json5 = jsonObject.toString();
    }

    @Override
    public int param_length() {
        // The byte count is the base class's count plus what ByteBufPacketUtil reports for the
        // JSON string. This matches the writeString call in param_encode.
        return super.param_length() + ByteBufPacketUtil.stringLength(json5);
    }

    @Override
    public void param_encode(ByteBuffer out) {
        super.param_encode(out);
        ByteBufPacketUtil.writeString(json5, out);
    }

    @Override
    public boolean param_decode(ByteBuffer in) {
        // The base class's parameters are read first, in the order param_encode wrote them. Their
        // result is not checked here.
        super.param_decode(in);
        boolean ret = true;
        json5 = ByteBufPacketUtil.readString(in);
        try {
            JSONObject jsonObject = new JSONObject(json5);
            // Every key except parent is mandatory. A missing or mistyped key aborts parsing,
            // leaves the later fields untouched and returns false. A missing parent decodes as null.
            path = jsonObject.getString("path");
            // A path that StrUtil treats as empty is thrown as a JSONException. It fails through
            // the same catch as bad JSON, before any other field is assigned.
            if (!StrUtil.isNotEmpty(path)) {
                throw new JSONException("null path");
            }
            exists = jsonObject.getBoolean("exists");
            isDirectory = jsonObject.getBoolean("isDirectory");
            isFile = jsonObject.getBoolean("isFile");
            length = jsonObject.getLong("length");
            canExecute = jsonObject.getBoolean("canExecute");
            canRead = jsonObject.getBoolean("canRead");
            canWrite = jsonObject.getBoolean("canWrite");
            parent = jsonObject.optString("parent", null);
            isAbsolute = jsonObject.getBoolean("isAbsolute");
            absolutePath = jsonObject.getString("absolutePath");
            canonicalPath = jsonObject.getString("canonicalPath");
        } catch (JSONException e) {
            LogEx.e(logTag(), "JSONException: " + e);
            ret = false;
        }
        return ret;
    }

    @Override
    public String param_toString() {
        String paramToString = "path: " + path + ", existed: " + exists;
        // When exists is false, the remaining fields are left out of the text, whatever they hold.
        if (exists) {
            paramToString += ", isDirectory: " + isDirectory + ", isFile: " + isFile;
            // The length is printed only for regular files and is skipped for a directory.
            if (isFile) {
                paramToString += ", length: " + length;
            }
            paramToString += ", canExecute: " + canExecute + ", canRead: " + canRead + ", canWrite: " + canWrite;
            paramToString += ", parent: " + parent + ", isAbsolute: " + isAbsolute + ", absolutePath:" + absolutePath + ", canonicalPath:" + canonicalPath;
        }
        return super.param_toString() + "; " + paramToString;
    }

    public IdcPacket_Cmd_PathInfo_Resp() {
        super(20800);
    }

    private String logTag() {
        return LogEx.tag(this);
    }
}
