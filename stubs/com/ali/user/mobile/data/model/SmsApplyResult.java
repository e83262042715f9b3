// Stand-in for the Alibaba login SDK's answer to an SMS code request (outside code, not served by any registry).
package com.ali.user.mobile.data.model;

public class SmsApplyResult {
}
