// Stand-in for the Alibaba login SDK's UI settings holder (outside code, not served by any registry): no appearance
// extensions are set, so the SDK's default pages would be used.
package com.ali.user.mobile.common.api;

public class AliUserLogin {

    private static LoginApprearanceExtensions sAppreanceExtentions;

    public static LoginApprearanceExtensions getAppreanceExtentions() {
        return sAppreanceExtentions;
    }
}
