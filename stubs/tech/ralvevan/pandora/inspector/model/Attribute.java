// Stand-in for the view-inspector debug library's attribute row (outside code, not served by any registry).
package tech.ralvevan.pandora.inspector.model;

/** One named value of an inspected view, shown as a row under its category. */
public class Attribute {
    public String name;
    public String value;
    /** The group the row is listed under; set by whoever collects the rows. */
    public String category;
    /** How the value may be edited in the inspector; 0 when it is only shown. */
    public int attrType;

    public Attribute(String name, String value) {
        this(name, value, 0);
    }

    public Attribute(String name, String value, int attrType) {
        this.name = name;
        this.value = value;
        this.attrType = attrType;
    }
}
