package com.youku.usercenter.passport.result;

/**
 * Result carrying the phrase the server suggests.
 */
public class GetPhraseResult extends Result {

    public String mPhrase;
}
