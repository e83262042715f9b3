/*
 * Abstract card root holding public index, type and title fields, defaulting to 0, 0 and null.
 */
package com.youku.phone.detail.card;

/**
 * 详情页卡片的抽象
 */
abstract public class AbstractCard {
    public int index = 0;

    public int type = 0;

    public String title = null;
    /**
     * 卡片曝光接口
     */
    public interface IExposure {
    }
}
