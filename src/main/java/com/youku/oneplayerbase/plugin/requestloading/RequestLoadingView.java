/*
 * Lazily inflated loading overlay driven by a RequestLoadingContract presenter. Each setter first
 * calls show(), which inflates the layout on first use, makes it visible and applies the small or
 * full layout according to the presenter's isSmallScreen(); only then does the setter fill in the
 * title, logo or background. A presenter must be bound through setPresenter or bindPresenter
 * before anything is shown, because show() and the back button both call it. Decoded logo bitmaps
 * live in static fields, so every instance shares them.
 */
package com.youku.oneplayerbase.plugin.requestloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.oneplayerbase.view.BackView;
import com.youku.oneplayerbase.view.Loading;
import com.youku.player.config.PlayerConfig;
import com.youku.player2.util.PlayerHelper;
import com.youku.player2.view.RoundCornerRelativeLayout;
import com.youku.resource.utils.ResourceUtils;
import com.dalroria.android.R;

public class RequestLoadingView extends LazyInflatedView implements RequestLoadingContract.View {

    private static transient IpChange $ipChange;
    /**
     * Presenter asked for the screen size and told of back clicks; while it is null, show() or a
     * back click throws NullPointerException.
     */
    private RequestLoadingContract.Presenter lessonGuide;

    /**
     * Shared by all instances and decoded at most once while it stays non-null; a failed decode
     * leaves it null, so the next call tries the file again.
     */
    private static Bitmap defaultBitmap;
    private static Bitmap vipBitmap;

