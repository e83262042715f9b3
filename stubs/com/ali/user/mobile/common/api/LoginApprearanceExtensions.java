// Stand-in for the Alibaba login SDK's page-appearance settings (outside code, not served by any registry): the app
// sets none here.
package com.ali.user.mobile.common.api;

public class LoginApprearanceExtensions {
}
