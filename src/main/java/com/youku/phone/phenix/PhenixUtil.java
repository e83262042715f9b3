package com.youku.phone.phenix;

/** The image url helper under its older name: {@code getInstance} is the app's one PhenixUtil. */
public class PhenixUtil {
    public static final com.dalroria.android.phenix.PhenixUtil getInstance = com.dalroria.android.phenix.PhenixUtil.getInstance();
}
