/*
 * Specializes ProductFactory to build VBaseAdapter instances configured by string-keyed maps.
 */
package com.youku.arch.v2;

import com.youku.arch.v2.adapter.VBaseAdapter;

import java.util.Map;

public class AdapterFactory extends ProductFactory<VBaseAdapter, Map<String, Object>> {
}
