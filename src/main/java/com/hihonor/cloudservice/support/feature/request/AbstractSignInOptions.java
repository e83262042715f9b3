/*
 * Holds the scopes, permissions, client credentials, flags and tokens of a sign-in request. The
 * constructor sets them once and getters read them. Equality, hashing and parceling look only at
 * the scope list and the permission list. equals compares those lists as unordered collections
 * through containsSameElements, hashCode uses only their sizes so equal objects hash alike, and
 * writeToParcel writes just these two lists.
 */
package com.hihonor.cloudservice.support.feature.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.cloudservice.support.api.entity.auth.PermissionInfo;
import com.hihonor.cloudservice.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.List;

import sdk.core.api.client.common.ServiceApi;

public abstract class AbstractSignInOptions implements Parcelable, ServiceApi.ServiceOptions.OptionsHolder {

    public static final PermissionInfo UID_PERMISSION = new PermissionInfo().setPermission("com.hihonor.account.getUID");
    public static final Scope PROFILE_SCOPE = new Scope("profile");
    public static final Scope EMAIL_SCOPE = new Scope("email");
    public static final Scope OPENID_SCOPE = new Scope("openid");
    /**
     * These empty-string defaults are always replaced by whatever the constructor receives, null
     * included.
     */
    protected String clientId = "";
    protected String appId = "";
    protected String clientSecret = "";
    protected String idToken;
    protected String accessToken;
    protected boolean requestIdToken;
    protected boolean requestProfile;
    protected boolean requestEmail;
    protected boolean autoSignIn;
    protected boolean showDialog;
    /**
     * The reference is final but the constructor stores the caller's list directly. getScopes
     * hands out that same list, so changes made through it also change the results of equals and
     * hashCode.
     */
    public final ArrayList<Scope> scopeList;
    public ArrayList<PermissionInfo> permissionInfoList;


    /**
     * A null list is accepted. equals treats it as different from any non-null list, even an empty
     * one, while hashCode gives both a contribution of 0.
     */
    public AbstractSignInOptions(ArrayList<Scope> scopeList, ArrayList<PermissionInfo> permissionInfos, String clientId,
                                 String appId, String clientSecret, boolean requestIdToken, boolean requestProfile, boolean requestEmail,
                                 boolean autoSignIn, boolean showDialog, String idToken, String accessToken) {
        this.scopeList = scopeList;
        permissionInfoList = permissionInfos;
        this.clientId = clientId;
        this.appId = appId;
        this.clientSecret = clientSecret;
        this.requestIdToken = requestIdToken;
        this.requestProfile = requestProfile;
        this.requestEmail = requestEmail;
        this.autoSignIn = autoSignIn;
        this.showDialog = showDialog;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    public List<Scope> getScopes() {
        return scopeList;
    }

    public List<PermissionInfo> getPermissionInfos() {
        return permissionInfoList;
    }


    /**
     * Treats the lists as equal when they are the same reference, both null, or the same size with
     * every element of b found in a by each element's equals. Order is ignored.
     */
    public <T> boolean containsSameElements(ArrayList<T> a, ArrayList<T> b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        // Equal size plus one-way containment does not count duplicates. For a = [x, x, y] and b =
        // [x, y, y], both sizes are 3 and a contains x and y, so the result is true.
        if (a.size() != b.size()) {
            return false;
        } else {
            return a.containsAll(b);
        }
    }

    public String getAppId(){
        return appId;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AbstractSignInOptions)) {
            return false;
        }
        AbstractSignInOptions other = (AbstractSignInOptions) object;

        // Client id, app id, secret, flags and tokens take no part in equality.
        if (!containsSameElements(scopeList, other.scopeList) || !containsSameElements(permissionInfoList, other.permissionInfoList)) {
            return false;
        }
        return true;
    }


    /**
     * Combines both list sizes with multiplier 31, since equals ignores order. A null list contributes 0.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + ((scopeList == null) ? 0 : scopeList.size());
        return 31 * result + ((permissionInfoList == null) ? 0 : permissionInfoList.size());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the two lists are written, scopes first and then permissions, so reading them back
        // must follow the same order.
        parcel.writeList(scopeList);
        parcel.writeList(permissionInfoList);
    }

    public boolean isAutoSignIn() {
        return autoSignIn;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getClientId() {
        return clientId;
    }
}
