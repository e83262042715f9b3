/*
 * Reads a JSON array of token settings from a raw resource, turns each entry into a TokenConfig
 * keyed by its token name, and registers the dimension, font, ratio and color entries with their
 * strategy managers. The constructor does all of this work. It first picks a device type string,
 * then reads the stream with getString, builds the map with parse and dispatches each entry by its
 * type. getInstance builds one shared loader lazily, so loading runs once per process, using
 * whichever context is passed first. getDeviceType exposes the chosen device string to subclasses
 * and the package.
 */
package com.youku.token;

import android.content.Context;

import com.alibaba.responsive.util.DeviceUtil;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.dalroria.android.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TokenLoader {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a reference to a partly built loader.
     */
    private static volatile TokenLoader instance;
    private Map<String, TokenConfig> tokens;
    /**
     * This is the default; the constructor replaces it in car mode or on a pad.
     */
    private String deviceType = "dev_phone";

    public TokenLoader(Context context) {

        // Car mode is tested first, so it wins when both checks would be true. A pad gets an empty
        // string instead of a named type.
        if (DeviceUtil.isCarMode()) {
            deviceType = "dev_hicar";
        } else if (DeviceInfoProvider.isPad()) {
            deviceType = "";
        }

        // Any exception from reading, parsing or registration is swallowed here. In that case
        // tokens may stay null, and the managers keep whatever configs they were given before the
        // failure.
        try {
            tokens = parse(getString(context.getResources().openRawResource(R.raw.token)));
            // The map is a HashMap, so registration order is unspecified. Each token name appears
            // once, because parse keeps only the last entry for a repeated name.
            for (TokenConfig config : tokens.values()) {
                switch (config.type) {
                    //尺寸
                    case "foundation-dimen": {
                        IntegerStrategyTokenManager.getInstance().addTokenConfig(config);
                        break;
                    }
                    //Font
                    case "foundation-font": {
                        FontStrategyTokenManager.getInstance().addTokenConfig(config);
                        break;
                    }
                    //Ratio
                    case "foundation-ratio": {
                        RatioStrategyTokenManager.getInstance().addTokenConfig(config);
                        break;
                    }
                    //color
                    case "foundation-color": {
                        ColorStrategyTokenManager.getInstance().addTokenConfig(config);
                        break;
                    }
                    // Entries of these types, and of any unknown type, stay in tokens but are not
                    // handed to any manager.
                    case "component": {
                        break;
                    }

                    case "atom-button": {
                        break;
                    }

                    case "container": {
                        break;
                    }

                    default: {
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each array element needs the string fields token and type, plus an object value whose every
     * member is itself an object of string properties. For example,
     * {"token":"t","type":"foundation-font","value":{"k":{"size":"14"}}} yields a config with
     * deviceValues {k={size=14}}.
     */
    private Map<String, TokenConfig> parse(String json) {
        Map<String, TokenConfig> mMap = new HashMap<>();
        try {
            JSONArray array = new JSONArray(json);
            JSONObject childObject;
            for (int i = 0; i < array.length(); i++) {
                childObject = array.getJSONObject(i);
                TokenConfig config = new TokenConfig();
                config.token = childObject.getString("token");
                config.type = childObject.getString("type");
                config.deviceValues = new HashMap();

                JSONObject valueObject = childObject.getJSONObject("value");
                Iterator<String> keys = valueObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    HashMap<String,String> mobileConfigs = new HashMap<>();
                    JSONObject properties = valueObject.getJSONObject(key);
                    Iterator<String> propertyKeys = properties.keys();
                    while(propertyKeys.hasNext()) {
                        String propertyKey = propertyKeys.next();
                        String value = properties.getString(propertyKey);
                        mobileConfigs.put(propertyKey, value);
                    }

                    config.deviceValues.put(key, mobileConfigs);
                }

                // A repeated token name replaces the earlier config.
                mMap.put(config.token, config);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mMap;
    }

    public static TokenLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (TokenLoader.class) {
                if (instance == null) {
                    instance = new TokenLoader(context);
                }
            }
        }

        return instance;
    }

    /**
     * Decodes the stream as UTF-8 line by line and rejoins the lines with "\n", so the last line
     * also ends in a newline. An IOException part way through returns the text read so far.
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    protected String getDeviceType () {
        return deviceType;
    }
}
