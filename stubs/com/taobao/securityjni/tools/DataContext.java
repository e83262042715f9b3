// Stand-in for the old security SDK's signing context (security guard; outside code, not served by any registry).
package com.taobao.securityjni.tools;

public class DataContext {

    public byte[] extData;
}
