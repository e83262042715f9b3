/*
 * Builds an AbstractCard mark view from a context and an integer type.
 */
package com.yc.sdk.business.service;

import android.content.Context;

import com.yc.sdk.base.card.AbstractCard;

/**
 * * 接口说明：
 * 角标接口
 */
public interface ICard {

    AbstractCard createMarkView(Context context, int type);
}
