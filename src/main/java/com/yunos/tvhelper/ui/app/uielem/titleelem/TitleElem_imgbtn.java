/*
 * Titlebar element that shows one image in an inflated layout, and whose setters work before or
 * after its view exists. While there is no view, setImg and requestBg store the request in fields.
 * onViewCreated finds the ImageView as the layout's first child, replays the stored requests and
 * clears the fields, and onDestroyView drops the ImageView reference. Subclasses call setImg in
 * their own onViewCreated after super, when the view already exists.
 */
package com.yunos.tvhelper.ui.app.uielem.titleelem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.dalroria.android.R;
import com.yunos.tvhelper.ui.app.uielem.titlebar.BaseTitleElem;

public class TitleElem_imgbtn extends BaseTitleElem {
    private String tag() {
        return Logger2.tag(this);
    }

    // ===========================================================
    // Field
    // ===========================================================

    private ImageView mImgView;
    /**
     * -1 marks that no resource image, or no background, is pending.
     */
    private int mImgResId = -1;
    private int mBgResId = -1;;

    /**
     * A pending URL request and its size. It is replayed only when no resource id is pending.
     */
    private String mImgUrl;
    private int mImgUrlWidth;
    private int mImgUrlHeight;

    // ===========================================================
    // Super
    // ===========================================================

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View ret = inflater.inflate(R.layout.titleelem_imgbtn, container, false);
        return ret;
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must run before the replay below, because setImg writes to mImgView once a view
        // exists.
        mImgView = (ImageView) view(ViewGroup.class).getChildAt(0);

        // apply what was requested before the view existed
        if (-1 != mImgResId) {
            // A pending resource id wins over a pending URL. Clearing the fields afterwards stops
            // a later view recreation from replaying an old request.
            this.setImg(mImgResId);
            mImgResId = -1;

        } else if (StringUtils2.isValidStr(mImgUrl)) {
            this.setImg(mImgUrl, mImgUrlWidth, mImgUrlHeight);
            mImgUrl = null;
            mImgUrlWidth = 0;
            mImgUrlHeight = 0;
        }

        if (-1 != mBgResId) {
            // requestBg always uses the same drawable, so the stored id only records that a
            // background was requested.
            this.requestBg();
            mBgResId = -1;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mImgView = null;

    }

    // ===========================================================
    // Public
    // ===========================================================

    public void setImg(int imgResId) {
        // -1 is rejected because it is the no-pending marker.
        Preconditions.check(-1 != imgResId);

        if (this.stat().haveView()) {
            mImgView.setImageResource(imgResId);

        } else {
            mImgResId = imgResId;
        }
    }

    public void setImg(String url, int width, int height) {
        Preconditions.check(StringUtils2.isValidStr(url));

        if (this.stat().haveView()) {
            // The size is applied only when both values are positive. Example: width 0 with height
            // 40 leaves the layout's own size unchanged.
            if (width > 0 && height > 0) {
                mImgView.getLayoutParams().width = width;
                mImgView.getLayoutParams().height = height;
            }

        } else {
            // Width and height are stored as given, and the replay applies the same positive
            // check.
            mImgUrl = url;
            mImgUrlWidth = width;
            mImgUrlHeight = height;
        }
    }

    public void requestBg() {
        if (this.stat().haveView()) {
            view().setBackgroundResource(R.drawable.tp_transparent_bg);

        } else {
            mBgResId = R.drawable.tp_transparent_bg;
        }

    }
}
