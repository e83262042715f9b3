/*
 * Plain data holder: one top-level object carrying a nested group of 30 named color entries, each
 * of them an alpha/color pair of strings. All fields are public and mutable, with no constructors,
 * defaults or validation, so any of them may be null when read. The three toString methods nest,
 * so printing the outer object prints every entry's alpha and color in declaration order.
 */
package com.dalroria.android.theme;

public class ThemeColorJsonBean {

    /**
     * The only group in this holder; while it is null, toString prints THEME_FONT_COLOR=null.
     */
    public ThemeFontColor THEME_FONT_COLOR;

    @Override
    public String toString() {
        return "ThemeColorJsonBean{" +
                "THEME_FONT_COLOR=" + THEME_FONT_COLOR +
                '}';
    }

    /**
     * Each field is an independent reference, and no field falls back to another when it is
     * missing.
     */
    public static class ThemeFontColor {

        public ThemeColor activitis_introducing;
        public ThemeColor home_post_title;
        public ThemeColor profile_name;
        public ThemeColor profile_birth;
        public ThemeColor profile_accountexist;
        public ThemeColor login_title;
        public ThemeColor login_weibo;
        public ThemeColor login_qq;
        public ThemeColor login_youkutudou;
        public ThemeColor login_cloud;
        public ThemeColor register_title;
        public ThemeColor register_agreement;
        public ThemeColor register_code;
        public ThemeColor agreement_title;
        public ThemeColor sort_title;
        public ThemeColor sort_videoname;
        public ThemeColor ip_title;
        public ThemeColor tv_sortname;
        public ThemeColor play_videolistname;
        public ThemeColor parent_title;
        public ThemeColor parent_math;
        public ThemeColor parent_number;
        public ThemeColor setting_title;
        public ThemeColor setting_babyname;
        public ThemeColor setting_babybirth;
        public ThemeColor setting_more;
        public ThemeColor history_title;
        public ThemeColor history_videoname;
        public ThemeColor activitis_title;
        public ThemeColor activitis_name;

        @Override
        public String toString() {
            return "ThemeFontColor{" +
                    "activitis_introducing=" + activitis_introducing +
                    ", home_post_title=" + home_post_title +
                    ", profile_name=" + profile_name +
                    ", profile_birth=" + profile_birth +
                    ", profile_accountexist=" + profile_accountexist +
                    ", login_title=" + login_title +
                    ", login_weibo=" + login_weibo +
                    ", login_qq=" + login_qq +
                    ", login_youkutudou=" + login_youkutudou +
                    ", login_cloud=" + login_cloud +
                    ", register_title=" + register_title +
                    ", register_agreement=" + register_agreement +
                    ", register_code=" + register_code +
                    ", agreement_title=" + agreement_title +
                    ", sort_title=" + sort_title +
                    ", sort_videoname=" + sort_videoname +
                    ", ip_title=" + ip_title +
                    ", tv_sortname=" + tv_sortname +
                    ", play_videolistname=" + play_videolistname +
                    ", parent_title=" + parent_title +
                    ", parent_math=" + parent_math +
                    ", parent_number=" + parent_number +
                    ", setting_title=" + setting_title +
                    ", setting_babyname=" + setting_babyname +
                    ", setting_babybirth=" + setting_babybirth +
                    ", setting_more=" + setting_more +
                    ", history_title=" + history_title +
                    ", history_videoname=" + history_videoname +
                    ", activitis_title=" + activitis_title +
                    ", activitis_name=" + activitis_name +
                    '}';
        }
    }

    /**
     * Keeps alpha and color as raw text; nothing here parses them or checks their format.
     */
    public static class ThemeColor {

        public String alpha;
        public String color;

        @Override
        public String toString() {
            // Values are wrapped in single quotes, so an unset alpha prints as alpha='null', which
            // looks the same as the four-character string "null".
            return "ThemeColor{" +
                    "alpha='" + alpha + '\'' +
                    ", color='" + color + '\'' +
                    '}';
        }
    }
}
