package com.alimm.xadsdk.click.interfaces;

/**
 * Which deep-link jumps a landing page may make.
 */
public interface ISchemeConfig {
}
