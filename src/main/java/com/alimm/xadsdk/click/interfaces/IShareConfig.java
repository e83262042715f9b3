package com.alimm.xadsdk.click.interfaces;

/**
 * Share entry of the landing page.
 */
public interface IShareConfig {
}
