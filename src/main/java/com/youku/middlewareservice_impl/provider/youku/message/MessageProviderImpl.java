/*
 * Implements MessageProvider. The check call takes an activity and a callback, then returns
 * without doing any work or invoking the callback.
 */
package com.youku.middlewareservice_impl.provider.youku.message;

import android.app.Activity;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.youku.message.IMessageBubbleAndRedPointCallback;
import com.youku.middlewareservice.provider.youku.message.MessageProvider;

/**
 * 消息相关服务接口
 *
 */
@Keep
public class MessageProviderImpl implements MessageProvider {
    
    @Override
    public void checkMessageBubbleAndRedPoint(Activity activity, final IMessageBubbleAndRedPointCallback callback) {
    }
}
