/*
 * Declares one method that reports a card's home view type.
 */
package com.yc.sdk.base.card;

public interface  BaseViewHolderDTO {

    public int getHomeViewCardType();

}
