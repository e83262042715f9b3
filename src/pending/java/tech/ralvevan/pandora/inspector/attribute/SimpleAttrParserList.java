/*
 * Builds a list of five attribute parsers, added in the order d, g, a_2, e, c, which is the order
 * any iteration over the list sees them.
 */
package tech.ralvevan.pandora.inspector.attribute;

import java.util.ArrayList;

import tech.ralvevan.pandora.inspector.attribute.a.a_2;
import tech.ralvevan.pandora.inspector.attribute.a.c;
import tech.ralvevan.pandora.inspector.attribute.a.d;
import tech.ralvevan.pandora.inspector.attribute.a.e;
import tech.ralvevan.pandora.inspector.attribute.a.g;

class SimpleAttrParserList extends ArrayList<IParser> {
    final SimpleAttrFactory this$0;
    
    SimpleAttrParserList(final SimpleAttrFactory this$0) {
        this.this$0 = this$0;
        this.add(new d());
        this.add(new g());
        this.add(new a_2());
        this.add(new e());
        this.add(new c());
    }
}
