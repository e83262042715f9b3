/*
 * Reads a plugin config XML document into an ordered map from plugin name to PluginConfig2.
 * loadConfig resolves the URI to a stream the same way PluginConfigLoader does. A pull-parser loop
 * then sends each start and end tag to two handlers that share the fields below as scratch state:
 * start tags for plugin and its param children record values, and the plugin end tag turns them
 * into one config and resets them. An instance keeps adding to the same map across calls, so
 * PluginConfigCache builds a fresh parser for each URI.
 */
package com.youku.pbplayer.player.plugin2;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PluginConfigParser {
    private static String TAG = "ConfigXmlParser";

    /**
     * LinkedHashMap keeps plugins in document order. A repeated name replaces the earlier config
     * but keeps the first one's position.
     */
    private HashMap<String,PluginConfig2> pluginMap = new LinkedHashMap<String, PluginConfig2>(20);

    /**
     * Scratch values for the plugin being read. They hold these defaults between plugin elements,
     * so a plugin without an enable or level param gets false and 0.
     */
    private String pluginName = "";
    private boolean inPlugin = false;
    private boolean mEnable = false;
    private String levelText = "0";
    private String pluginClass = "";
    private String paramName = "";
    private String mLayerId = "";

    public PluginConfigParser() {
    }

    public HashMap<String,PluginConfig2> getPlugins(){
        return pluginMap;
    }

    /**
     * Loads the config XML file into memory.
     */
    public void loadConfig(Context context,Uri uri) {

        if(uri == null)
            return;
        Log.v(TAG, "load config form " + uri.toString());
        int id;
        InputStream in = null;
        if (android.content.ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
            List<String> paths = uri.getPathSegments();
            if (paths == null || paths.size() != 2) {
                return;
            }
            id = context.getResources().getIdentifier(paths.get(1), paths.get(0), context.getClass().getPackage().getName());
            if(id == 0){
                id = context.getResources().getIdentifier(paths.get(1), paths.get(0), context.getPackageName());
                if(id == 0){
                    Log.e(TAG, uri.toString() + " is missing!");
                    return;
                }
            }
            in = context.getResources().openRawResource(id);
        } else {
            ContentResolver contentResolver = context.getContentResolver();
            try {
                in = contentResolver.openInputStream(uri);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "parseFile " + uri.toString() + " FileNotFoundException :" + e.getMessage());
            }
        }

        try {
            if (in != null) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                parseDocument(parser);
            }
        } catch (XmlPullParserException e) {
            Log.e(TAG, "parseFile " + uri.toString() + " XmlPullParserException :" + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioe) {
                }
            }
        }
    }

    /**
     * Parses the XmlPullParser document
     */
    private void parseDocument(XmlPullParser parser) {
        // Starting at -1 means the first pass only advances the parser, so the START_DOCUMENT
        // event is never dispatched to a handler.
        int eventType = -1;

        // Process tags until we reach the end of the document
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                handleStartTag(parser);
            } else if (eventType == XmlPullParser.END_TAG) {
                handleEndTag(parser);
            }
            try {
                // A read or syntax error ends parsing quietly. Plugins already closed stay in the
                // map, and the half-read one is dropped.
                eventType = parser.next();
            } catch (XmlPullParserException e) {
				e.printStackTrace();
				return;
            } catch (IOException e) {
				e.printStackTrace();
				return;
            }
        }
    }

    /**
     * Handles the start tag element.
     *
     * @param parser The XmlPullParser
     */
    private void handleStartTag(XmlPullParser parser) {
        String strNode = parser.getName();
        //plugin节点
        if (strNode.equals("plugin")) {
            inPlugin = true;
            pluginName = parser.getAttributeValue(null, "name");
            //param子节点
        } else if (inPlugin) {
            if (strNode.equals("param")) {
                paramName = parser.getAttributeValue(null, "name");
                if (paramName.equals("class")) {
                    pluginClass = parser.getAttributeValue(null, "value");
                }  else if (paramName.equals("enable")) {
                    String enable = parser.getAttributeValue(null, "value");
                    // Only the exact lowercase text true enables a plugin; any other value, or
                    // none, gives false.
                    mEnable = "true".equals(enable);
                }  else if (paramName.equals("layer")) {
                    mLayerId = parser.getAttributeValue(null, "value");
                } else if (paramName.equals("level")) {
                    levelText = parser.getAttributeValue(null, "value");
                }
            }
        }
    }

    private void handleEndTag(XmlPullParser parser) {
        String strNode = parser.getName();

        if (strNode.equals("plugin")) {
            PluginConfig2 config = new PluginConfig2();
            config.setEnable(mEnable);
            // levelText must be a decimal integer, e.g. a level param with value 3 gives level 3;
            // Integer.parseInt throws NumberFormatException for other text.
            config.setLevel(Integer.parseInt(levelText));
            config.setLayerId(mLayerId);
            config.setName(pluginName);
            pluginMap.put(pluginName,config);
            //reset
            pluginName = "";
            pluginClass = "";
            inPlugin = false;
            mEnable = false;
            mLayerId = "";
            levelText = "0";
            paramName = "";
        }
    }
}
