/*
 * Bridges voice search results from native code to Flutter through an event channel named
 * "voiceSearchResult". init must run once the engine exists; when Dart starts listening, the sink
 * it supplies is stored in EventSinkRegistry under the channel name, and fireEvent later pushes
 * strings to every stored sink for a given event name.
 */
package com.yc.module.common.flutter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;

public class EventChannelManager {
    private static transient IpChange $ipChange;

    public static void init(FlutterEngine flutterEngine) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19515")) {
            ipChange.ipc$dispatch("19515", new Object[]{flutterEngine});
            return;
        }
        Logger2.debug("EventChannelManager", "init fish555");
        // The handler is bound to the engine's Dart executor, so events reach only Dart code
        // running in that engine.
        new EventChannel(flutterEngine.getDartExecutor(), "voiceSearchResult").setStreamHandler(new EventChannel.StreamHandler() {
            private static transient IpChange $ipChange;

            @Override // io.flutter.plugin.common.EventChannel.StreamHandler
            public void onListen(Object arguments, EventChannel.EventSink events) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "19503")) {
                    ipChange2.ipc$dispatch("19503", new Object[]{this, arguments, events});
                    return;
                }
                // Sinks are only added here; onCancel below just logs, so a cancelled sink stays
                // in the registry.
                EventSinkRegistry.getInstance().addSink("voiceSearchResult", events);
                Logger2.debug("EventChannelManager", "onListen fish555");
            }

            @Override // io.flutter.plugin.common.EventChannel.StreamHandler
            public void onCancel(Object arguments) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "19498")) {
                    ipChange2.ipc$dispatch("19498", new Object[]{this, arguments});
                } else {
                    Logger2.debug("EventChannelManager", "onCancel fish555");
                }
            }
        });
    }

    public static void fireEvent(String event, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19512")) {
            ipChange.ipc$dispatch("19512", new Object[]{event, data});
        } else {
            // The event name must match the name used in addSink, here "voiceSearchResult", for
            // anything to be delivered.
            EventSinkRegistry.getInstance().fireEvent(event, data);
        }
    }
}
