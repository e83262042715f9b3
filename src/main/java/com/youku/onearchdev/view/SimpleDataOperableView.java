/*
 * Inspector view that keeps SimpleOperableView's behavior and replaces only the hint: tap to
 * select a View, long-press the data area for details.
 */
package com.youku.onearchdev.view;

import android.content.Context;

import tech.ralvevan.pandora.inspector.SimpleOperableView;

public class SimpleDataOperableView extends SimpleOperableView {

    private static final String TAG = "SimpleDataOperableView";

    public SimpleDataOperableView(Context context) {
        super(context);
    }

    @Override
    protected String getViewHint() {
        return "1 单击选择View.\n2 长按数据区域可查看详细信息.";
    }
}
