// Stand-in for the GaiaX template engine's template load modes (a renderer engine; outside code, not served by any registry).
package com.youku.gaiax;

public enum LoadType {
    SYNC_NORMAL
}
