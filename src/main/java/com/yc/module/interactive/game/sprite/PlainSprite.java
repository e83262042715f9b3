package com.yc.module.interactive.game.sprite;

/**
 * 不含额外逻辑的基础{@code Sprite}，可用作容器层或被继承扩展
 */
public class PlainSprite extends GameSprite {
}
