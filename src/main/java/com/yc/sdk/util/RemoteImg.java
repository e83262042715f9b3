/*
 * Shows one image on a View, trying three sources in order: a placeholder resource, a drawable in
 * the app package named after imgKey, then a remote URL loaded through Phenix or TUrlImageView.
 * Each source goes either to the background or to the ImageView content, depending on
 * useBackground, and the first source that applies ends the chain. Remote bitmaps can get a forced
 * density. When isNinePatch is true, they are wrapped as a NinePatchDrawable with padding read
 * from the bitmap's chunk. A RemoteImg is created only through Builder and reads its settings from
 * it when displaying.
 */
package com.yc.sdk.util;

import android.content.res.Resources;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.RemoteResourceUtil;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 远程图片
 */
public class RemoteImg {
    private Builder builder;

    private RemoteImg(Builder builder) {
        // The Builder reference is kept, not copied, so later changes to that Builder affect
        // displays that follow.
        this.builder = builder;
    }

    public void display(View v) {
        if (v == null) {
            return;
        }

        // A positive placeholderResId wins over both imgKey and imgUrl, so setting it skips any
        // local or remote lookup.
        if (applyPlaceholderResource(v)) return;

        if (applyLocalDrawable(v)) return;

        if (applyRemoteImage(v)) return;
    }

    private boolean applyPlaceholderResource(View v) {
        if (builder.placeholderResId > 0) {
            if (builder.useBackground) {
                v.setBackgroundResource(builder.placeholderResId);
            } else {
                // In content mode a view that is not an ImageView gets nothing, but true is still
                // returned and the chain stops.
                if (v instanceof ImageView) {
                    ((ImageView) v).setImageResource(builder.placeholderResId);
                }
            }
            return true;
        }
        return false;
    }

    private boolean applyLocalDrawable(View v) {
        if (TextUtils.isEmpty(builder.imgKey)) {
            return false;
        }

        // Only the part before the first dot names the drawable; for example, "bg_top.9.png" looks
        // up drawable "bg_top". The dot is escaped because split takes a regex.
        String[] resPath = builder.imgKey.split("\\.");
        Resources res = v.getResources();
        int id = res.getIdentifier(resPath[0], "drawable", v.getContext().getPackageName());
        // getIdentifier returns 0 when no such resource exists, which sends display on to the
        // remote step.
        if (id <= 0) return false;

        Drawable drawable = null;
        try {
            drawable = res.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            Logger2.error(e.getMessage());
        }
        if (drawable == null) return false;

        if (builder.useBackground) {
            v.setBackground(drawable);
        } else {
            // In content mode an ImageView gets the resource id, while other views get the
            // drawable as their background.
            if (v instanceof ImageView) {
                ((ImageView) v).setImageResource(id);
            } else {
                v.setBackground(drawable);
            }
        }
        return true;
    }

    /**
     * 加载服务器图片
     */
    private boolean applyRemoteImage(View v) {
        String url = builder.imgUrl;
        if (TextUtils.isEmpty(url)) {
            // Without an explicit imgUrl, the URL is built from moduleName and imgKey, so imgUrl
            // takes precedence.
            url = RemoteResourceUtil.buildResourceUrl(builder.moduleName, builder.imgKey);
        }
        if (TextUtils.isEmpty(url)) return false;

        // TUrlImageView loads the URL itself only when no density is forced, background mode is
        // off and the view is a TUrlImageView. Every other case goes through loadImage so the
        // bitmap can be adjusted before use.
        if (builder.density != 0 || builder.useBackground || !(v instanceof TUrlImageView)) {
            loadImage(v, url, builder.density);
        } else {
            ((TUrlImageView) v).setImageUrl(url);
        }
        return false;
    }

    private void loadImage(final View v, String url, final int density) {
        // The fetch is asynchronous; the captured view is updated from the success listener when
        // the bitmap arrives.
        PhenixCreator creator = Phenix.instance().load(url);
        creator.succListener(new IPhenixListener() {

            @Override
            public boolean onHappen(PhenixEvent event) {
                // Only a success listener is registered here, so the event is cast straight to
                // SuccPhenixEvent.
                return onSuccess((SuccPhenixEvent) event);
            }

            public boolean onSuccess(SuccPhenixEvent event) {
                if (event != null) {
                    BitmapDrawable d = event.getDrawable();
                    if (d != null) {
                        applyBitmap(d, v, density);
                    }
                }
                return false;
            }

        }).fetch();
    }

    private void applyBitmap(BitmapDrawable drawable, View v, int density) {
        if (v == null || drawable.getBitmap() == null) {
            //图片为空
            return;
        }

        // A positive density replaces the bitmap's own density, which scales its drawn size; for
        // example, 480 draws it at half the size that 240 would.
        if (density > 0) {
            //修改默认密度
            drawable.getBitmap().setDensity(density);
        }

        if (builder.isNinePatch()) {
            byte[] chunk = drawable.getBitmap().getNinePatchChunk();
            // The chunk must be present and valid. Otherwise a nine-patch request falls through to
            // the plain bitmap path below.
            if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                NinePatchDrawable nine = new NinePatchDrawable(v.getResources(), drawable.getBitmap(), chunk, parseNinePatchPadding(chunk), null);
                // Nine-patch images always become the background, whatever useBackground says.
                v.setBackground(nine);
                return;
            }
        }

        if (!builder.useBackground && v instanceof ImageView) {
            ((ImageView) v).setImageDrawable(drawable);
        } else {
            v.setBackground(drawable);
        }
    }

    /**
     * 解析九宫格Padding
     */
    private Rect parseNinePatchPadding(byte[] chunk) {
        Rect outpading = new Rect();
        ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
        byte wasSerialized = buffer.get();

        // When the first byte is 0, the padding stays all zero.
        if (wasSerialized == 0) return outpading;

        try {
            // Skips three bytes and two ints to reach the four padding ints, which are read in
            // left, right, top, bottom order.
            buffer.get();
            buffer.get();
            buffer.get();
            buffer.getInt();
            buffer.getInt();
            outpading.left = buffer.getInt();
            outpading.right = buffer.getInt();
            outpading.top = buffer.getInt();
            outpading.bottom = buffer.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
        }
        return outpading;
    }

    public static class Builder {
        private boolean useBackground = false;
        /**
         * When set, isNinePatch returns true without looking at imgKey or imgUrl.
         */
        private boolean skipNinePatchCheck = false;
        private String imgKey = null;
        private String moduleName = null;
        private String imgUrl = null;
        /**
         * 0 means no placeholder; only values above 0 are applied.
         */
        private int placeholderResId = 0;
        /**
         * 0 leaves the bitmap's own density. A value above 0 is forced onto the bitmap in
         * applyBitmap and also sends TUrlImageView loads through Phenix.
         */
        private int density = 0;

        public Builder setImgKey(String imgKey) {
            this.imgKey = imgKey;
            return this;
        }

        public boolean isNinePatch() {
            if (skipNinePatchCheck) return true;
            // The suffix check is case-sensitive, so ".9.PNG" does not count.
            if (imgKey!=null && imgKey.endsWith(".9.png")) return true;
            if (imgUrl!=null && imgUrl.endsWith(".9.png")) return true;
            return false;
        }

        /**
         * Every RemoteImg built from this Builder shares it, so later changes to the Builder
         * affect all of them.
         */
        public RemoteImg build() {
            return new RemoteImg(this);
        }
    }
}
