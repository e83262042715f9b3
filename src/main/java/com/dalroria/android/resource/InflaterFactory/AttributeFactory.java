/*
 * Maps a layout attribute name to the object that re-applies a downloaded resource for it. Exactly
 * three names are recognised: "background", "textColor" and "src". isAttributeSupported and
 * createAttribute test the same three names, so a name that passes the first always gets a
 * non-null attribute from the second.
 */
package com.dalroria.android.resource.InflaterFactory;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AttributeFactory {
    private static transient IpChange $ipChange;

    public static boolean isAttributeSupported(String attributeName) {
        // When a patch is registered for this method, the call is forwarded to it and the checks
        // below are skipped; the same guard opens every method in these files.
        if (AndroidInstantRuntime.support($ipChange, "12342")) {
            return ((Boolean) $ipChange.ipc$dispatch("12342", new Object[]{attributeName})).booleanValue();
        }
        if ("background".equals(attributeName)) {
            return true;
        }
        if ("textColor".equals(attributeName)) {
            return true;
        }
        return "src".equals(attributeName);
    }

    public static ResourceAttribute createAttribute(String attributeName, int resourceId, String resourceName, String resourceType) {
        ResourceAttribute resourceAttribute;
        if (AndroidInstantRuntime.support($ipChange, "12336")) {
            return (ResourceAttribute) $ipChange.ipc$dispatch("12336", new Object[]{attributeName, Integer.valueOf(resourceId), resourceName, resourceType});
        } else if ("background".equals(attributeName)) {
            resourceAttribute = new BackgroundAttribute();
        } else if ("textColor".equals(attributeName)) {
            resourceAttribute = new TextColorAttribute();
        } else if (!"src".equals(attributeName)) {
            // Any other name, including null, returns here before any field is set.
            return null;
        } else {
            resourceAttribute = new ImageSrcAttribute();
        }
        // ImageSrcAttribute and TextColorAttribute read resourceType and resourceId from these
        // fields in applyTo.
        resourceAttribute.attributeName = attributeName;
        resourceAttribute.resourceId = resourceId;
        resourceAttribute.resourceName = resourceName;
        resourceAttribute.resourceType = resourceType;
        return resourceAttribute;
    }
}
