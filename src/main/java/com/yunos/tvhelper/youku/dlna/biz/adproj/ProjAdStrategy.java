package com.yunos.tvhelper.youku.dlna.biz.adproj;

import java.io.Serializable;
import java.util.List;

/** The ad strategy the server picked: its contents, each the JSON of an ad's info. */
public class ProjAdStrategy implements Serializable {
    public List<String> contents;
}
