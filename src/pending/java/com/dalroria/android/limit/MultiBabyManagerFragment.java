/*
 * Screen that lists the account's babies and lets a parent reach the parent area after passing a
 * lock dialog. Setup wires the clicks, creates a handler on the thread running initView and starts
 * an asynchronous baby-list request. The request callback stores the list and posts message 1, so
 * rows are added on the handler's thread. Three fixed sample rows are added at once, so loaded
 * babies are appended after them. Message 2 overwrites an existing row by index.
 */
package com.dalroria.android.limit;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.module.common.ChildLockDialog;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.ChildAnimBackButton;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.dialog.util.DialogShowUtil;
import com.dalroria.android.R;
import com.dalroria.android.mtop.ChildApiService;
import com.dalroria.android.user.dto.BabyDTO;
import com.dalroria.android.widget.BabyInfoViewGroup;

import java.util.List;

/*
 *多宝贝切换
 */
public class MultiBabyManagerFragment extends ChildBaseFragment implements Handler.Callback , View.OnClickListener, BabyInfoViewGroup.ClickListener {
    private ChildTextView titleView;
    private ImageView settingButton;
    private BabyInfoViewGroup babyInfoLayout;
    private ChildAnimBackButton backButton;
    private Handler mUIHandler;
    private List<BabyDTO> babyList;  //宝贝列表
    private ChildLockDialog lockDialog;


    @Override
    public int getLayoutRes() {
        return R.layout.activity_multi_baby_manager;
    }

    @Override
    public void initView() {
        titleView = (ChildTextView) rootView.findViewById(R.id.title);
        settingButton = (ImageView) rootView.findViewById(R.id.goto_setting);
        babyInfoLayout  = (BabyInfoViewGroup) rootView.findViewById(R.id.baby_info_layout);
        backButton = (ChildAnimBackButton) rootView.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        babyInfoLayout.setListener( this );
        // The handler must exist before loadBabyList runs, because the network callback posts to
        // it.
        mUIHandler  =new Handler(this);
        loadBabyList();


        // Three fixed rows go in right away: one available and two not, each with a remaining-time
        // tip.
        BabyInfoViewGroup.BabyInfo info = new BabyInfoViewGroup.BabyInfo();
        info .avatarUrl = "https://galitv.alicdn.com/product/image/2018-10-29/23a08ddb35cf0451a025e76583a1c130.png";
        info.name = "可爱多";
        info.available = true;
        info.tip = "还能使用100分钟";
        babyInfoLayout.addBabyInfo( info );

        info = new BabyInfoViewGroup.BabyInfo();
        info.avatarUrl = "https://galitv.alicdn.com/product/image/2018-10-29/23a08ddb35cf0451a025e76583a1c130.png";
        info.name = "球宝贝";
        info.available = false;
        info.tip = "距下次可用还有80分钟";
        babyInfoLayout.addBabyInfo( info );

        info =new BabyInfoViewGroup.BabyInfo();
        info.avatarUrl = "https://galitv.alicdn.com/product/image/2018-10-29/23a08ddb35cf0451a025e76583a1c130.png";
        info.name = "大球球宝贝";
        info.available = false;
        info.tip = "距下次可用还有80分钟;距下次可用还有80分钟;";
        babyInfoLayout.addBabyInfo( info );

    }



    @Override
    public boolean handleMessage(Message msg) {
        switch( msg.what ){
            case 1://baby列表加载成功
                // Only the avatar and name are copied from each BabyDTO; every loaded baby is
                // marked available and has no tip.
                for( BabyDTO baby : babyList ){
                    BabyInfoViewGroup.BabyInfo babyInfo = new BabyInfoViewGroup.BabyInfo();
                    babyInfo.avatarUrl = baby.avatar;
                    babyInfo.name = baby.name;
                    babyInfo.available = true;
                    babyInfo.tip = null;
                    babyInfoLayout.addBabyInfo( babyInfo );
                }
                break;
            case 2:{//更新指定宝贝信息
                // arg1 is a row index into the layout and obj a BabyInfo holding the new values;
                // the existing row object is changed in place and then handed back to
                // updateBabyInfo.
                int babyIndex  =msg.arg1;
                BabyInfoViewGroup.BabyInfo newInfo = (BabyInfoViewGroup.BabyInfo) msg.obj;
                BabyInfoViewGroup.BabyInfo info = babyInfoLayout.getBabyInfo( babyIndex );
                info.avatarUrl =newInfo.avatarUrl;
                info.name =newInfo.name;
                info.available =newInfo.available;
                info.tip =newInfo.tip;
                babyInfoLayout.updateBabyInfo( info);
                break;
            }
            default:
                break;
        }
        // Returning true marks every message as handled, including unknown codes.
        return  true;
    }
    /**
     * 加载baby列表
     */
    private void loadBabyList(){

        ServiceManager.getService(ChildApiService.class).getBabyList().executeWithCallback(null, new MtopResultCallback<List<BabyDTO>>(){

            @Override
            public void onFinish(boolean success , List<BabyDTO> entity , MtopTask response , MtopException error){
                // A failed or empty result leaves babyList as it was and posts nothing, so only
                // the sample rows remain.
                if( success && ListUtil.isNotEmpty( entity) ){
                    // The list is stored before the message is sent so that handleMessage can read
                    // it on the handler's thread.
                    babyList =entity;
                    mUIHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public void onClick( View v) {
        if( v == settingButton ){
            showChildLockDialog();
        }else if(v == backButton) {
            getActivity().finish();
        }
    }
    /**
     * 展示密码验证框
     * */
    private void showChildLockDialog() {
        // An earlier dialog is dismissed before a new one is built, so repeated taps on the
        // setting button leave at most one lock dialog open.
        if (lockDialog != null) {
            lockDialog.dismiss();
        }
        lockDialog = new ChildLockDialog(getActivity());
        lockDialog.setVerifyCallback(new ChildLockDialog.IVertifyCallback() {
            @Override
            public void onSuccess() {
                // Only a passed verification opens the parent home route; a failed one leaves the
                // user on this screen.
                RouterUtils.navigate(getActivity(), "youku://parent/home");
            }

            @Override
            public void onFail() {

            }
        });
        DialogShowUtil.show(lockDialog,getActivity());
    }

    @Override
    public void afterClicked( int position ){

    }
}
