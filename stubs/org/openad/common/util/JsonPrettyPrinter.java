// Stands in for the openad library's json printer: indents a json text for reading.
package org.openad.common.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPrettyPrinter {

    /** The json indented by two spaces; the text as given when it is no json. */
    public static String prettyPrintJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            String trimmed = json.trim();
            return trimmed.startsWith("[") ? new JSONArray(trimmed).toString(2) : new JSONObject(trimmed).toString(2);
        } catch (JSONException e) {
            return json;
        }
    }
}
