package com.yc.module.weex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.module.common.R;
import com.yc.sdk.business.service.IErrorView;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.flutter.FlutterDrawables;

/**
 * Default error content: a vertical layout with an image, a description and a retry button,
 * inflated from child_abnormal_layout. A click on the whole view or on the button goes through one
 * internal listener, which forwards to whichever listener was set most recently, so the listener
 * can be set or replaced after construction. setErrorType picks the picture and string resource
 * from the error type and the current network state.
 */
public class WeexFailContentView extends LinearLayout implements IErrorView {

    private Button  mRetryBtn ;
    private ImageView mFailImageView;
    private TextView mDescription;
    /**
     * Null until setOnRetryClickListener is called; clicks before then do nothing.
     */
    private View.OnClickListener mOnClickListener = null;

    public WeexFailContentView(Context context) {
        super(context);
        init(context);
    }

    public WeexFailContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeexFailContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void setOnRetryClickListener(View.OnClickListener OnClickListener) {
        mOnClickListener = OnClickListener;
    }

    private void init(Context context) {
        // With attachToRoot true, the layout's views become children of this view and the returned
        // view is this one.
        View view = LayoutInflater.from(context).inflate(R.layout.child_abnormal_layout, this, true);
        mFailImageView = view.findViewById(R.id.child_tip_img);
        mRetryBtn = view.findViewById(R.id.child_retry_btn);
        // The button's blue background comes from FlutterDrawables.
        mRetryBtn.setBackground(FlutterDrawables.getBlueButtonNormal(mRetryBtn.getContext()));
        mDescription = view.findViewById(R.id.child_abnormal_desc);
        mDescription.setTextColor(Color.BLACK);
        //子类的 重试按钮 是一整个 view  而不是按钮单纯控制
        setOnClickListener(mOnRetryClick);
        // The check leaves the whole-view click in place even when the layout has no retry button.
        if(mRetryBtn != null){
            mRetryBtn.setOnClickListener(mOnRetryClick);
        }
    }

    @Override
    public void setButtonText(String text){
        if(mRetryBtn != null){
            mRetryBtn.setText(text);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init registers it.
     */
    private OnClickListener mOnRetryClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mOnClickListener != null){
                mOnClickListener.onClick(v);
            }
        }
    };


    @Override
    public void setErrorType(String text, int mErrorType) {
        // Returns early when the layout has no tip image.
        if(mFailImageView == null){
            return ;
        }
        Drawable drawable;
        // Type 1 or no network gives the no-network picture; for example type 0 while offline
        // still shows no-network.
        if(mErrorType == 1 ||
                !DeviceUtil.isNetworkAvailable()){
            // Drawables are loaded through the IResourceService obtained from ServiceManager.
            drawable = ServiceManager.getService(IResourceService.class).getDrawableById(R.drawable.child_ip_error_no_network, getResources());
            mDescription.setText(R.string.child_tips_no_network);
        }else{
            drawable = ServiceManager.getService(IResourceService.class).getDrawableById(R.drawable.child_ip_error_no_content, getResources());
            mDescription.setText(R.string.child_empty_abnormal_desc);
        }
        mFailImageView.setImageDrawable(drawable);
    }
}
