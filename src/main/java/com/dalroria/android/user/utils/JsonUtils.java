/*
 * Reads one string field from an org.json object and falls back to an empty string whenever no
 * usable value exists.
 */
package com.dalroria.android.User.Utils;

import com.draralor.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Returns "" when object is null, when the key is absent or holds JSON null (isNull covers
     * both), or when getString throws; otherwise returns the string value.
     */
    public static String getJsonValue(JSONObject object, String name) {
        String result;
        result = "";
        try {
            if (object == null) {
                return result;
            }
            if (!object.isNull(name)) {
                result = object.getString(name);
            }
            return result;
        } catch (JSONException e) {
            Logger.debug("F.getJsonValue()", e);
        }
        return "";
    }

}
