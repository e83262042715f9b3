/*
 * Holds a single shared set of host names, created lazily through a holder class and seeded with
 * one host in the constructor; callers can add more hosts.
 */
package com.taobao.monitor.impl.processor.activity;

import java.util.HashSet;
import java.util.Set;

public class DomainWhiteList {

    /**
     * The nested holder means the instance is built on the first getInstance call, with the JVM's
     * class initialization ensuring it is built once.
     */
    private static final class InstanceHolder{
        private static final DomainWhiteList instance = new DomainWhiteList();
    }

    private Set<String> hosts = new HashSet<>();

    private DomainWhiteList(){
        hosts.add("s.click.shop.example");
    }

    public static DomainWhiteList getInstance(){
        return InstanceHolder.instance;
    }

    public void addHost(String host){
        hosts.add(host);
    }

}
