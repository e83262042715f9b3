/*
 * Marker type: implementing it makes a model Serializable and adds no methods.
 */
package com.youku.oneadsdk.model;

import java.io.Serializable;

public interface BaseInfo extends Serializable {
}
