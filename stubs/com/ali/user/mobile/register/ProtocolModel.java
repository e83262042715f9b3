// Stand-in for the Alibaba login SDK's protocol line model (outside code, not served by any registry).
package com.ali.user.mobile.register;

import java.util.Map;

public class ProtocolModel {

    public String protocolTitle;
    /** Link text to URL. */
    public Map<String, String> protocolItems;
    /** Colour resource of the links. */
    public int protocolItemColor;
}
