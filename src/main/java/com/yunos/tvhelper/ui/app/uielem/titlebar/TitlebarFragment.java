/*
 * Hosts the titlebar. When inflated from a layout, it reads size, style, divider and background
 * from the XML attributes, and it applies them to its TitlebarView once the view exists.
 * BaseTitleElem child fragments go into fixed slots named by TitlebarRoomId: each slot's mViewId
 * is the container the child fragment replaces. mElems records which slots are filled, so
 * accessors such as center or r1 can return the element cast to the requested type. mElems is
 * cleared in onDestroyView, so lookups fail until the elements are set again.
 */
package com.yunos.tvhelper.ui.app.uielem.titlebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.dalroria.android.R;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.ui.app.UiAppDef.TitlebarDividerStyle;
import com.yunos.tvhelper.ui.app.UiAppDef.TitlebarRoomId;
import com.yunos.tvhelper.ui.app.UiAppDef.TitlebarSize;
import com.yunos.tvhelper.ui.app.UiAppDef.TitlebarStyle;
import com.yunos.tvhelper.ui.app.activity.BaseFragment;

import java.util.HashMap;

public class TitlebarFragment extends BaseFragment {

    private String tag() {
        return Logger2.tag(this);
    }

    // titlebar 配置信息
    private TitlebarSize mTitlebarSize = TitlebarSize.DEFAULT;
    private TitlebarStyle mTitlebarStyle = TitlebarStyle.DEFAULT;
    private TitlebarDividerStyle mTitlebarDividerStyle = TitlebarDividerStyle.DEFAULT;
    /**
     * Only assigned in onInflate; a fragment that is never inflated from XML keeps a null
     * background, which onViewCreated still applies.
     */
    private Drawable mTitlebarBg;

