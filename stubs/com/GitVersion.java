// Stand-in for the ad SDK's generated build information (outside code, not served by any registry): a release
// build.
package com;

public final class GitVersion {

    public static final boolean DEBUG = false;

    private GitVersion() {
    }
}
