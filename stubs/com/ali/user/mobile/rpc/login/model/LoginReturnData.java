// Stand-in for the Alibaba login SDK's login answer record (outside code, not served by any registry); the app reads
// none of its fields.
package com.ali.user.mobile.rpc.login.model;

public class LoginReturnData {
}
