// Stand-in for fastjson's output options (outside code, not served by any registry).
package com.alibaba.fastjson.serializer;

public enum SerializerFeature {
    /** An object met again is written again (always so here; a true cycle is written as null). */
    DisableCircularReferenceDetect,
    /** Indented output. */
    PrettyFormat
}
