package com.youku.passport.result;

/**
 * Result holding the page address the server hands back.
 */
public class UrlResult extends AbsResult {
}
