/*
 * Shows the attributes of a tapped view in the SimpleAttrPage float page found under
 * PAGE_INTENT_UI_CHECK_TAG. onViewCreated hands that page the selection overlay built in
 * getLayoutView. Each tap records the target and updates the page's target and type label.
 * loadData then resets the page's data viewer and starts a background task. The task gathers the
 * Activity name, the screen density and the view's attributes, passing raw JSON, image URL and
 * text values to the page along the way. The post step writes each attribute as a "name: value"
 * line through showInfo, and drops results for a view that is no longer the current target.
 */
package com.youku.phone.pandora.ex.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;

import com.didichuxing.doraemonkit.ui.base.BaseFloatPage;
import com.didichuxing.doraemonkit.ui.base.FloatPageManager;
import com.youku.phone.pandora.ex.debugwindow.SimpleAttrPage;

import java.util.ArrayList;
import java.util.List;

import tech.ralvevan.pandora.Pandora;
import tech.ralvevan.pandora.inspector.SimpleOperableView;
import tech.ralvevan.pandora.inspector.model.Attribute;
import tech.ralvevan.pandora.ui.a.m;
import tech.ralvevan.pandora.ui.a.n;
import tech.ralvevan.pandora.ui.fragment.BaseFragment;
import tech.ralvevan.pandora.ui.recyclerview.a_2;
import tech.ralvevan.pandora.util.SimpleTask;
import tech.ralvevan.pandora.util.c_2;

public class SimpleViewFragment extends BaseFragment implements View.OnClickListener {
    public static final String PAGE_INTENT_UI_CHECK_TAG = "page_intent_ui_check_tag"; //FloatViewPage页面

    private SimpleAttrPage uiCheckFloatPage;
    private SimpleOperableView operableView;
    private View targetView;

    @Override
    protected View getLayoutView() {
        operableView = new SimpleOperableView(getContext());
        operableView.tryGetFrontView(Pandora.a().d());
        operableView.setOnClickListener(this);
        return operableView;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected boolean enableToolbar() {
        return false;
    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

    @Override
    public void onClick(View v) {
        operableView.isSelectedEmpty();
        this.targetView = v;
        getFloatView().setTargetView(targetView);
        getFloatView().refreshTypeLabel();
        loadData();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The float page must exist already, since getFloatView returns null when no
        // SimpleAttrPage is found under the tag.
        getFloatView().setOperableView(operableView);
    }


    private void loadData() {
        getFloatView().resetDataViewer();
        // The task works on this captured view; comparing it with the field later detects a newer
        // tap and drops the old work.
        final View target = targetView;
        //不在主线程多次加载数据。
        new SimpleTask<Void, List<a_2>>(new SimpleTask.Callback<Void, List<a_2>>() {
            @Override
            public List<a_2> doInBackground(Void... voids) {
                return collectAttributes(voids);
            }

            @Override
            public void onPostExecute(List<a_2> data) {
                // A newer tap has replaced the target, so this result is discarded rather than
                // overwriting the newer one.
                if (target != targetView) {
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                // Only items whose data is an Attribute produce a line: name, ": ", value and a
                // newline.
                for (a_2 item : data) {
                    if (item.data instanceof Attribute) {
                        stringBuilder.append(((Attribute) item.data).Uu);
                        stringBuilder.append(": ");
                        stringBuilder.append(((Attribute) item.data).XT);
                        stringBuilder.append("\n");
                    }
                }

                getFloatView().showInfo(stringBuilder);
            }

            public List<a_2> collectAttributes(Void... voids) {
                List<a_2> data = new ArrayList<>();

                Context context = target.getContext();
                // The Activity name and density are added only when the view's context is itself
                // an Activity; any other context skips both.
                if (context instanceof Activity) {
                    data.add(new n(new Attribute("TopActivity", context.getClass().getName())));
                    data.add(new n(new Attribute("屏幕密度", String.valueOf(getDensity()))));
                }

                List<Attribute> attrs = Pandora.a().a_9().a(target);
                if (c_2.e(attrs)) {
                    String lastCategory = null;
                    for (Attribute attr : attrs) {
                        // Checked for each attribute, so a long list stops early once a newer tap
                        // arrives and returns what was collected so far.
                        if (target != targetView) {
                            return data;
                        }
                        // A header item is added whenever the category differs from the previous
                        // attribute's. Example: categories A, A, B give header A, two items,
                        // header B, one item. A leading null category adds no header, because
                        // TextUtils.equals treats two nulls as equal.
                        if (!TextUtils.equals(lastCategory, attr.category)) {
                            lastCategory = attr.category;
                            data.add(new m(lastCategory));
                        }

                        // 原始 JSON 数据只交给浮窗，不加入属性列表
                        switch (attr.Uu) {
                            // The category header for this attribute has already been added above,
                            // even though the attribute itself is skipped; empty values are not
                            // passed to the page.
                            case "itemRawJson":
                                if (!TextUtils.isEmpty(attr.XT)) {
                                    getFloatView().setCurrentItemData(attr.XT);
                                }
                                continue;
                            case "compontentRawJson":
                                if (!TextUtils.isEmpty(attr.XT)) {
                                    getFloatView().setCurrentComponentData(attr.XT);
                                }
                                continue;
                            // Unlike the raw JSON cases, the image URL and text values go to the
                            // page and are still listed.
                            case "图片原url":
                                getFloatView().setCurrentImgUrl(attr.XT);
                                break;
                            case "text":
                                getFloatView().setText(attr.XT);
                                break;
                        }
                        data.add(new n(attr));
                    }
                }
                return data;
            }
        }).execute();
    }

    private float getDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the density of the hosting activity's default display.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    private SimpleAttrPage getFloatView() {
        if (uiCheckFloatPage == null) {
            BaseFloatPage floatPage = FloatPageManager.a().a(PAGE_INTENT_UI_CHECK_TAG);
            if (floatPage != null && floatPage instanceof SimpleAttrPage) {
                uiCheckFloatPage = (SimpleAttrPage) floatPage;
            }
        }
        return uiCheckFloatPage;
    }
}
