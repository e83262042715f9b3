package com.youku.android.utils;

/** A remote config value the render engine asks for: namespace, key and default. */
public class ApsConfigParams {
    public String mNs;
    public String mKey;
    public String mDefaultVal;
}
