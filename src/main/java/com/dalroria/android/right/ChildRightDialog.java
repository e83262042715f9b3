/*
 * Shows a full-screen translucent dialog with a background image and a clickable button image, and
 * reports button taps, close taps and the back key to one OnActionCallBack. Both URLs must be
 * stored with setImageUrls before the dialog is first created, because onCreate inflates the
 * layout and initViews copies them into the image views only once. A tap never dismisses the
 * dialog itself, so the callback decides what happens next.
 */
package com.dalroria.android.right;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.sdk.screen.util.NotchUtils;
import com.yc.sdk.widget.rounded.RoundedImageView;
import com.dalroria.android.R;

public class ChildRightDialog extends Dialog implements View.OnClickListener{

    public interface OnActionCallBack{
        void onButtonClick(ChildRightDialog dialog);
        void onClose(ChildRightDialog dialog);
    }
    /**
     * Every method below first asks AndroidInstantRuntime whether its id is supported. If it is,
     * the call and its arguments go to this object's ipc$dispatch and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;
    private OnActionCallBack actionCallBack;
    protected ImageView close;
    protected RoundedImageView bgImage;
    protected TUrlImageView buttonImage;
    private String bgUrl;
    private String buttonUrl;
    public ChildRightDialog(Context context,OnActionCallBack callBack) {
        super(context, R.style.ChildDialogTranslucentTheme);
        // getWindow can return null, so full-screen mode is applied only when a window exists.
        if (getWindow() != null) {
            NotchUtils.applyFullScreen(getWindow(), false);
        }
        actionCallBack = callBack;
    }

    public void setImageUrls(String bgUrl, String buttonUrl) {
        if(AndroidInstantRuntime.support($ipChange,"24228")){
            $ipChange.ipc$dispatch("24228",new Object[]{this,bgUrl,buttonUrl});
            return;
        }
        this.bgUrl = bgUrl;
        this.buttonUrl = buttonUrl;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(AndroidInstantRuntime.support($ipChange,"24227")){
            $ipChange.ipc$dispatch("24227",new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_right_dialog);
        initViews();
    }

    private void initViews() {
        if(AndroidInstantRuntime.support($ipChange,"24222")){
            $ipChange.ipc$dispatch("24222",new Object[]{this});
            return;
        }
        buttonImage = findViewById(R.id.button_image);
        // close and bg_image come from the common module's resources, while button_image comes
        // from this app's. child_right_dialog must declare all three ids, since each view is used
        // straight away.
        close = findViewById(com.yc.module.common.R.id.close);
        bgImage = findViewById(com.yc.module.common.R.id.bg_image);
        close.setOnClickListener(this);
        buttonImage.setOnClickListener(this);
        buttonImage.setImageUrl(buttonUrl);
        bgImage.setImageUrl(bgUrl);
    }

    @Override
    public void onBackPressed() {
        if(AndroidInstantRuntime.support($ipChange,"24223")){
            $ipChange.ipc$dispatch("24223",new Object[]{this});
            return;
        }
        // super.onBackPressed cancels a cancelable dialog first, so onClose is reported after
        // closing has begun, unlike a close tap, which only notifies.
        super.onBackPressed();
        if (actionCallBack != null) {
            actionCallBack.onClose(ChildRightDialog.this);
        }
    }

    @Override
    public void onClick(View v) {
        if(AndroidInstantRuntime.support($ipChange,"24224")){
            $ipChange.ipc$dispatch("24224",new Object[]{this,v});
            return;
        }
        int rId = v.getId();
        if (rId == R.id.button_image) {
          if(actionCallBack !=null){
              actionCallBack.onButtonClick(this);
          }
        } else if (rId == com.yc.module.common.R.id.close) {
            if(actionCallBack !=null){
                actionCallBack.onClose(this);
            }
        }
    }
}
