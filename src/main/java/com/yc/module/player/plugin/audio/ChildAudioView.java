/*
 * Lazily inflated overlay layer that, once inflated, loads its rabbit image through the resource
 * service and toggles the icon's visibility. The layout comes from the viewId passed to the
 * constructor. rabbitIcon stays null until onInflate runs, so show, hideRabbit and showRabbit
 * depend on inflation having happened. The presenter arrives through setPresenter, which casts it
 * and hands it to attachPresenter.
 */
package com.yc.module.player.plugin.audio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.player.R;
import com.yc.sdk.business.service.IResourceService;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;

/**
 * 音频遮罩层
 */
public class ChildAudioView extends LazyInflatedView implements ChildAudioContract.View {
    /**
     * 兔子图标
     */
    private TUrlImageView rabbitIcon;

    private ChildAudioContract.Presenter presenter;

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast throws ClassCastException if a presenter of another type is passed.
        attachPresenter((ChildAudioContract.Presenter) presenter);
    }

    public ChildAudioView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId, int viewId) {
        super(context, layerManager, layerId, viewId);
    }


    public ChildAudioView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId, int viewId, ViewPlaceholder viewPlaceholder) {
        super(context, layerManager, layerId, viewId, viewPlaceholder);
    }

    @Override
    public void show() {
        super.show();
        // Makes the icon visible on every show, so a hideRabbit from before does not carry over.
        rabbitIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onInflate(View convertView) {

        rabbitIcon = (TUrlImageView) convertView.findViewById(R.id.listen_iv);
        IResourceService service = ServiceManager.getService(IResourceService.class);
        // The drawable is looked up by name. On success it is set directly; if the resource is not
        // found, the icon falls back to loading a fixed remote image URL.
        service.getDrawableByName("child_ip_player_audio", new IResourceService.RemoteResourceNotFoundCallback() {
            @Override
            public void onFindRemoteResourceSuccess(Drawable drawable) {
                rabbitIcon.setImageDrawable(drawable);
            }

            @Override
            public void onFindRemoteResourceFail() {
                rabbitIcon.setImageUrl("https://images.example/child/picture/74100a15-eae1-476d-b6c7-0dc9e17da5bd.png");
            }
        });
    }

    public void attachPresenter(ChildAudioContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void hideRabbit() {
        // GONE rather than INVISIBLE, so the icon also gives up its layout space.
        rabbitIcon.setVisibility(View.GONE);
    }

    @Override
    public void showRabbit() {
        rabbitIcon.setVisibility(View.VISIBLE);
    }

}
