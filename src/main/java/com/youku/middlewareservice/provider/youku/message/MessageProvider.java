package com.youku.middlewareservice.provider.youku.message;

import android.app.Activity;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.youku.message.MessageProviderImpl: the
 * message service's check for a message bubble and a red point to show.
 */
public interface MessageProvider {
    void checkMessageBubbleAndRedPoint(Activity activity, IMessageBubbleAndRedPointCallback callback);
}
