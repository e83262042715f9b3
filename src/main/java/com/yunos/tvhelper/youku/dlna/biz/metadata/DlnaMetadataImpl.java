/*
 * Builds and parses the DIDL-Lite metadata sent with a DLNA projection. buildMetaData reads the
 * current projection request and writes a single video item with title, creator and resource. For
 * devices whose manufacturer string contains the checked domain, it leaves the resource URL text
 * out and adds a private "yunos" element carrying the projection details instead. parseMetadata
 * reverses this with a SAX handler, collecting res and title text plus the attributes of a "yunos"
 * element into a DlnaMetadataInfo. The singleton follows the create, get, free order enforced by
 * Preconditions.
 */
package com.yunos.tvhelper.youku.dlna.biz.metadata;

import android.util.Xml;

import androidx.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.io.IOException;
import java.io.StringWriter;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Metadata构造、解析
 */
public class DlnaMetadataImpl implements DlnaPublic.IDlnaMetadata {
    private String tag() {
        return Logger2.tag(this);
    }
    /////////////////////////////////////////////////////////////////////////
    // impl of singleton

    private static DlnaMetadataImpl inst = null;

    public static void createInst() {
        Preconditions.check(inst == null);
        inst = new DlnaMetadataImpl();
    }

    public static void freeInstIf() {
        DlnaMetadataImpl old = inst;
        if (old != null) {
            inst = null;
            old.closeObj();
        }
    }

    public static DlnaMetadataImpl getInst() {
        Preconditions.check(inst != null);
        return inst;
    }

    private DlnaMetadataImpl() {
        Logger2.i(tag(), "hit");
    }

    private void closeObj() {
        Logger2.i(tag(), "hit");
    }

    ///////////////////////////////////////////////////////////////////////////
    // impl of DLNA Metadata
    @Override
    @Nullable
    public DlnaPublic.DlnaMetadataInfo parseMetadata(String metadata) {
        // target is filled in place by the handler callbacks below. It is returned only if parsing
        // does not throw SAXException.
        final DlnaPublic.DlnaMetadataInfo target = new DlnaPublic.DlnaMetadataInfo();

        ContentHandler parser = new ContentHandler() {
            // Holds the local name of the element whose text is being read. It is reset to "" on
            // every end tag, so text between elements is ignored.
            private String currentTag;

            public void endDocument() {

            }

            public void startDocument() {

            }

            public void endElement(String uri, String localName, String name)  {
                currentTag = "";
            }

            // A parser may deliver one text node over several calls, so text is appended. Empty or
            // invalid values are reset to "" first so the first chunk does not append to null. For
            // example, "ab" arriving as "a" then "b" yields "ab"; several res elements also end up
            // concatenated into one value.
            public void characters(char[] charArray, int start, int len)  {
                if (currentTag.equalsIgnoreCase("res")) {
                    if (!StringUtils2.isValidStr(target.mUri)) {
                        target.mUri = "";
                    }
                    target.mUri += new String(charArray, start, len);
                } else if (currentTag.equalsIgnoreCase("title")) {
                    if (!StringUtils2.isValidStr(target.mTitle)) {
                        target.mTitle = "";
                    }
                    target.mTitle += new String(charArray, start, len);
                }
            }

            public void startElement(String uri, String localName, String name, Attributes attrs) {
                currentTag = localName;
                // The tag name is matched ignoring case. A second yunos element overwrites these
                // fields.
                if (currentTag.equalsIgnoreCase("yunos")) {
                    target.mProjMode = DlnaPublic.DlnaProjMode.safeValueOf(attrs.getValue("proj_mode"));
                    target.mVid = attrs.getValue("yk_vid");
                    target.mShowTitle = attrs.getValue("yk_showtitle");
                    target.mShowId = attrs.getValue("yk_showid");
                    try {
                        // Integer.parseInt throws NumberFormatException for null as well as for
                        // non-numeric text, so a missing duration also becomes 0.
                        target.mDuration = Integer.parseInt(attrs.getValue("duration"));
                    } catch (NumberFormatException e) {
                        target.mDuration = 0;
                    }
                    try {
                        target.mStartPos = Integer.parseInt(attrs.getValue("startpos"));
                    } catch (NumberFormatException e) {
                        target.mStartPos = 0;
                    }
                    target.mDefinition = attrs.getValue("definition");
                    target.mLang = attrs.getValue("language");
                }
            }

            public void ignorableWhitespace(char[] ch, int start, int length) {
            }

            public void processingInstruction(String piTarget, String data) {
            }

            public void setDocumentLocator(Locator locator) {
            }

            public void skippedEntity(String entityName) {
            }

            public void endPrefixMapping(String prefix) {
            }

            public void startPrefixMapping(String prefix, String uri) {
            }
        };

        boolean failure = false;
        try {
            // Only SAXException is caught here; any other exception propagates to the caller.
            Xml.parse(metadata, parser);
        } catch (SAXException e) {
            Logger2.w(tag(), "SAXException: " + e.toString());
            failure = true;
        }

        if (failure) {
            return null;
        } else {
            return target;
        }
    }

