/*
 * Carries a list of touch events as a JSON string inside a packet. Before encoding,
 * param_preEncode turns touchEvents into an object whose "evts" array holds x_scale, y_scale, id
 * and act per event, and caches the text in json. param_length and param_encode then measure and
 * write that cached text, so param_preEncode must run before either of them. Decoding reads the
 * string back, parses each entry into a TouchEvt and appends it to touchEvents; param_toString
 * renders the list for logs.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ByteBufPacketUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdcRawPacket_OpCmd_Multitouch extends BaseIdcPacket {
    /**
     * One pointer sample; action is accepted only in the range 0 to 2 inclusive, and that range is
     * checked on both encode and decode.
     */
    public static class TouchEvt {
        public int xScale;
        public int yScale;
        public int pointerId;
        public int action;

        public boolean isValid() {
            return action >= 0 && action <= 2;
        }
    }

    public ArrayList<TouchEvt> touchEvents = new ArrayList<>();

    private String json;

    private String tag() {
        return LogEx.tag(this);
    }

    public IdcRawPacket_OpCmd_Multitouch() {
        super(11200);
    }

    @Override
    public void param_preEncode() {
        JSONObject jo = new JSONObject();
        try {
            JSONArray ja = new JSONArray();
            for (TouchEvt te : touchEvents) {
                // An out-of-range action fails the assertion here, so a list with an invalid event
                // never reaches the cached json.
                AssertEx.checkMsg("invalid touch event", te.isValid());

                JSONObject jo_te = new JSONObject();
                jo_te.put("x_scale", te.xScale);
                jo_te.put("y_scale", te.yScale);
                jo_te.put("id", te.pointerId);
                jo_te.put("act", te.action);

                ja.put(jo_te);
            }

            jo.put("evts", ja);
        } catch (JSONException e) {
            LogEx.e(tag(), "JSONException: " + e);
            // A JSON build error is logged and rethrown unchecked, leaving json as it was before
            // this call.
            throw new RuntimeException(e);
        }

        json = jo.toString();
    }

    @Override
    public int param_length() {
        return ByteBufPacketUtil.stringLength(json);
    }

    @Override
    public void param_encode(ByteBuffer bb) {
        ByteBufPacketUtil.writeString(json, bb);
    }

    @Override
    public boolean param_decode(ByteBuffer bb) {
        json = ByteBufPacketUtil.readString(bb);

        boolean bOk = true;
        try {
            // Throws JSONException if the text is not an object or has no "evts" array, which
            // sends control to the failure branch below.
            JSONArray ja = new JSONObject(json).getJSONArray("evts");
            for (int i = 0; i < ja.length(); ++ i) {
                JSONObject jo_te = ja.getJSONObject(i);
                TouchEvt te = new TouchEvt();
                te.xScale = jo_te.getInt("x_scale");
                te.yScale = jo_te.getInt("y_scale");
                te.pointerId = jo_te.getInt("id");
                te.action = jo_te.getInt("act");

                // An action outside 0..2 is raised as a JSONException so it takes the same failure
                // path as a missing or non-integer field.
                if (!te.isValid()) {
                    throw new JSONException("invalid touch evt");
                }

                touchEvents.add(te);
            }
        } catch (JSONException e) {
            LogEx.e(tag(), "JSONException: " + e);
            // Decoded events are appended, not replaced; on any failure the whole list is cleared,
            // including entries added before the bad one, and false is returned.
            touchEvents.clear();
            bOk = false;
        }

        return bOk;
    }

    @Override
    public String param_toString() {
        String s;
        if (touchEvents.isEmpty()) {
            s = "Empty";
        } else {
            s = "";
            for (TouchEvt te : touchEvents) {
                String s_this = "(" + te.xScale + ", " + te.yScale + ", id: " + te.pointerId + ", act: " + te.action + ")";
                if (StrUtil.isNotEmpty(s)) {
                    s += ", ";
                } else {
                    // The first event is prefixed with the count: two events give "cnt: 2, (10,
                    // 20, id: 0, act: 1), (30, 40, id: 1, act: 1)".
                    s += "cnt: " + touchEvents.size() + ", ";
                }
                s += s_this;
            }
        }

        return s;
    }
}
