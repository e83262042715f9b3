package com.youku.middlewareservice.provider.youku.message;

/** Told the result of MessageProvider.checkMessageBubbleAndRedPoint. */
public interface IMessageBubbleAndRedPointCallback {
}