    // titlebar 上所有的元素
    private HashMap<TitlebarRoomId, BaseTitleElem> mElems
            = new HashMap<>();

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);

        // The do/while(false) lets a null attrs skip the parsing with break while still reaching
        // the default-background fallback below.
        do {
            if (null == attrs) {
                break;
            }

            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitlebarFragment);

            // An attribute value is the ordinal of an enum constant and -1 marks it absent, which
            // keeps the default; for example, titlebarSize 1 selects TitlebarSize.values()[1].
            int size = typedArray.getInt(R.styleable.TitlebarFragment_titlebarSize, -1);
            if (size >= 0) {
                mTitlebarSize = TitlebarSize.values()[size];
            }

            int style = typedArray.getInt(R.styleable.TitlebarFragment_titlebarStyle, -1);
            if (style >= 0) {
                mTitlebarStyle = TitlebarStyle.values()[style];
            }

            int ds = typedArray.getInt(R.styleable.TitlebarFragment_titlebarDividerStyle, -1);
            if (ds >= 0) {
                mTitlebarDividerStyle = TitlebarDividerStyle.values()[ds];
            }

            mTitlebarBg = typedArray.getDrawable(R.styleable.TitlebarFragment_titlebarBg);

            typedArray.recycle();
        } while (false);

        if (null == mTitlebarBg) {
            mTitlebarBg = getResources().getDrawable(R.drawable.titlebar_default_bg);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root must be a TitlebarView, because onViewCreated fetches the view as that
        // class.
        super.onCreateView(inflater, container, savedInstanceState);

        // 确定布局文件
        return inflater.inflate(R.layout.titlebar_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 配置各属性
        if (TitlebarSize.DEFAULT == mTitlebarSize) {
            // Only DEFAULT and LARGE are handled; any other size fails the check. The height is
            // set here, before the first measure, because TitlebarView.onMeasure requires it to be
            // positive.
            view(TitlebarView.class).setTitlebarHeight(getResources().getDimensionPixelSize(R.dimen.titlebar_height));
        }
        else if (TitlebarSize.LARGE == mTitlebarSize) {
            view(TitlebarView.class).setTitlebarHeight(getResources().getDimensionPixelSize(R.dimen.titlebar_height_large));
        }
        else {
            Preconditions.check(false);
        }

        if (TitlebarDividerStyle.DEFAULT == mTitlebarDividerStyle) {
            // NO_DIVIDER leaves the view's divider null, so TitlebarView draws no divider line.
            view(TitlebarView.class).setTitlebarDivider(getResources().getDrawable(R.drawable.divider_default));
        }
        else if (TitlebarDividerStyle.NO_DIVIDER == mTitlebarDividerStyle) {
            // skip
        }
        else {
            Preconditions.check(false);
        }

        // background
        view().setBackgroundDrawable(mTitlebarBg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, haveElemAt returns false and the slot accessors fail their check until the
        // elements are set again.
        mElems.clear();
    }

    @NonNull
    public TitlebarStyle style() {
        Preconditions.check(null != mTitlebarStyle);
        return mTitlebarStyle;
    }

    @SuppressLint("CommitTransaction")
    public TitlebarFragment setElemAt(BaseTitleElem fragment, TitlebarRoomId roomId) {
        Preconditions.check(null != fragment);
        // Each slot may be filled only once; call removeElemAt before placing a different element
        // there.
        Preconditions.checkMsg("duplicated set elem at " + roomId, ! haveElemAt(roomId));

        FragmentTransaction ft = getChildFragmentManager().beginTransaction().replace(roomId.mViewId,
                fragment);

        try {
            // A commit that throws IllegalStateException is logged, and the element is still
            // recorded in mElems.
            ft.commit();
        } catch (IllegalStateException e) {
            Logger2.w(tag(), "IllegalArgumentException: " + e.toString()
                    + ", fragment stat: " + stat());
        }

        mElems.put(roomId, fragment);
        return this;
    }

    @SuppressLint("CommitTransaction")
    public void removeElemAt(TitlebarRoomId roomId) {
        // The fragment is found by the slot's container id rather than through mElems, and the
        // slot is dropped from mElems whether or not a fragment was found.
        BaseTitleElem fragment = (BaseTitleElem) getChildFragmentManager().findFragmentById(roomId.mViewId);
        if (null != fragment) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction().remove(fragment);
            try {
                ft.commit();
            } catch (IllegalStateException e) {
                Logger2.w(tag(), "IllegalArgumentException: " + e.toString()
                        + ", fragment stat: " + stat());
            }
        }

        mElems.remove(roomId);
    }

    public boolean haveElemAt(TitlebarRoomId roomId) {
        return mElems.containsKey(roomId);
    }

    /**
     * These slot accessors delegate to elemAt, which fails its check for an empty slot and throws
     * ClassCastException from clz.cast when the stored element is not of the requested type.
     */
    @NonNull
    public <T extends BaseTitleElem> T center(Class<T> clz) {
        return elemAt(TitlebarRoomId.CENTER, clz);
    }

    @NonNull
    public <T extends BaseTitleElem> T l1(Class<T> clz) {
        return elemAt(TitlebarRoomId.LEFT_1, clz);
    }

    @NonNull
    public <T extends BaseTitleElem> T l2(Class<T> clz) {
        return elemAt(TitlebarRoomId.LEFT_2, clz);
    }

    @NonNull
    public <T extends BaseTitleElem> T l3(Class<T> clz) {
        return elemAt(TitlebarRoomId.LEFT_3, clz);
    }

    @NonNull
    public <T extends BaseTitleElem> T r1(Class<T> clz) {
        return elemAt(TitlebarRoomId.RIGHT_1, clz);
    }

    @NonNull
    public <T extends BaseTitleElem> T r2(Class<T> clz) {
        return elemAt(TitlebarRoomId.RIGHT_2, clz);
    }

    @NonNull
    public <T extends BaseTitleElem> T r3(Class<T> clz) {
        return elemAt(TitlebarRoomId.RIGHT_3, clz);
    }

    /**
     * Gives LEFT_2 or LEFT_3 a left margin, and RIGHT_2 or RIGHT_3 a right margin, equal to the
     * element gap dimension; any other slot fails the check. The view must already exist, because
     * the slot container is looked up in it.
     */
    public TitlebarFragment requestMargin(TitlebarRoomId roomId) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)
                view().findViewById(roomId.mViewId).getLayoutParams();

        if (TitlebarRoomId.LEFT_2 == roomId
                || TitlebarRoomId.LEFT_3 == roomId) {
            lp.leftMargin = LegoApp.getApplication().getResources().
                    getDimensionPixelSize(R.dimen.titlebar_elem_gap);
        }
        else if (TitlebarRoomId.RIGHT_2 == roomId
                 || TitlebarRoomId.RIGHT_3 == roomId) {
            lp.rightMargin = LegoApp.getApplication().getResources().
                    getDimensionPixelSize(R.dimen.titlebar_elem_gap);
        }
        else {
            Preconditions.checkMsg("cannot set margin to " + roomId, false);
        }

        return this;
    }

    @NonNull
    private <T extends BaseTitleElem> T elemAt(TitlebarRoomId roomId, Class<T> clz) {
        BaseTitleElem elem = mElems.get(roomId);
        Preconditions.checkMsg("no elem at " + roomId, null != elem);
        return clz.cast(elem);
    }
}
