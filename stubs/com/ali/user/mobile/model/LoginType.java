// Stand-in for the Alibaba login SDK's login types (outside code, not served by any registry): the names the
// sign-in request carries; no sign-in server reads them here.
package com.ali.user.mobile.model;

public class LoginType {

    public enum ServerLoginType {
        SimLogin("simLogin");

        private final String type;

        ServerLoginType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
