/*
 * Shows an album's introduction page: a background image, a title and a scrollable description,
 * all taken from the launching intent's extras. onCreate first reads the extras through
 * parseArgment and then builds the views in initView. Any missing value is replaced by a remote
 * default image or a failure message. Tracking uses a fixed page name.
 */
package com.dalroria.android.audio.album;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.util.RemoteResourceUtil;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.service.IUTBase;
import com.dalroria.android.R;

import java.util.HashMap;

public class AlbumIntroduceActivity extends ChildBaseActivity {

    private static transient IpChange $ipChange;
    public static final String ALBUM_INTRODUCE_BUNDLE = "album_introduce_bundle";
    /**
     * Extra keys read by parseArgment; callers must put the image URL, title and description under
     * these exact names.
     */
    public static final String BACKGROUND_IMAGE_URl = "image_url";
    public static final String DESC_TEXT = "showDesc";
    public static final String PAGE_NAME = "page_xkid_album_describe";
    private static final String TAG = "AlbumIntroduceActivity";
    public static final String TITLE_TEXT = "showName";
    public static final String URL = "youkukids://child/album_introduce?en_flutter=true&flutter_path=/album_inroduce";
    private TUrlImageView mBackgroundImageView;
    private String mDescText;
    private TextView mDescTextView;
    private String mImageUrl;
    private String mTitleText;
    private TextView mTitleTextView;

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18179")) {
            ipChange.ipc$dispatch("18179", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_album_introduce);
        // parseArgment must run before initView, which reads the three fields it fills.
        parseArgment();
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18174")) {
            ipChange.ipc$dispatch("18174", new Object[]{this});
            return;
        }
        this.mBackgroundImageView = (TUrlImageView) findViewById(R.id.album_introduce_image);
        this.mTitleTextView = (TextView) findViewById(R.id.album_introduce_title);
        this.mDescTextView = (TextView) findViewById(R.id.album_introduce_desc);
        // Lets a long description scroll inside its own TextView.
        this.mDescTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // An empty or missing URL falls back to a default background that RemoteResourceUtil
        // builds from the resource group and file name.
        if (!TextUtils.isEmpty(this.mImageUrl)) {
            this.mBackgroundImageView.setImageUrl(this.mImageUrl);
        } else {
            this.mBackgroundImageView.setImageUrl(RemoteResourceUtil.buildResourceUrl("ykkids", "album_introduce_bg.png"));
        }
        if (!TextUtils.isEmpty(this.mTitleText)) {
            this.mTitleTextView.setText(this.mTitleText);
        } else {
            // Fallback text saying the album name could not be obtained; the description below has
            // a matching fallback.
            this.mTitleTextView.setText("获取专题名称失败");
        }
        if (!TextUtils.isEmpty(this.mDescText)) {
            this.mDescTextView.setText(this.mDescText);
        } else {
            this.mDescTextView.setText("获取专题介绍失败");
        }
    }

    /**
     * Missing extras leave all three fields null and put the frame into state 2. initView still
     * runs afterwards and shows the fallbacks, as it also does for any single key that is absent.
     */
    private void parseArgment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18184")) {
            ipChange.ipc$dispatch("18184", new Object[]{this});
            return;
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.mImageUrl = extras.getString(BACKGROUND_IMAGE_URl);
            this.mTitleText = extras.getString(TITLE_TEXT);
            this.mDescText = extras.getString(DESC_TEXT);
            return;
        }
        this.pageFrame.setState(2);
    }

    @Override
    @NonNull
    public String getUTPageSPM() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18171")) {
            return (String) ipChange.ipc$dispatch("18171", new Object[]{this});
        }
        // Joins the site prefix and PAGE_NAME with a dot.
        return IUTBase.SITE + "." + PAGE_NAME;
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18161")) {
            return (HashMap) ipChange.ipc$dispatch("18161", new Object[]{this});
        }
        // No extra page arguments are supplied for tracking.
        return null;
    }

    @Override
    @NonNull
    public String getUTPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18168")) {
            return (String) ipChange.ipc$dispatch("18168", new Object[]{this});
        }
        return PAGE_NAME;
    }
}
