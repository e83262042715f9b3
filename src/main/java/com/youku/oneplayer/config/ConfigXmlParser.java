/*
 * Reads an XML document from an android.resource URI or any content-resolver URI and turns each
 * plugin element into a PluginConfig2 keyed by its name attribute. Parsing is event-driven: parse
 * pulls events and hands start tags to handleStartTag, which fills the per-plugin fields from
 * param children, and end tags to handleEndTag, which builds a config from those fields, stores it
 * and resets them. The per-plugin fields are shared scratch state that is meaningful only between
 * a plugin's start tag and its end tag. Results build up in one map across load calls, and nothing
 * here ever clears it.
 */
package com.youku.oneplayer.config;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * xml 解析类
 */
public class ConfigXmlParser {
    private static String TAG = "ConfigXmlParser";
    /**
     * LinkedHashMap keeps plugins in document order. A repeated plugin name replaces the earlier
     * config but keeps the first entry's position.
     */
    private HashMap<String, PluginConfig2> pluginConfigs;
    private String pluginName = "";
    /**
     * Gates param handling, so param tags outside a plugin element are ignored.
     */
    private boolean inPlugin = false;
    private boolean enable = false;
    private boolean lazyLoad = false;
    private boolean lazyOnDemand = false;
    /**
     * Levels are kept as text and parsed with Integer.parseInt only at the plugin end tag. Their
     * values must therefore be decimal integers. "0" gives a plugin with no level param the value
     * 0.
     */
    private String minorLevel = "0";
    private String className = "";
    private String paramName = "";
    private String majorLevel = "0";
    private String layerId = "";
    /**
     * Defaults to true: a plugin without this param counts as enabled for downgrade.
     */
    private boolean downgradeDeviceEnable = true;
    private String loadPriority;
    /**
     * Created lazily, so it stays null for a plugin with no gaiax_id param. The same holds for
     * pageModes.
     */
    private List<String> gaiaxIds;
    private List<String> pageModes;
    private String gaiaxType;
    private String foldLayerPosition;
    private boolean foldEnable = true;

    public ConfigXmlParser() {
        pluginConfigs = new LinkedHashMap<String, PluginConfig2>(20);
    }

    public HashMap<String, PluginConfig2> getPluginConfigs() {
        return pluginConfigs;
    }

