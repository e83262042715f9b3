/*
 * Declares a GlobalLimitHandler for Phenix that adds no members beyond the interface itself.
 */
package com.youku.phone.phenix;

import com.taobao.phenix.chain.GlobalLimitHandler;

public class PhenixGlobalLimitHandler implements GlobalLimitHandler {
}
