package com.dalroria.android.parent.manager;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.EventBusManager;
import com.youku.kubus.Event;
import com.dalroria.android.mtop.ChildApiService;
import com.dalroria.android.parent.dto.ParentMsgDTO;

/**
 * Holds the latest message for parents, which the home screen shows on its parent center entry.
 * Each change of the message is announced with the parent_message_center_msg_arrive event.
 */
public class ParentMessageManager {
    public static final String EVENT_MSG_ARRIVE = "kubus://child/notification/parent_message_center_msg_arrive";

    private static volatile ParentMessageManager instance;
    private volatile ParentMsgDTO parentMsg;

    public static ParentMessageManager getInstance() {
        if (instance == null) {
            synchronized (ParentMessageManager.class) {
                if (instance == null) {
                    instance = new ParentMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null when there is no unread message.
     */
    public ParentMsgDTO getParentMsg() {
        return parentMsg;
    }

    /**
     * Pulls the latest message from the server. A failed pull keeps the message held so far.
     */
    public void fetchParentMsg() {
        ServiceManager.getService(ChildApiService.class).pullParentMsg().executeWithCallback(null,
                new MtopResultCallback<HLWBaseMtopPojo<ParentMsgDTO>>() {
                    @Override
                    public void onFinish(boolean success, HLWBaseMtopPojo<ParentMsgDTO> result, MtopTask task, MtopException error) {
                        if (success && result != null) {
                            setParentMsg(result.getResult());
                        }
                    }
                });
    }

    /**
     * Reports the message read to the server; when it is the message held, it is dropped.
     */
    public void markMsgRead(ParentMsgDTO msg) {
        if (msg == null) {
            return;
        }
        ServiceManager.getService(ChildApiService.class).readParentMsg(msg.dataId, msg.type).start();
        if (msg == parentMsg) {
            setParentMsg(null);
        }
    }

    private void setParentMsg(ParentMsgDTO msg) {
        parentMsg = msg;
        EventBusManager.getInstance().getEventBus().post(new Event(EVENT_MSG_ARRIVE));
    }
}
