/*
 * Sorts the components of a purchase scene into named slots by their code and hands them out, with
 * two getters that fall back between the buy button and the buy option when one is missing. All
 * state is set once in the constructor. A null scene leaves every slot and the scene string null,
 * so callers must expect null from each getter.
 */
package com.yc.module.player.data.pay;

import com.youku.upsplayer.module.Component;
import com.youku.upsplayer.module.Scene;

public class BuyComponents {
    public static String trialPlaying = "trial_playing";//试播中
    public static String trialEnd = "trial_end";//试播结束

    private Component title;
    private Component subtitle;
    private Component logo;
    private Component buttonBuy;
    private Component buttonBuyOption;
    private String scene;

    /**
     * Later components with the same code overwrite earlier ones; null entries, entries with a
     * null code and codes other than the five matched here are skipped.
     */
    public BuyComponents(Scene buyScene) {
        if (buyScene == null) {
            return;
        }
        this.scene = buyScene.scene;
        if (buyScene.components != null && buyScene.components.length > 0) {
            for (Component c : buyScene.components) {
                if (c == null || c.code == null) {
                    continue;
                }
                if ("buttonBuy".equals(c.code)) {
                    buttonBuy = c;
                } else if ("title".equals(c.code)) {
                    title = c;
                } else if ("subtitle".equals(c.code)) {
                    subtitle = c;
                } else if ("buttonBuyOption".equals(c.code)) {
                    buttonBuyOption = c;
                } else if ("logo".equals(c.code)) {
                    logo = c;
                }
            }
        }
    }

    /**
     * Falls back to the option component only when buttonBuy is null.
     */
    public Component getBuyButton() {
        return buttonBuy == null ? buttonBuyOption : buttonBuy;
    }

    public Component getBuyOptionOrBuy() {
        return buttonBuyOption == null ? buttonBuy : buttonBuyOption;
    }

    public Component getBuyButtonField() {
        return buttonBuy;
    }

    public Component getBuyOption() {
        return buttonBuyOption;
    }

    public Component getSubtitle() {
        return subtitle;
    }

    public Component getLogo() {
        return logo;
    }
}
