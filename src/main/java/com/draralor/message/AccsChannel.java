/*
 * Receives JSON message broadcasts, saves each through MessageCacheUtils and passes its content to
 * the handlers registered for its type. Handlers are kept in lists keyed by type in the handlers
 * map, and the receiver's lifetime follows that map: adding the first type registers it and
 * removing the last type unregisters it. A message reaches handlers only when the cache save
 * reports a change, so one whose timestamp is not newer than the cached row for its type is
 * dropped. getLastMessage reads the cache directly and does not depend on the receiver.
 */
package com.draralor.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.draralor.message.cache.MessageCacheUtils;
import com.draralor.message.cache.MessageDBHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccsChannel implements IChannel {

    Context mContext;
    HashMap<String, ArrayList<MessageHandler>> handlers;

    /**
     * Builds a ChannelMessage from the intent's "data" extra; optLong and optString give 0 and ""
     * for missing keys, so a message without a timestamp stores 0 and cannot replace an existing
     * row of its type.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.youku.accs.player-youku".equals(action)){
                final String message = intent.getStringExtra("data");
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    ChannelMessage channelMessage = new ChannelMessage();
                    channelMessage.id = jsonObject.optLong("id");
                    channelMessage.type = jsonObject.optString("type");
                    channelMessage.content = jsonObject.optString("content");
                    channelMessage.time = jsonObject.optLong("timestamp");
                    channelMessage.expire = jsonObject.optLong("expire");

                    // For example, with a cached timestamp of 500, an incoming 500 returns false
                    // here and no handler is called.
                    if(MessageCacheUtils.saveMessage(AccsChannel.this.mContext, channelMessage, MessageDBHelper.CHANNEL_ACCS)){
                        if(AccsChannel.this.handlers != null){
                            ArrayList<MessageHandler> messageHandlers = AccsChannel.this.handlers.get(channelMessage.type);
                            if(messageHandlers != null && messageHandlers.size() > 0){
                                for (MessageHandler handler : messageHandlers){
                                    handler.onReceiveMessage(channelMessage.type, channelMessage.content);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed payload is only logged; nothing is saved or dispatched.
                    Log.e("AccsChannel", e.getLocalizedMessage());
                }
            }
        }
    };

    @Override
    public void registerMessageHandler(String type, MessageHandler handler) {
        // A null or empty type is ignored, so no list is created and no receiver is registered.
        if(!TextUtils.isEmpty(type)){
            ArrayList<MessageHandler> messageHandlers = handlers.get(type);
            if(messageHandlers == null){
                messageHandlers = new ArrayList<>();
                // The receiver is registered once, when the first handler type is added
                if (handlers.isEmpty()) {
                    IntentFilter messageFilter = new IntentFilter("com.youku.accs.player-youku");
                    // From API 33 the not-exported flag keeps other apps from delivering this
                    // action.
                    if (Build.VERSION.SDK_INT >= 33) {
                        mContext.registerReceiver(mReceiver, messageFilter, Context.RECEIVER_NOT_EXPORTED);
                    }else{
                        // Only senders holding this signature permission (this app) reach the receiver.
                        mContext.registerReceiver(mReceiver, messageFilter, mContext.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
                    }
                }
                handlers.put(type, messageHandlers);
            }
            // The list allows duplicates, so a handler registered twice for a type is called twice
            // per message.
            messageHandlers.add(handler);
        }
    }

    @Override
    public void unregisterMessageHandler(String type, MessageHandler handler) {
        if(!TextUtils.isEmpty(type)){
            ArrayList<MessageHandler> messageHandlers = handlers.get(type);
            if(messageHandlers != null) {
                // Removes only the first occurrence of the handler; an unknown handler leaves the
                // list unchanged.
                messageHandlers.remove(handler);
                if (messageHandlers.isEmpty()) {
                    handlers.remove(type);
                }

                // Checked only after a known type's list was touched, so the receiver is
                // unregistered once the last type is removed.
                if (handlers.isEmpty()) {
                    mContext.unregisterReceiver(mReceiver);
                }
            }
        }
    }

    @Override
    public String getLastMessage(String type) {
        // Returns null when no row exists for the type or the newest row has expired.
        return MessageCacheUtils.getUnexpiredContent(mContext, type);
    }
}
