// Stand-in for the Alibaba login SDK's registration request parameters (outside code, not served by any registry).
package com.ali.user.mobile.model;

public class RegistParam {
    /** The site (app) the account is registered for. */
    public int registSite;
    /** True when the account is registered on this app's own site. */
    public boolean userSiteHere;
}
