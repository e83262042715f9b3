/*
 * Registers as a Flutter embedding plugin that does no engine work: attaching and detaching both
 * leave all state untouched.
 */
package com.alibaba.aliflutter;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class AliFlutterPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        //do nothing
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {

    }
}
