// Stand-in for the SecurityGuard signing SDK (no signing component) (outside code, not served by any registry).
package com.taobao.wireless.security.sdk.dynamicdataencrypt;

public interface IDynamicDataEncryptComponent {
    String dynamicEncrypt(String data);

    String dynamicDecrypt(String data);
}
