/*
 * Declares the string keys of font tokens, grouped by the area they size. The areas are the search
 * bar, corner and tag labels, buttons, tab bars, player overlays, lists, poster items, scores,
 * popups, module headlines, discussions and display text. Each value must equal a TokenConfig's
 * token field. The font manager also compares some of these exact strings to choose how far
 * large-font mode may scale them.
 */
package com.youku.token;

public interface FontStrategyToken extends StrategyToken{

    /**
     * In large-font mode outside elder mode, the font manager fixes the scale of
     * SEARBAR_INBOX_TEXT at 1.
     */
    String SEARBAR_BTN_TEXT = "searbar_btn_text";
    String SEARBAR_INBOX_TEXT = "searbar_inbox_text";

    String DOUBLEFEED_AUXILIARY_TEXT = "doublefeed_auxiliary_text";
    /**
     * Like CORNER_TEXT, this key has its large-font scale capped at 1.2 outside elder mode, so a
     * system scale of 1.5 becomes 1.2.
     */
    String POSTERITEM_AUXILIARY_TEXT = "posteritem_auxiliary_text";

    String CORNER_TEXT = "corner_text";

    /**
     * The button keys differ only by size suffix (M, S, L, MX). Each size is its own config entry,
     * with no link between them.
     */
    String BUTTON_CLICK_TEXT = "button_click_text";
    String BUTTON_TEXT = "button_text";
    String BUTTON_TEXT_M = "button_text_m";
    String BUTTON_TEXT_S = "button_text_s";
    String BUTTON_TEXT_L = "button_text_l";
    String BUTTON_TEXT_MX = "button_text_mx";

    String TAG_TEXT = "tag_text";

    String TOP_TABBAR_TEXT = "top_tabbar_text";
    String TOP_TABBAR_HIGHLIGHT = "top_tabbar_highlight";
    String COMPONENT_TABBAR_TEXT = "component_tabbar_text";
    /**
     * The constant is spelled TABBAT, but its value is "tabbar_text_m".
     */
    String TABBAT_TEXT_M = "tabbar_text_m";

    String PLAYER_ELEVATED_AUXILIARY_TEXT = "player_elevated_auxiliary_text";
    String PLAYER_ELEVATED_MAINTITLE = "player_elevated_maintitle";

    String PLAYER_BEISU_BTN = "player_beisu_btn";

    String RANKING_TEXT = "ranking_text";

    String LIST_MAINTITLE = "list_maintitle";
    String LIST_TEXT = "list_text";
    String LIST_TEXT_M = "list_text_m";

    String POSTERITEM_SUBHEAD = "posteritem_subhead";
    String POSTERITEM_MAINTITLE = "posteritem_maintitle";
    String POSTERITEM_MAINTITLE_M = "posteritem_maintitle_m";

    String POSTERITEM_SCORE_TEXT = "posteritem_score_text";
    String SCORE_TEXT_M = "score_text_m";
    String CONTENT_SCORE_TEXT = "content_score_text";

    /**
     * In large-font mode the font manager keeps this key at scale 1, in elder mode too.
     */
    String POSTERITEM_RANKING_TEXT = "posteritem_ranking_text";

    String PLAYERELEVATED_SPEED_AUXILIARY_TEXT = "playerelevated_speed_auxiliary_text";
    String PLAYERELEVATED_SPEED_EXPLAIN_TEXT = "playerelevated_speed_explain_text";
    String PLAYERELEVATED_SPEED_MAINTITLE = "playerelevated_speed_maintitle";

    String CONTENT_TEXT = "content_text";

    /**
     * The auxiliary text levels (secondary, tertiary, quaternary) are separate keys that share no
     * value.
     */
    String SECONDRY_AUXILIARY_TEXT = "secondry_auxiliary_text";
    String TERTIARY_AUXILIARY_TEXT = "tertiary_auxiliary_text";
    String QUATERNARY_AUXILIARY_TEXT = "quaternary_auxiliary_text";

    String POPUP_TEXT = "popup_text";
    String POPUP_MAINTITLE = "popup_maintitle";
    String POPUP_BUTTON_TEXT_L = "popup_button_text_l";
    String POPUP_BUTTON_TEXT_M = "popup_button_text_m";
    String POPUP_SECONDRY_TEXT = "popup_secondry_text";
    String POPUP_TERTIARY_TEXT = "popup_tertiary_text";

    String CARDITEM_MAINTITLE = "carditem_maintitle";
    String FOURTH_MAINTITLE = "fourth_maintitle";
    /**
     * In elder mode with large fonts on, the font manager sets this key's scale to 1.2 instead of
     * the system scale.
     */
    String TOP_NAVBAR_TEXT = "top_navbar_text";

    String MODULE_HEADLINE = "module_headline";
    String MODULE_HEADLINE_AUXILIARY_TEXT = "module_headline_auxiliary_text";
    String MODULE_HEADLINE_LINKTEXT = "module_headline_linktext";

    String DISCUSS_MAINTITLE = "discuss_maintitle";
    String DISCUSS_CONTENT_TEXT = "discuss_content_text";

    String DISPLAY_S = "display_s";
    String DISPLAY_S1 = "display_s1";

    /**
     * The constant is spelled MAINTTTLE, but its value is "rotation_maintitle".
     */
    String ROTATION_MAINTTTLE = "rotation_maintitle";

    String REDPOINT_TEXT = "redpoint_text";
}
