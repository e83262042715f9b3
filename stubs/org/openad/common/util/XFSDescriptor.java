// Stands in for the openad library's file-system descriptor: sizes in megabytes.
package org.openad.common.util;

public class XFSDescriptor {
    public int totalSize;
    public int freeSize;
}
