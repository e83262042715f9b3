/*
 * Callback contract with one method that is handed a SolidResponse.
 */
package com.youku.arch.solid.lifecycle;

public interface SolidListener {
    void onResponse(SolidResponse response);
}
