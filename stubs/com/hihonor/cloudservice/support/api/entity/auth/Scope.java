// Stand-in for the phone maker's account SDK sign-in scope (outside code, not served by any registry).
package com.hihonor.cloudservice.support.api.entity.auth;

import java.io.Serializable;

/** One requested scope, equal to another with the same name (the options keep them in sets and parcel them). */
public class Scope implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && (scopeUri == null ? ((Scope) o).scopeUri == null : scopeUri.equals(((Scope) o).scopeUri));
    }

    @Override
    public int hashCode() {
        return scopeUri == null ? 0 : scopeUri.hashCode();
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
