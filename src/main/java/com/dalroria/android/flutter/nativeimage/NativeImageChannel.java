/*
 * Answers Flutter calls named "getNativeImage" on the com.dalroria.flutterkids/native_image
 * channel by mapping a sourceName argument to a local image path from ResourcePaths. It returns
 * that path if the file exists, otherwise an error. The create method builds the handler, and the
 * constructor registers it on the messenger.
 */
package com.dalroria.android.flutter.nativeimage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.FileUtils2;
import com.dalroria.android.resource.ResourcePaths;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class NativeImageChannel implements MethodChannel.MethodCallHandler {
    private static transient IpChange $ipChange;

    private NativeImageChannel(BinaryMessenger binaryMessenger) {
        // The channel object is not kept in a field; the handler stays registered with the
        // messenger.
        new MethodChannel(binaryMessenger, "com.dalroria.flutterkids/native_image").setMethodCallHandler(this);
    }

    public static NativeImageChannel create(BinaryMessenger binaryMessenger) {
        IpChange ipChange = $ipChange;
        return (NativeImageChannel) (AndroidInstantRuntime.support(ipChange, "923") ? ipChange.ipc$dispatch("923", new Object[]{binaryMessenger}) : new NativeImageChannel(binaryMessenger));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "927")) {
            ipChange.ipc$dispatch("927", new Object[]{this, call, result});
        } else if (call.method.equals("getNativeImage")) {
            String sourceName = (String) call.argument("sourceName");
            // Unknown or null names fall through to "" (the constant-first equals calls are null
            // safe), and the existence check then decides the reply.
            String imagePath = "child_ip_blow".equals(sourceName) ? ResourcePaths.getBlowImagePath() : "child_ip_loading".equals(sourceName) ? ResourcePaths.getLoadingImagePath() : "child_ip_search_no_result".equals(sourceName) ? ResourcePaths.getNoResultImagePath() : "";
            if (FileUtils2.isFileExist(imagePath)) {
                result.success(imagePath);
            } else {
                // The message and details both say that the file at the path does not exist.
                result.error("error", "路径文件不存在", "路径文件不存在");
            }
        }
    }
}
