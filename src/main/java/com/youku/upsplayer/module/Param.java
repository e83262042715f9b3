package com.youku.upsplayer.module;

import java.util.List;

/**
 * The parameters of a pay action: the products it offers.
 */
public class Param {
    public String code;
    public String replaceUrl;
    public List<String> products;
}