    private ImageView logoView;
    private View controlBar;
    private BackView backView;
    private TextView titleText;
    private RoundCornerRelativeLayout roundLayout;
    private Loading loadingView;

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast throws ClassCastException for a presenter of any other contract.
        bindPresenter((RequestLoadingContract.Presenter) presenter);
    }

    public RequestLoadingView(Context context, ILMLayerManager<ViewGroup> iLayerManager,
            String tag, ViewPlaceholder placeholder, PluginConfig2 pluginConfig) {
        super(context, iLayerManager, tag, R.layout.oneplayerbase_request_loading, placeholder,
                pluginConfig);
    }

    public void bindPresenter(RequestLoadingContract.Presenter lessonGuide) {
        // When the runtime reports a replacement registered under this key, the call goes to it
        // and the body below is skipped; the same guard opens most methods here.
        if (AndroidInstantRuntime.support($ipChange,"10619")) {$ipChange.ipc$dispatch("10619",new Object[]{this,lessonGuide});return;}
        this.lessonGuide = lessonGuide;
    }

    @Override
    protected void onInflate(View inflatedView) {
        if (AndroidInstantRuntime.support($ipChange,"10529")) {$ipChange.ipc$dispatch("10529",new Object[]{this,inflatedView});return;}
        // A clickable root consumes touches on the overlay, so they don't reach the views beneath
        // it.
        inflatedView.setClickable(true);
        roundLayout = (RoundCornerRelativeLayout) inflatedView.findViewById(R.id.loading_view_layout);
        titleText = (TextView) inflatedView.findViewById(R.id.plugin_loading_title_txt);
        logoView = (ImageView) inflatedView.findViewById(R.id.plugin_loading_logo);
        loadingView = (Loading) inflatedView.findViewById(R.id.plugin_loading_progressbar_img);
        // The spinner is hidden when the resource check asks for it; the rest of the overlay still
        // shows.
        if (ResourceUtils.shouldHideLoading()) {
            loadingView.setVisibility(View.GONE);
        }
        controlBar = inflatedView.findViewById(R.id.ctrl_bar);
        backView = (BackView) inflatedView.findViewById(R.id.play_back);
        backView.setOnBackClickListener(new BackView.OnBackClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick() {
                if (AndroidInstantRuntime.support($ipChange, "10519")) {$ipChange.ipc$dispatch("10519", new Object[]{this});return;}
                // Back handling belongs to the presenter; this view only forwards the click.
                lessonGuide.onBackClick();
            }
        });
    }

    @Override
    public void setConfigTitle(String title) {
        if (AndroidInstantRuntime.support($ipChange,"10533")) {$ipChange.ipc$dispatch("10533",new Object[]{this,title});return;}
        // show() must come first: it inflates the layout, and titleText is null until then.
        show();
        titleText.setText(title);
    }

    @Override
    public void setVipDefaultEmptyTitle() {
        if (AndroidInstantRuntime.support($ipChange,"10635")) {$ipChange.ipc$dispatch("10635",new Object[]{this});return;}
        show();
        titleText.setText(mContext.getString(R.string.plugin_loading_title_txt_vip_tips));
    }

    @Override
    public void setDefaultEmptyTitle() {
        if (AndroidInstantRuntime.support($ipChange,"10592")) {$ipChange.ipc$dispatch("10592",new Object[]{this});return;}
        show();
        titleText.setText(mContext.getString(R.string.plugin_loading_title_txt_tips));
    }

    @Override
    public void setVipDefaultTitle(String title) {
        if (AndroidInstantRuntime.support($ipChange,"10636")) {$ipChange.ipc$dispatch("10636",new Object[]{this,title});return;}
        show();
        // The given title is placed into the formatted string resource; the VIP and default
        // variants use the same resource.
        titleText.setText(mContext.getString(R.string.plugin_loading_title_txt, title));
    }

    @Override
    public void setDefaultTitle(String title) {
        if (AndroidInstantRuntime.support($ipChange,"10610")) {$ipChange.ipc$dispatch("10610",new Object[]{this,title});return;}
        show();
        titleText.setText(mContext.getString(R.string.plugin_loading_title_txt, title));
    }

    @Override
    public void setDefaultLoadingImage() {
        if (AndroidInstantRuntime.support($ipChange,"10595")) {$ipChange.ipc$dispatch("10595",new Object[]{this});return;}
        show();
        // Example: with an empty path the bundled logo is used; with a path set and no cache, the
        // file is decoded, and if that fails the bundled logo appears and the cache stays null;
        // once cached, the bitmap is reused and a later change of path is not read.
        if (!TextUtils.isEmpty(PlayerConfig.getInstance().getLoadingImagePath())) {
            if (defaultBitmap == null) {
                defaultBitmap = BitmapFactory.decodeFile(PlayerConfig.getInstance().getLoadingImagePath());
                if (defaultBitmap == null) {
                    logoView.setImageResource(R.drawable.plugin_player_loading_logo);
                } else {
                    logoView.setImageBitmap(defaultBitmap);
                }
            } else {
                logoView.setImageBitmap(defaultBitmap);
            }
        } else {
            logoView.setImageResource(R.drawable.plugin_player_loading_logo);
        }
    }

    @Override
    public void setVipLoadingImage() {
        if (AndroidInstantRuntime.support($ipChange,"10637")) {$ipChange.ipc$dispatch("10637",new Object[]{this});return;}
        show();
        // Same branches as setDefaultLoadingImage, using the VIP path, the vipBitmap cache and the
        // VIP fallback drawable.
        if (!TextUtils.isEmpty(PlayerConfig.getInstance().getVipLoadingImagePath())) {
            if (vipBitmap == null) {
                vipBitmap = BitmapFactory.decodeFile(PlayerConfig.getInstance().getVipLoadingImagePath());
                if (vipBitmap == null) {
                    logoView.setImageResource(R.drawable.plugin_loading_vip_logo);
                } else {
                    logoView.setImageBitmap(vipBitmap);
                }
            } else {
                logoView.setImageBitmap(vipBitmap);
            }
        } else {
            logoView.setImageResource(R.drawable.plugin_loading_vip_logo);
        }
    }

    @Override
    public void setConfigLoadingImage(Bitmap bitmap) {
        if (AndroidInstantRuntime.support($ipChange,"10531")) {$ipChange.ipc$dispatch("10531",new Object[]{this,bitmap});return;}
        show();
        // The caller's bitmap is shown as given and is not stored in either static cache.
        logoView.setImageBitmap(bitmap);
    }

    @Override
    public void setVipBackground() {
        if (AndroidInstantRuntime.support($ipChange,"10634")) {$ipChange.ipc$dispatch("10634",new Object[]{this});return;}
        show();
        // The VIP and default backgrounds are set by the same helper call.
        PlayerHelper.setLoadingBackground(roundLayout);
    }

    @Override
    public void setDefaultBackground() {
        if (AndroidInstantRuntime.support($ipChange,"10589")) {$ipChange.ipc$dispatch("10589",new Object[]{this});return;}
        show();
        PlayerHelper.setLoadingBackground(roundLayout);
    }

    @Override
    public void setFull() {
        if (AndroidInstantRuntime.support($ipChange,"10614")) {$ipChange.ipc$dispatch("10614",new Object[]{this});return;}
        // Does nothing while hidden; show() calls this or setSmall itself, so the layout is
        // applied the next time the view is shown.
        if (isShow()) {
            backView.setFullLayout();
            // The control bar is shown only in the full layout; setSmall hides it again.
            setVisibility(controlBar, View.VISIBLE);
        }
    }

    @Override
    public void setSmall() {
        if (AndroidInstantRuntime.support($ipChange,"10630")) {$ipChange.ipc$dispatch("10630",new Object[]{this});return;}
        if (isShow()) {
            backView.setSmallLayout();
            setVisibility(controlBar, View.GONE);
        }
    }

    @Override
    public void onActivityDestroy() {
        if (AndroidInstantRuntime.support($ipChange,"10526")) {$ipChange.ipc$dispatch("10526",new Object[]{this});return;}
        // Null when the view was never inflated.
        if (roundLayout != null) {
            // Resource id 0 clears the background drawable.
            roundLayout.setBackgroundResource(0);
        }
    }

    @Override
    public void show() {
        if (AndroidInstantRuntime.support($ipChange,"10689")) {$ipChange.ipc$dispatch("10689",new Object[]{this});return;}
        // Inflation happens once; onInflate fills the view fields that every later call relies on.
        if (!isInflated) {
            inflate();
        }
        super.show();
        // Screen size is read anew on every show, so a change made while hidden is applied here.
        if (lessonGuide.isSmallScreen()) {
            setSmall();
        } else {
            setFull();
        }
    }

    /**
     * Moves the full-screen control bar in from the top and start edges by margin dp while the
     * player shares the screen; 0 puts it back. Before inflation this call does nothing.
     */
    public void setMultiScreenMargin(int margin) {
        if (controlBar != null && controlBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) controlBar.getLayoutParams();
            // dp to px, truncated: a margin of 12 at density 2.75 gives 33 px for both the top and
            // start margins.
            int px = (int) (margin * mContext.getResources().getDisplayMetrics().density);
            params.topMargin = px;
            params.setMarginStart(px);
            // Setting the params again requests a new layout so the changed margins take effect.
            controlBar.setLayoutParams(params);
        }
    }

    public void setCornerRadius(int radius) {
        if (AndroidInstantRuntime.support($ipChange,"10624")) {$ipChange.ipc$dispatch("10624",new Object[]{this,radius});return;}
        if (roundLayout != null) {
            // Skipped before inflation, so a radius set then is not kept for later.
            roundLayout.setBornerRadius(radius);
        }
    }
}
