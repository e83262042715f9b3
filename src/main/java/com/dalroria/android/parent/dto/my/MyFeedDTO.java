/*
 * One feed section: title, right text, type, raw string payload, list action and a
 * title-visibility flag.
 */
package com.dalroria.android.parent.dto.my;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class MyFeedDTO extends BaseDTO {
    public String title;
    public String rightText;
    public String type;
    public String item;
    public String listAction;
    public boolean showTitle;
}
