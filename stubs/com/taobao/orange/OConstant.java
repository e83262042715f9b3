// Stand-in for the remote config client's constants (outside code, not served by any registry).
package com.taobao.orange;

public class OConstant {

    public enum ENV {
        ONLINE,
        PREPARE,
        TEST
    }

    public enum SERVER {
        TAOBAO,
        YOUKU
    }

    public enum UPDMODE {
        O_XMD,
        O_ALL,
        O_EVENT
    }
}
