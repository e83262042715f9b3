package com.alimm.xadsdk.click.interfaces;

/**
 * Lets the app step into an ad click before the landing page opens.
 */
public interface Interceptor {
}
