/*
 * Contract for sources that build a payload and send it for an event; Payload turns its data into
 * fastjson output, or into {} when data is null.
 */
package com.youku.arch.beast.messenger;

import com.alibaba.fastjson.JSON;
import com.youku.arch.beast.EventType;
import com.youku.arch.beast.messenger.data.Data;

public interface Messenger {
    Messenger.Payload gatherInfo();
    void sendForEvent(EventType eventType);

    class Payload {
        public Data data;

        public String toJson() {
            return data == null ? "{}" : JSON.toJSONString(data);
        }
    }
}
