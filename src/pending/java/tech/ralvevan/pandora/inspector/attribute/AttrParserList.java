/*
 * List of attribute parsers that fills itself with four parser instances when built and keeps the
 * AttrFactory passed in.
 */
package tech.ralvevan.pandora.inspector.attribute;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import tech.ralvevan.pandora.inspector.attribute.a.a;
import tech.ralvevan.pandora.inspector.attribute.a.f;
import tech.ralvevan.pandora.inspector.attribute.a.g;
import tech.ralvevan.pandora.inspector.attribute.a.h;

public class AttrParserList extends ArrayList<IParser> {
    public static transient volatile IpChange $ipChange;
    public final AttrFactory this$0;

    public AttrParserList(AttrFactory attrFactory) {
        this.this$0 = attrFactory;
        // List order follows these add calls, so iteration visits a, f, g, h in this sequence.
        add(new a());
        add(new f());
        add(new g());
        add(new h());
    }
}
