// Stand-in for the Alibaba member SDK's account-binding (UCC) service interface (outside code, not served by any
// registry); AliMemberSDK hands out no implementation, so callers take their "service is null" path.
package com.ali.user.open.ucc;

import android.app.Activity;

import java.util.Map;

public interface UccService {

    void setUccDataProvider(UccDataProvider provider);

    void trustLogin(Activity activity, String authType, String site, String reason, Map<String, String> callbackData,
                    UccCallback callback);

    void unbind(String site, UccCallback callback);

    void updateGrantAuthorization(String site, String userId, String token, String tokenType, boolean needUpdate,
                                  UccCallback callback);
}
