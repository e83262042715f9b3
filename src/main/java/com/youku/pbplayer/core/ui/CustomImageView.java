/*
 * Image view for one page node, sized from the node's dimensions times the controller's scale.
 * init must run before the first measure pass, because onMeasure reads the node and the controller
 * and would otherwise throw NullPointerException. A node image takes precedence over a background
 * color.
 */
package com.youku.pbplayer.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.youku.pbplayer.core.data.PbNode;
import com.youku.pbplayer.core.file.ImageLoader2;
import com.youku.pbplayer.player.PlayerModel;

@SuppressLint("AppCompatCustomView")
public class CustomImageView extends ImageView {

    // 所属解析器
    private IMultiDpiController mMultiDpiController;

    // 节点node信息
    private PbNode mNodeInfo;


    public CustomImageView(Context context) {
        super(context);
    }

    /**
     * The two-argument form is the one the layout inflater calls when this view is declared in
     * XML.
     */
    public CustomImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Throws IllegalArgumentException when the controller or node is null; player is not checked
     * and is dereferenced only when the node has an image.
     */
    public void init(PlayerModel player, IMultiDpiController multiDpiController, PbNode nodeInfo) {
        if (multiDpiController == null || nodeInfo == null) {
            throw new IllegalArgumentException("Init param is invalid!");
        }
        mMultiDpiController = multiDpiController;
        mNodeInfo = nodeInfo;

        //渲染View属性: 背景色/图
        if (mNodeInfo.image != null) {
            // The path is resolved through the player and the drawable is loaded by ImageLoader2;
            // bgColor is ignored whenever an image is present.
            setImageDrawable(ImageLoader2.loadDrawable(getContext(), player.getImagePath(mNodeInfo.image.path)));
        } else {
            // With neither an image nor a color, the view keeps its default background.
            if (mNodeInfo.bgColor != null) {
                setBackgroundColor(mNodeInfo.bgColor.getColor());
            }
        }
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are forced to EXACTLY, so parent constraints are ignored. For example, a
        // width of 201 at scale 1.5 gives 301.5, which the int cast truncates to 301 px.
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec((int) (mNodeInfo.size.mWidth * mMultiDpiController.getScale()), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (mNodeInfo.size.mHeight * mMultiDpiController.getScale()), View.MeasureSpec.EXACTLY)
        );
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
