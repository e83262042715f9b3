package com.youku.vo;

/** The audio languages a video can have: the id stored and passed around, the code lookups match on, a label (desc). */
public class LanguageOption {
    public final int id;
    public final String code;
    public final String desc;

    public LanguageOption(int id, String code, String desc) {
        this.id = id;
        this.code = code;
        this.desc = desc;
    }

    /** The first option is the fallback of every lookup. */
    public static final LanguageOption[] OPTIONS = {
            new LanguageOption(0, "default", "默认语言"),
            new LanguageOption(1, "guoyu", "国语"),
            new LanguageOption(2, "yue", "粤语"),
            new LanguageOption(3, "chuan", "川话"),
            new LanguageOption(4, "tai", "台语"),
            new LanguageOption(5, "min", "闽南语"),
            new LanguageOption(6, "en", "英语"),
            new LanguageOption(7, "ja", "日语"),
            new LanguageOption(8, "kr", "韩语"),
            new LanguageOption(9, "in", "印度语"),
            new LanguageOption(10, "ru", "俄语"),
            new LanguageOption(11, "fr", "法语"),
            new LanguageOption(12, "de", "德语"),
            new LanguageOption(13, "it", "意大利语"),
            new LanguageOption(14, "es", "西班牙语"),
    };

    /** The same options, under the name the download settings use. */
    public static final LanguageOption[] options = OPTIONS;
}
