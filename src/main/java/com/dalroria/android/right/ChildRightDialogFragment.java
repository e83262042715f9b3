/*
 * Shows a dialog fragment built from a RightDTO: a button image, a corner image, and a background
 * image that is fetched and then revealed together with the close button. The DTO must be set with
 * setRightDTO before the view is created, because onCreateView runs initView and then setData only
 * once. dismiss clears the DTO again. Button and close taps go to an optional RightDialogCallBack,
 * and the fragment does not dismiss itself on either tap.
 */
package com.dalroria.android.right;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.b_2;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.c_2;
import com.taobao.phenix.intf.event.e_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.business.common.dto.RightDTO;
import com.yc.sdk.screen.NotchScreenHelper;
import com.yc.sdk.widget.dialog.ChildCompatDialogFragment;
import com.dalroria.android.R;

public class ChildRightDialogFragment extends ChildCompatDialogFragment implements View.OnClickListener {
    private static transient IpChange $ipChange;
    private static final String TAG = "ChildRightDialogFragment";
    protected TUrlImageView rightButton;
    protected TUrlImageView rightMask;
    private String key = "rightDTO";
    protected ImageView dialogClose;
    protected ImageView rightBg;

    public interface RightDialogCallBack{
        void onRightButton();
        void onClose();
    }

    /**
     * Set by setRightDTO, read only when the view is created, and nulled by dismiss. It is not
     * written to the saved state, so a recreated fragment loads no images.
     */
    private RightDTO rightDTO;

    public void setRightDialogCallBack(RightDialogCallBack callBack) {
        if(AndroidInstantRuntime.support($ipChange,"24255")){
            $ipChange.ipc$dispatch("24255",new Object[]{this,callBack});
            return;
        }
        this.rightDialogCallBack = callBack;
    }

    private RightDialogCallBack rightDialogCallBack;

    public static ChildRightDialogFragment newInstance() {
        if(AndroidInstantRuntime.support($ipChange,"24237")){
            return (ChildRightDialogFragment)$ipChange.ipc$dispatch("24237",new Object[0]);
        }
        return new ChildRightDialogFragment();
    }

    public void setRightDTO(RightDTO rightDTO) {
        if(AndroidInstantRuntime.support($ipChange,"24252")){
            $ipChange.ipc$dispatch("24252",new Object[]{this,rightDTO});
            return;
        }
        this.rightDTO = rightDTO;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if(AndroidInstantRuntime.support($ipChange,"24242")){
            $ipChange.ipc$dispatch("24242",new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(AndroidInstantRuntime.support($ipChange,"24247")){
            $ipChange.ipc$dispatch("24247",new Object[]{this,outState});
            return;
        }
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,Bundle savedInstanceState) {
        if(AndroidInstantRuntime.support($ipChange,"24244")){
            return (View)$ipChange.ipc$dispatch("24244",new Object[]{this,inflater,container,savedInstanceState});
        }
        // getDialog must be non-null here. The title feature is requested before inflating because
        // a window rejects feature requests once content has been added.
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not close the dialog, so closing depends on the
        // close button reaching the callback.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // A transparent background and zero decor padding let the layout reach the window edges
        // instead of sitting inside the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        NotchScreenHelper.getInstance().fullScreenOnApi26Plus(window);
        View view = inflater.inflate(getLayoutId(), container);
        initView(view);
        setData();
        Logger2.error("ChildRightDialogUtil","onCreateView");
        return view;
    }

    private void setData() {
        if(AndroidInstantRuntime.support($ipChange,"24249")){
            $ipChange.ipc$dispatch("24249",new Object[]{this});
            return;
        }
        ScreenUtils.dip2px(30.0F);
        // With no DTO nothing is loaded, and the views keep what the layout gives them.
        if(rightDTO != null){
            rightButton.setImageUrl(rightDTO.buttonUrl);
            rightMask.setImageUrl(rightDTO.cornerUrl);
            // the background image and the close button are shown once the background has loaded
            b_2.a().a_12(rightDTO.bgUrl)
                    .b(new IPhenixListener(){
                        private static transient IpChange $ipChange;

                        @Override
                        public boolean onHappen(c_2 phenixEvent) {
                            return handleSuccessEvent((e_2)phenixEvent);
                        }

                        public boolean handleSuccessEvent(e_2 event) {
                            if(AndroidInstantRuntime.support($ipChange,"24264")){
                                return (Boolean)$ipChange.ipc$dispatch("24264",new Object[]{this,event});
                            }
                            // The drawable is used only when event.a() is non-null and event.iJ()
                            // is false; otherwise the views stay as they are. The method returns
                            // true in both cases.
                            if (null != event.a() && !event.iJ()) {
                                BitmapDrawable bitmapDrawable = event.a();
                                Logger2.error("RightPopup","preload bg data success");
                                rightBg.setImageDrawable(bitmapDrawable);
                                rightBg.setVisibility(View.VISIBLE);
                                dialogClose.setVisibility(View.VISIBLE);
                            }
                            return true;
                        }
                    }).a_6();
        }
    }

    @Override
    public void dismiss() {
        if(AndroidInstantRuntime.support($ipChange,"24231")){
            $ipChange.ipc$dispatch("24231",new Object[]{this});
            return;
        }
        // rightDTO is cleared after the super call, so getRightDTO returns null once the fragment
        // is dismissed, and a later show needs setRightDTO again.
        super.dismiss();
        rightDTO = null;
    }

    /**
     * A layout supplied through getLayoutId must keep all four ids, since listeners are attached
     * to the button and close views without null checks.
     */
    protected void initView(View view) {
        if(AndroidInstantRuntime.support($ipChange,"24236")){
            $ipChange.ipc$dispatch("24236",new Object[]{this,view});
            return;
        }
        rightButton = view.findViewById(R.id.child_right_button);
        rightMask = view.findViewById(R.id.child_right_mask);
        dialogClose = view.findViewById(R.id.right_dialog_close);
        rightBg = view.findViewById(R.id.child_right_bg);
        rightButton.setOnClickListener(this);
        dialogClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(AndroidInstantRuntime.support($ipChange,"24239")){
            $ipChange.ipc$dispatch("24239",new Object[]{this,v});
            return;
        }
        int rId = v.getId();
        // Taps are dropped when no callback is set, and views with other ids are ignored.
        if(rightDialogCallBack != null){
            if( rId == R.id.child_right_button){
                rightDialogCallBack.onRightButton();
            }else if (rId == R.id.right_dialog_close) {
                rightDialogCallBack.onClose();
            }
        }
    }

    public RightDTO getRightDTO(){
        if(AndroidInstantRuntime.support($ipChange,"24235")){
            return (RightDTO)$ipChange.ipc$dispatch("24235",new Object[]{this});
        }
        return rightDTO;
    }

    /**
     * Overridable so a subclass can supply its own layout; onCreateView inflates whatever this
     * returns.
     */
    protected int getLayoutId(){
        if(AndroidInstantRuntime.support($ipChange,"24233")){
            return (Integer)$ipChange.ipc$dispatch("24233",new Object[]{this});
        }
        return R.layout.child_right_dialog_layout;
    }
}
