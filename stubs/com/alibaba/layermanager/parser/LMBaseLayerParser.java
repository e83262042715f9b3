// Stand-in for the popup layer manager SDK (outside code, not served by any registry).
package com.alibaba.layermanager.parser;

/** Parses layer entries; the XML loader does the parsing here. */
public class LMBaseLayerParser {
}
