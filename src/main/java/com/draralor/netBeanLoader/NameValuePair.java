package com.draralor.netBeanLoader;

import org.apache.http.util.LangUtils;

/**
 * A request parameter with a required name. The value may be null, and each request type below
 * skips null values.
 */
public class NameValuePair implements Cloneable {

    /** Field name */
    private final String name;

    /** Field value */
    private final String value;

    /**
     * Default Constructor taking a name and a value. The value may be null.
     * 
     * @param name The name.
     * @param value The value.
     */
    public NameValuePair(final String name, final String value) {
        super();
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the name.
     * 
     * @return String name The name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns the value.
     * 
     * @return String value The current value.
     */
    public String getValue() {
        return this.value;
    }

    /**
     * Starts at 17 and folds in the name, then the value, through LangUtils.
     */
    public int hashCode() {
        int hash = 17;
        hash = LangUtils.hashCode(hash, this.name);
        hash = LangUtils.hashCode(hash, this.value);

        return hash;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