    /**
     * Resolves the URI to a stream and parses it. A null URI, an unresolvable resource or an
     * unopenable stream simply returns, leaving the map unchanged.
     */
    public void load(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        Log.v(TAG, "load config form " + uri.toString());
        InputStream is = null;
        if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
            int id = 0;
            List<String> path = uri.getPathSegments();
            // The path needs exactly two segments, type then name: for example
            // /raw/default_layer_config gives type raw and name default_layer_config. Any other
            // shape leaves the stream null, so nothing is parsed.
            if (path != null && path.size() == 2) {
                id = context.getResources().getIdentifier(path.get(1), path.get(0), context.getClass().getPackage().getName());
                if (id == 0) {
                    // Falls back to the application package when the package of the context's
                    // class has no matching resource.
                    id = context.getResources().getIdentifier(path.get(1), path.get(0), context.getPackageName());
                    if (id == 0) {
                        Log.e(TAG, uri.toString() + " is missing!");
                        return;
                    }
                }

                is = context.getResources().openRawResource(id);
            }
        } else {
            // Other schemes, such as file or content, go through the ContentResolver. A missing
            // target is only logged.
            ContentResolver contentResolver = context.getContentResolver();
            try {
                is = contentResolver.openInputStream(uri);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "parseFile " + uri.toString() + " FileNotFoundException :" + e.getMessage());
            }
        }

        try {
            if (is != null) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(is, "UTF-8");
                parse(parser);
            }
        } catch (XmlPullParserException e) {
            Log.e(TAG, "parseFile " + uri.toString() + " XmlPullParserException :" + e.getMessage());
        } finally {
            // The stream is closed in every case, and any error while closing is ignored.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private void parse(XmlPullParser parser) {
        // -1 matches no event, so the first pass only advances the parser. A parse or IO error
        // stops at that point, but plugins already closed stay in the map.
        int type = -1;
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                handleStartTag(parser);
            } else if (type == XmlPullParser.END_TAG) {
                handleEndTag(parser);
            }
            try {
                type = parser.next();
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
     * Only a plugin tag or a param inside one is acted on. Unknown param names are ignored. A
     * repeated param overwrites the earlier value, except gaiax_id and page_mode, which add to
     * their lists.
     */
    private void handleStartTag(XmlPullParser parser) {
        String tag = parser.getName();
        if (tag.equals("plugin")) {
            inPlugin = true;
            pluginName = parser.getAttributeValue(null, "name");
        } else if (inPlugin && tag.equals("param")) {
            paramName = parser.getAttributeValue(null, "name");
            if (paramName.equals("initlevel")) {
                // Both initlevel and major_level write majorLevel, and both level and minor_level
                // write minorLevel, so whichever appears last in the plugin wins.
                majorLevel = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("class")) {
                className = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("enable")) {
                // Preinstalled builds read preinstall_value and fall back to value when it is
                // absent. In every case only the exact, case-sensitive text "true" enables the
                // plugin; a missing or other value disables it.
                if (AppInfoProvider2.isPreInstallPackage()) {
                    String enableValue = parser.getAttributeValue(null, "preinstall_value");
                    if(enableValue == null) {
                        enableValue = parser.getAttributeValue(null, "value");
                    }
                    enable = "true".equals(enableValue);
                } else {
                    enable = "true".equals(parser.getAttributeValue(null, "value"));
                }
            } else if (paramName.equals("layer")) {
                layerId = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("level")) {
                minorLevel = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("minor_level")) {
                minorLevel = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("major_level")) {
                majorLevel = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("lazy_load")) {
                lazyLoad = "true".equals(parser.getAttributeValue(null, "value"));
            } else if (paramName.equals("lazy_on_demond")) {
                lazyOnDemand = "true".equals(parser.getAttributeValue(null, "value"));
            } else if (paramName.equals("gaiax_id")) {
                if (gaiaxIds == null) {
                    gaiaxIds = new ArrayList<>();
                }
                // Each gaiax_id param adds one entry, and a missing value adds null.
                String attributeValue = parser.getAttributeValue(null, "value");
                gaiaxIds.add(attributeValue);
            } else if (paramName.equals("gaiax_type")) {
                gaiaxType = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("page_mode")) {
                if (pageModes == null) {
                    pageModes = new ArrayList<>();
                }
                String attributeValue = parser.getAttributeValue(null, "value");
                if (!TextUtils.isEmpty(attributeValue)) {
                    // Splits on commas without trimming: "a,b" adds "a" and "b", while "a, b" adds
                    // "a" and " b". An empty value adds nothing but still leaves an empty list
                    // instead of null.
                    String[] split = attributeValue.split(",");
                    pageModes.addAll(Arrays.asList(split));
                }
            } else if (paramName.equals("downgrade_device_enable")) {
                // Although the default is true, an explicit param with any value other than "true"
                // turns it off.
                downgradeDeviceEnable = "true".equals(parser.getAttributeValue(null, "value"));
            } else if (paramName.equals("load_priority")) {
                loadPriority = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("fold_layer_position")) {
                foldLayerPosition = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("fold_enable")) {
                String attributeValue = parser.getAttributeValue(null, "value");
                // An empty or missing value counts as "true", so only a non-empty value other than
                // "true" disables folding.
                String attribute = TextUtils.isEmpty(attributeValue) ? "true" : attributeValue;
                foldEnable = "true".equals(attribute);
            }
        }
    }

    /**
     * Only a closing plugin tag does anything. It copies the collected fields into a new config,
     * stores it under pluginName, then resets every field for the next plugin.
     */
    private void handleEndTag(XmlPullParser parser) {
        String tag = parser.getName();
        if (tag.equals("plugin")) {
            PluginConfig2 pluginConfig = new PluginConfig2();
            pluginConfig.setEnable(enable);
            pluginConfig.setMajorLevel(Integer.parseInt(majorLevel));
            pluginConfig.setMinorLevel(Integer.parseInt(minorLevel));
            pluginConfig.setLayerId(layerId);
            pluginConfig.setName(pluginName);
            pluginConfig.setLazyLoad(lazyLoad);
            pluginConfig.setDowngradeDeviceEnable(downgradeDeviceEnable);
            pluginConfig.setLoadPriority(loadPriority);
            pluginConfig.setLazyOnDemand(lazyOnDemand);
            pluginConfig.setGaiaxIds(gaiaxIds);
            pluginConfig.setGaiaxType(gaiaxType);
            pluginConfig.setPageModes(pageModes);
            // The config's setter replaces a null or empty position with "top".
            pluginConfig.setFoldLayerPosition(foldLayerPosition);
            pluginConfig.setFoldEnable(foldEnable);
            pluginConfigs.put(pluginName, pluginConfig);
            pluginName = "";
            className = "";
            inPlugin = false;
            enable = false;
            layerId = "";
            minorLevel = "0";
            majorLevel = "0";
            paramName = "";
            lazyLoad = false;
            lazyOnDemand = false;
            downgradeDeviceEnable = true;
            loadPriority = "";
            // The lists were handed to the config as they are, so nulling them here makes the next
            // plugin start fresh lists instead of adding to the stored ones.
            gaiaxIds = null;
            gaiaxType = "";
            pageModes = null;
            this.foldLayerPosition = null;
            this.foldEnable = true;
        }
    }
}
