/*
 * Base for ASR packets carried over the IIdcVConnPacket interface as JSON text. Sending runs
 * pre_encode, then length, then encode: pre_encode wraps pk_type and pk_content under asr_data and
 * caches the bytes. Receiving runs decode, which checks the envelope and hands asr_data to the
 * subclass's param_decode. Subclasses change only the four param_ hooks.
 */
package com.yunos.tvhelper.asr.biz.main.packet;

import android.os.RemoteException;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAsrPacket extends IIdcVConnPacket.Stub {

    private String tag() {
        return LogEx.tag(this);
    }

    protected BaseAsrPacket(String msgType) {
        AssertEx.check(StrUtil.isNotEmpty(msgType));
        mMsgType = msgType;
    }

    /**
     * Leaves mMsgType null; decode fills it from the received pk_type.
     */
    public BaseAsrPacket() {
    }

    @Override
    public final void pre_encode() throws RemoteException {
        JSONObject root = new JSONObject();
        JSONObject asrData = new JSONObject();

        try {
            asrData.put("pk_type", mMsgType);
            // A non-empty string from the string hook wins; otherwise the JSON hook fills an
            // object, which may stay empty.
            String content = param_pre_encode_as_string();
            if (StrUtil.isNotEmpty(content)) {
                asrData.put("pk_content", content);

            } else {
                JSONObject json = new JSONObject();
                param_pre_encode_as_json(json);
                asrData.put("pk_content", json);
            }

            root.put("asr_name", "com.yunos.tv.asr:etao");
            root.put("asr_data", asrData);

        } catch (JSONException e) {
            AssertEx.checkMsg(e.toString(), false);
        }

        // The bytes use the platform default charset, and decode reads with the same default.
        mJStrBytes = root.toString().getBytes();
    }

    @Override
    public final int length() throws RemoteException {
        // pre_encode must have run first, or mJStrBytes is null.
        AssertEx.check(mJStrBytes.length > 0);
        return mJStrBytes.length;
    }

    @Override
    public final void encode(byte[] buf) throws RemoteException {
        // Copies exactly buf.length bytes, so the caller should size buf with length().
        System.arraycopy(mJStrBytes, 0, buf, 0, buf.length);
    }

    @Override
    public final boolean decode(byte[] buf) throws RemoteException {
        try {
            JSONObject root = new JSONObject(new String(buf));
            String asrName = root.getString("asr_name");
            // Incoming packets must be tagged ASR_COMMAND in any letter case, unlike the module
            // name that pre_encode writes on outgoing ones.
            if (!StrUtil.isNotEmpty(asrName) || !"ASR_COMMAND".equalsIgnoreCase(asrName)) {
                LogEx.e(tag(), "no asr name or asr name is wrong: asrName = " + asrName);
                return false;
            }

            // asr_data is fetched with getString and parsed again, so it must come out as the text
            // of a JSON object.
            String asrDataStr = root.getString("asr_data");
            JSONObject asrDataJSon = new JSONObject(asrDataStr);
            mMsgType = asrDataJSon.getString("pk_type");
            if (!StrUtil.isNotEmpty(mMsgType)) {
                LogEx.e(tag(), "no message type");
                return false;
            }

            if (!param_decode(asrDataJSon)) {
                LogEx.e(tag(), "param decode failed: " + getClass());
                return false;
            }
            return true;

        } catch (JSONException e) {
            LogEx.e(tag(), e.toString() + ":" + getClass());
            return false;
        }
    }

    @Override
    public String toString() {
        return "msg: " + mMsgType + " | " + param_desc();
    }

    protected String param_pre_encode_as_string() {
        return null;
    }

    protected void param_pre_encode_as_json(JSONObject object) throws JSONException {
    }

    protected boolean param_decode(JSONObject object) throws JSONException {
        AssertEx.check(object != null);
        return true;
    }

    protected String param_desc() {
        return "";
    }

    private byte[] mJStrBytes;
    public String mMsgType;
}
