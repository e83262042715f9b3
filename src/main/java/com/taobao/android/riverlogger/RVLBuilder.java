/*
 * Builds one structured RVLInfo through chained with-calls and gathers withField pairs into a
 * lazily opened JSON object via writeKey and writeValue. done closes that object into info.ext,
 * logs the info once through RVLLog and clears it. finalize calls done, so a builder that is never
 * finished is still logged when it is collected.
 */
package com.taobao.android.riverlogger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RVLBuilder {
    private RVLInfo info;
    private JSONStringer jsonStringer = null;


    RVLBuilder(RVLLevel level, @NonNull String module) {
        // Any level whose value is at or below Error's value is clamped to Error; larger values
        // pass through unchanged.
        level = level.value <= RVLLevel.Error.value ? RVLLevel.Error : level;
        info = new RVLInfo(level, module == null ? "" : module);
        info.structured = true;
    }

    @Override
    protected void finalize() throws Throwable {
        done();
        super.finalize();
    }

    public RVLBuilder withTimestamp(long time) {
        // Zero or negative times keep the construction timestamp.
        if (time > 0) {
            info.timestamp = time;
        }
        return this;
    }

    public RVLBuilder withEvent(@NonNull String event) {
        info.setEvent(event);
        return this;
    }

    public RVLBuilder withEventAndTraceId(@NonNull String event, @Nullable String traceId) {
        // The trace id is set only when the event is non-empty and therefore accepted.
        if (info.setEvent(event)) {
            info.setTraceId(traceId);
        }
        return this;
    }

    public RVLBuilder withParentId(@Nullable String parentId) {
        info.setParentId(parentId);
        return this;
    }

    public RVLBuilder withErrorCodeAndFormat(int errorCode, @Nullable String format, Object... args) {
        // errorCode 0 becomes "0", which setErrorCode rejects, so the format string is applied
        // only for an accepted code.
        if (info.setErrorCode(String.valueOf(errorCode))) {
            if (format != null) {
                info.errorMsg = String.format(format, args);
            }
        }
        return this;
    }

    public RVLBuilder withErrorMsgFormat(@Nullable String errorCode, @Nullable String format, Object... args) {
        if (errorCode != null && info.setErrorCode(errorCode)) {
            if (format != null) {
                info.errorMsg = String.format(format, args);
            }
        }
        return this;
    }

    public RVLBuilder withField(@NonNull String name, @Nullable Object value) {
        if (name != null && name.length() != 0) {
            try {
                this.writeKey(name);
                this.writeValue(value);
            } catch (JSONException e) {
            }
        }
        return this;
    }

    /**
     * Opens the root object on the first key, so the object exists only once a field has been
     * written.
     */
    private void writeKey(String name) {
        try {
            if (jsonStringer == null) {
                jsonStringer = new JSONStringer().object();
            }
            jsonStringer.key(name);
        } catch (JSONException e) {

        }
    }

    private void writeValue(Object value) throws JSONException {
        // JSON-native values (null, JSONObject.NULL, Boolean, Number, String, JSONObject,
        // JSONArray) go straight to the stringer; every other value is converted below, with
        // recursion for containers.
        if (value != null && !(value instanceof Boolean) && value != JSONObject.NULL && !(value instanceof Number) && !(value instanceof String) && !(value instanceof JSONObject) && !(value instanceof JSONArray)) {
            if (value instanceof Character) {
                jsonStringer.value(value.toString());
            } else if (value instanceof Collection) {
                Collection array = (Collection) value;
                jsonStringer.array();
                Iterator i$ = array.iterator();
                while (i$.hasNext()) {
                    Object element = i$.next();
                    this.writeValue(element);
                }

                jsonStringer.endArray();
            } else if (value instanceof Map) {
                Map map = (Map) value;
                jsonStringer.object();
                Iterator i$ = map.entrySet().iterator();

                while (i$.hasNext()) {
                    Map.Entry entry = (Map.Entry) i$.next();
                    // Map keys are cast to String, so a map with keys of another type throws
                    // ClassCastException here.
                    jsonStringer.key((String) entry.getKey());
                    this.writeValue(entry.getValue());
                }

                jsonStringer.endObject();
            } else if (value.getClass().isArray()) {
                jsonStringer.array();
                int length = Array.getLength(value);

                for (int i = 0; i < length; ++i) {
                    this.writeValue(Array.get(value, i));
                }

                jsonStringer.endArray();
            } else if (value.getClass().getPackage().getName().startsWith("java.")) {
                jsonStringer.value(value.toString());
            } else {
                // For example, an instance of p.Foo with hash code 255 is written as "p.Foo@ff",
                // since %h prints the hash code in hex.
                jsonStringer.value(String.format("%s@%h", value.getClass().getName(), value));
            }
        } else {
            jsonStringer.value(value);
        }
    }

    public void done() {
        if (info == null) {
            return;
        }
        if (jsonStringer != null) {
            try {
                // The root object is closed before toString so that ext holds complete JSON text;
                // with no withField call, ext stays unset.
                jsonStringer.endObject();
                info.ext = jsonStringer.toString();
            } catch (JSONException e) {

            }
        }
        RVLLog.log(info);
        // Clearing info makes later done calls, including the one from finalize, return without
        // logging again.
        info = null;
    }
}
