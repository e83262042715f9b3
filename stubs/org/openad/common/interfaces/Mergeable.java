// Stands in for the openad library's merge interface: an item that can take over another's data.
package org.openad.common.interfaces;

public interface Mergeable {
    boolean canMerge2(Object with);

    void merge(Object other);
}
