// Stand-in for the popup layer manager SDK (outside code, not served by any registry).
package com.alibaba.layermanager.load;

import android.util.Xml;
import com.alibaba.layermanager.bean.LMLayerInfo;
import com.alibaba.layermanager.exception.LMLayerConfigException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an XML layer config: every element with an "id" attribute is a layer, in document order
 * (bottom first); "plugin" and "class" attributes name its plugin and view class.
 */
public class LMLayerLoader implements ILMLoader {
    private final List<LMLayerInfo> infos = new ArrayList<>();

    @Override
    public void load(InputStream in) throws LMLayerConfigException {
        if (in == null) {
            throw new LMLayerConfigException("no layer config");
        }
        infos.clear();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev != XmlPullParser.START_TAG) {
                    continue;
                }
                String id = parser.getAttributeValue(null, "id");
                if (id != null) {
                    infos.add(new LMLayerInfo(id, parser.getAttributeValue(null, "plugin"),
                            parser.getAttributeValue(null, "class")));
                }
            }
        } catch (Exception e) {
            throw new LMLayerConfigException("bad layer config: " + e.getMessage());
        }
    }

    @Override
    public List<LMLayerInfo> getLayerInfos() {
        return Collections.unmodifiableList(infos);
    }
}
