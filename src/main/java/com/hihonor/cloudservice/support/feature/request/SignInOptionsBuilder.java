/*
 * Base builder state for sign-in options. Requested scopes and permissions live in hash sets, so
 * adding the same entry twice keeps one copy. Auto sign-in and the dialog default to on, while the
 * other flags default to false.
 */
package com.hihonor.cloudservice.support.feature.request;

import com.hihonor.cloudservice.support.api.entity.auth.PermissionInfo;
import com.hihonor.cloudservice.support.api.entity.auth.Scope;

import java.util.HashSet;
import java.util.Set;

public abstract class SignInOptionsBuilder {

    public Set<Scope> scopes = new HashSet<Scope>();
    public Set<PermissionInfo> permissionInfos = new HashSet<PermissionInfo>();
    protected String clientId = "";
    protected String appId = "";
    protected String clientSecret = "";
    protected boolean requestEmail;
    protected boolean requestProfile;
    protected boolean autoSignIn = true;
    protected boolean showDialog = true;
    protected String idToken;
    protected String accessToken;
    protected boolean requestIdToken;

}
