package com.taobao.android.identity.face;

/**
 * The payload of a face-verification token answer (GetTokenResponseData.result). No caller reads a field of it yet.
 */
public class TokenResult {
}
