/*
 * Implements the ICard service by handing mark-view creation to ChildTagFactory. When the instant
 * runtime supports a replacement for this method, the call is forwarded through ipc$dispatch
 * instead.
 */
package com.yc.module.common.card;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.card.tag.ChildTagFactory;
import com.yc.sdk.base.card.AbstractCard;
import com.yc.sdk.business.service.ICard;

public class CardImpl implements ICard {
    private static transient IpChange $ipChange;

    @Override
    public AbstractCard createMarkView(Context context, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18233")) {
            return (AbstractCard) change.ipc$dispatch("18233", new Object[]{this, context, position});
        }
        // position is passed as the mark type, so its value picks the view class. Any unlisted
        // value yields a TitleMarkView, so the result is not null.
        return ChildTagFactory.createMarkView(context, position);
    }
}
