/*
 * Marks model beans as Java Serializable without adding any methods.
 */
package com.alimm.xadsdk.base.model;

import java.io.Serializable;

public interface BaseInfo extends Serializable {
}
