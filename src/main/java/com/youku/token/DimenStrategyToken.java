/*
 * Declares the string keys used to look up dimension tokens. They are grouped as headline sizes,
 * corner radii, icon sizes, search bar sizes, margins and spacings, and poster item line heights.
 * A key must equal a TokenConfig's token field, because managers store configs and cached values
 * under that string.
 */
package com.youku.token;

public interface DimenStrategyToken extends StrategyToken {
    /**
     * Each constant's value is its name in lowercase, with one exception noted below.
     */
    String HEAD_L2 = "head_l2";
    String HEAD_M1 = "head_m1";
    String HEAD_M2 = "head_m2";
    String HEAD_M3 = "head_m3";
    String HEAD_M4 = "head_m4";
    String HEAD_S2 = "head_s2";
    String HEAD_S3 = "head_s3";
    String HEAD_S4 = "head_s4";
    /**
     * The corner radius keys run from angle through large, medium and secondary medium to small.
     */
    String RADIUS_ANGLE = "radius_angle";
    String RADIUS_LARGE = "radius_large";
    String RADIUS_MEDIUM = "radius_medium";
    String RADIUS_SECONDARY_MEDIUM = "radius_secondary_medium";
    String RADIUS_SMALL = "radius_small";
    /**
     * The XM icon size has separate width and height keys, while the other icon sizes have one key
     * each.
     */
    String YK_ICON_SIZE_L = "yk_icon_size_l";
    String YK_ICON_SIZE_M = "yk_icon_size_m";
    String YK_ICON_SIZE_S = "yk_icon_size_s";
    String YK_ICON_SIZE_XL = "yk_icon_size_xl";
    String YK_ICON_SIZE_XM_H = "yk_icon_size_xm_h";
    String YK_ICON_SIZE_XM_W = "yk_icon_size_xm_w";
    String YK_ICON_SIZE_XS = "yk_icon_size_xs";
    String YK_SEARCHBAR_OUTSIZE = "yk_searchbar_outsize";
    String YK_SEARCHBAR_SIZE = "yk_searchbar_size";
    String YOUKU_COMP_MARGIN_BOTTOM = "youku_comp_margin_bottom";
    String YOUKU_COMP_MARGIN_TOP = "youku_comp_margin_top";
    String YOUKU_HORZ_SPACING_L = "youku_horz_spacing_l";
    String YOUKU_HORZ_SPACING_M = "youku_horz_spacing_m";
    String YOUKU_MODULE_MARGIN_BOTTOM = "youku_module_margin_bottom";
    String YOUKU_MODULE_MARGIN_TOP = "youku_module_margin_top";
	/**
	 * These two line-height keys are indented with tabs rather than spaces; this has no effect on
	 * their values.
	 */
	String POSTERITEM_SUBHEAD_LINEHEIGHT = "posteritem_subhead_lineheight";
	String POSTERITEM_MAINTITLE_LINEHEIGHT = "posteritem_maintitle_lineheight";
    /**
     * The constant is spelled COLOUMN, but configs must carry the value "youku_column_spacing".
     */
    String YOUKU_COLOUMN_SPACING = "youku_column_spacing";
    String YOUKU_MARGIN_LEFT = "youku_margin_left";
    String YOUKU_MARGIN_RIGHT = "youku_margin_right";
    String YOUKU_MAINTITLE_SUBTITLE_SPACING = "youku_maintitle_subtitle_spacing";
    String YOUKU_PICTURE_TITLE_SPACING = "youku_picture_title_spacing";
    String YOUKU_LINE_SPACING = "youku_line_spacing";
    String YOUKU_BIGCARD_TEXT_SPACING = "youku_bigcard_text_spacing";
}
