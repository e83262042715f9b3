// Stand-in for the network SDK's interceptor callback (outside code, not served by any registry).
package anetwork.channel.interceptor;

import java.util.List;
import java.util.Map;

import anetwork.channel.aidl.DefaultFinishEvent;

public interface Callback {

    void onResponseCode(int code, Map<String, List<String>> headers);

    void onDataReceiveSize(int index, int size, anet.channel.b.a_2 data);

    void onFinish(DefaultFinishEvent event);
}
