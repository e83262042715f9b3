/*
 * Adds no members to AbstractCard; RecyclableCard extends it as an intermediate card layer.
 */
package com.youku.phone.detail.card;

abstract public class BaseCard extends AbstractCard {

}
