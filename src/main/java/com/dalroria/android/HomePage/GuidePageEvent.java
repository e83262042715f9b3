/*
 * Event the guide card posts through EventBus with show set to true.
 */
package com.dalroria.android.HomePage;

/**
 * 指导页弹框EventBus
 */
public class GuidePageEvent {
    public boolean show;
}
