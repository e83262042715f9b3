/*
 * Serializable holder of a router MAC; the nested Builder collects routerMac and build() copies it
 * into a new instance.
 */
package com.yunos.tvhelper.ui.trunk.devpicker.mtop;

import java.io.Serializable;

public class PropertyInfo implements Serializable {
    public String routerMac;


    public static class Builder {
        public String routerMac;
        public Builder() {}

        public Builder setRouterMac(String routerMac) {
            this.routerMac = routerMac;
            return this;
        }

        public PropertyInfo build() {
            return new PropertyInfo(this);
        }
    }
    public PropertyInfo(Builder builder) {
        this.routerMac = builder.routerMac;
    }
}
