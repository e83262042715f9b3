/*
 * Decides whether a URL's route is still available by testing it against the removed schemas from
 * BuildConfig's schemaRemoved. In a DEBUG build the static block lets the debug hook append
 * schemas and list schemas to restore, which are then taken out. isSupportedUrl rejects a URL when
 * any removed schema matches it through isSchemaMatch.
 */
package com.alibaba.appnewmanufacture.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.alibaba.appnewmanufacture.debug.DebugCenter;

import org.joor.Reflect;

public enum RouteSupportManager {
    instance;
    /**
     * 不支持的路由
     */
    private static String[] schemaRemoved = BuildConfigReader.get("schemaRemoved");

    static {
        // debug模式下，支持配置
        try {
            if ((boolean)BuildConfigReader.get("DEBUG")) {
                DebugCenter debugCenter = Reflect.on("com.alibaba.appnewmanufacture.debug.DebugCenterImpl")
                        .create().get();
                List<String> supported = new ArrayList<>();
                // With no configured array this throws, the catch swallows it, and schemaRemoved
                // stays null.
                List<String> unSupportedCache = new ArrayList<>(Arrays.asList(schemaRemoved));
                debugCenter.getRouteSupportManager().supported(supported);
                debugCenter.getRouteSupportManager().unSupported(unSupportedCache);
                // Runs after the hook's additions, so a schema listed in both lists is restored.
                unSupportedCache.removeAll(supported);
                schemaRemoved = unSupportedCache.toArray(new String[0]);
            }
        }catch (Throwable ignore){
        }
    }

    public boolean isSupportedUrl(String url) {
        // A null URL or an empty removal list means every URL is allowed.
        if (url == null || schemaRemoved == null || schemaRemoved.length <= 0) {
            return true;
        }
        boolean result = true;
        // Every schema is checked with no early exit; a single match makes the result false.
        for (String schema : schemaRemoved) {
            if (schema != null) {
                if (isSchemaMatch(url, schema)) {
                    result = false;
                }

            }
        }
        return result;
    }


    /**
     * url 和 schema匹配：schema中不带有？时，url与schema相同或以schema加？开头即匹配，但url在schema后接路径段（/）时不匹配，匹配类似: schema demo://application/about 、 url demo://application/about?id=1
     * <p>
     * schema 带有？时，url需以schema开头，匹配类似: schema demo://application/about? 、 url demo://application/about?id=1
     *
     * @param url    url
     * @param schema schema
     * @return 结果
     */
    public static boolean isSchemaMatch(String url, String schema) {
        boolean result = false;

        // An empty URL never matches, so isSupportedUrl allows it.
        if (null == url || null == schema || "".equalsIgnoreCase(url)) {
            return false;
        }

        if (!schema.contains("?")) {
            if (url.startsWith(schema + "/")) {
                return false;
            } else if (url.equals(schema)) {
                return true;
            } else if (url.startsWith(schema + "?")) {
                return true;
            }
        } else {
            // A plain prefix test, so anything after the question mark is accepted.
            return url.startsWith(schema);
        }

        return result;
    }
}
