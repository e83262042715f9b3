// Stand-in for the Alibaba login SDK's third-party account record (outside code, not served by any registry).
package com.ali.user.mobile.model;

public class SNSSignInAccount {
    public String snsType;
    public String token;
    public String userId;
}
