package com.youku.phone.detail.card;

/**
 * 可回收的Card
 */
abstract public class RecyclableCard extends BaseCard {

}
