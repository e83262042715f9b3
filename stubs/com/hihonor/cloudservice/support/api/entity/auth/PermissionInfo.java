// Stand-in for the phone maker's account SDK sign-in permission (outside code, not served by any registry).
package com.hihonor.cloudservice.support.api.entity.auth;

import java.io.Serializable;

/** One requested permission, equal to another with the same name (the options keep them in sets and parcel them). */
public class PermissionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String permission;

    public PermissionInfo setPermission(String permission) {
        this.permission = permission;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PermissionInfo && (permission == null ? ((PermissionInfo) o).permission == null
                : permission.equals(((PermissionInfo) o).permission));
    }

    @Override
    public int hashCode() {
        return permission == null ? 0 : permission.hashCode();
    }

    @Override
    public String toString() {
        return permission;
    }
}