    public String buildMetaData() {
        // The metadata describes whatever request the projection manager currently holds, so the
        // request must be set before this is called.
        DlnaPublic.DlnaProjReq req = DlnaApiBu.api().proj().req();
        StringWriter sw = new StringWriter();
        try {
            XmlSerializer serializer = null;
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            serializer = factory.newSerializer();
            serializer.setOutput(sw);
            // The XML declaration written here is cut off again before returning.
            serializer.startDocument("utf-8", true);
            serializer.startTag(null, "DIDL-Lite");
            serializer.attribute(null, "xmlns", "urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/");
            serializer.attribute(null, "xmlns:dc", "http://purl.org/dc/elements/1.1/");
            serializer.attribute(null, "xmlns:upnp", "urn:schemas-upnp-org:metadata-1-0/upnp/");
            serializer.startTag(null, "item");
            // The single item always gets a fixed id, parent -1 and the restricted flag.
            serializer.attribute(null, "id", "123");
            serializer.attribute(null, "parentID", "-1");
            serializer.attribute(null, "restricted", "1");
            {
                serializer.startTag(null, "upnp:storageMedium");
                serializer.text("UNKNOWN");
                serializer.endTag(null, "upnp:storageMedium");
                serializer.startTag(null, "upnp:writeStatus");
                serializer.text("UNKNOWN");
                serializer.endTag(null, "upnp:writeStatus");
                serializer.startTag(null, "upnp:class");
                serializer.text("object.item.videoItem");
                serializer.endTag(null, "upnp:class");
                serializer.startTag(null, "dc:title");
                // If writing the title throws IllegalArgumentException, UNTITLED is written
                // instead, so the rest of the document still builds.
                try {
                    serializer.text(req.mTitle);
                } catch (IllegalArgumentException e) {
                    Logger2.e(tag(), "IllegalArgumentException: " + e.toString() + ", title: " + req.mTitle);
                    serializer.text("UNTITLED");
                }
                serializer.endTag(null, "dc:title");
                serializer.startTag(null, "dc:creator");
                serializer.text("youku");
                serializer.endTag(null, "dc:creator");
                serializer.startTag(null, "res");
                serializer.attribute(null, "protocolInfo", "http-get:*:video/mp4:*;DLNA.ORG_OP=01;DLNA.ORG_FLAGS=01700000000000000000000000000000");
                // For matching devices the res element is written without text; those devices get
                // the yunos element instead.
                if (!req.mDev.getManufacturer().contains("www.yunos.com")) { // 非YunOS设备发送url字段，其它字段不发
                    serializer.text(req.mUrl);
                }
                serializer.endTag(null, "res");
            }

            // 私有属性，用TAG yunos表示
            if (req.mDev.getManufacturer().contains("www.yunos.com")) {
                writeYunosAttrs(req, serializer);
            }

            serializer.endTag(null, "item");
            serializer.endTag(null, "DIDL-Lite");
            serializer.endDocument();
        } catch (XmlPullParserException e) {
            Logger2.e(tag(), e.toString());
        } catch (IOException e) {
            Logger2.e(tag(), e.toString());
        }

        String metaData = sw.toString();

        // This cuts everything up to and including the first '>', which drops the "<?xml ... ?>"
        // declaration. For example, "<?xml version='1.0' ...?><DIDL-Lite ..." becomes "<DIDL-Lite
        // ...". If nothing was written, indexOf gives -1 and the empty string comes back
        // unchanged.
        metaData = metaData.substring(metaData.indexOf('>') + 1);
        Logger2.i(tag(), "meta data: " + metaData);
        return metaData;
    }

    /**
     * Writes the app identity and the request's projection fields as attributes of one yunos
     * element. parseMetadata reads proj_mode, yk_vid, yk_showtitle, yk_showid, duration, startpos,
     * definition and language back by the same names. The caller must already have opened the item
     * tag.
     */
    private void writeYunosAttrs(DlnaPublic.DlnaProjReq req, XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "yunos");

        serializer.attribute(null, "os", "android");
        serializer.attribute(null, "ver", LegoApp.getVersionName());
        serializer.attribute(null, "name", LegoApp.getAppName());
        serializer.attribute(null, "pkg", LegoApp.getApplication().getPackageName());

        serializer.attribute(null, "proj_mode", req.mMode.name());
        serializer.attribute(null, "yk_vid", req.mVid);
        serializer.attribute(null, "yk_showtitle", req.mShowTitle);
        serializer.attribute(null, "yk_showid", req.mShowId);
        serializer.attribute(null, "duration", String.valueOf(req.mDuration));
        serializer.attribute(null, "startpos", String.valueOf(req.mStartPos));
        serializer.attribute(null, "definition", req.mDefinition);

        // Language is left out when empty, so parseMetadata then reads it as null.
        if (StringUtils2.isValidStr(req.mLang))
            serializer.attribute(null, "language", req.mLang);

        if (req.mDev.getManufacturer().contains("www.yunos.com")) {
            serializer.attribute(null, "utdid", SupportApiBu.api().ut().utdid());

            // The DRM attributes depend on the device's reported drm_type being positive, but the
            // value written is the request's mDrmType. The key and tracker are added only when
            // they are valid strings.
            if (req.mDev.getExtInfo().drm_type > 0) {
                serializer.attribute(null, "drm_type", String.valueOf(req.mDrmType));

                if (StringUtils2.isValidStr(req.mDrmCopyrightKey)) {
                    serializer.attribute(null, "drm_copyright_key", req.mDrmCopyrightKey);
                }
                if (StringUtils2.isValidStr(req.mLiveTracker)) {
                    serializer.attribute(null, "live_tracker", req.mLiveTracker);
                }
            }

            // 请求序列号
            serializer.attribute(null, "proj_seq", String.valueOf(req.mReqSeq));
        }

        serializer.endTag(null, "yunos");
    }
}
