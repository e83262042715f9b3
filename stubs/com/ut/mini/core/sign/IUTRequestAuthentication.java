// Stand-in for the analytics SDK's request signer (outside code, not served by any registry).
package com.ut.mini.core.sign;

public interface IUTRequestAuthentication {

    String getAppkey();

    String getSign(String toSign);
}
