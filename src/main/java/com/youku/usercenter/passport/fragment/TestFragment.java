/*
 * Test screen with two buttons. One logs out with reason "from test" and finishes the activity.
 * The other sends an RPC through AliMemberSDK for Taobao WAP login cookies and toasts the result
 * or the error message.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.Site;
import com.ali.user.open.core.model.RpcRequest;
import com.ali.user.open.core.model.RpcRequestCallbackWithCode;
import com.ali.user.open.core.model.RpcResponse;
import com.ali.user.open.core.service.RpcService;
import com.taobao.login4android.biz.getWapCookies.mtop.GetWapLoginCookiesResponseData;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.util.SysUtil;

public class TestFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach and used to finish the activity and to show the toasts.
     */
    Activity mActivity;
    private Button mClose;
    private Button mRegister;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return getRootView(inflater, container, R.layout.passport_test);
    }

    @Override
    protected void initView() {
        super.initView();
        mClose = (Button) mRootView.findViewById(R.id.logout);
        mClose.setOnClickListener(this);

        mRegister = (Button) mRootView.findViewById(R.id.testTao);
        mRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on the view id, so any view with one of these ids routes here.
        if (id == R.id.logout) {
            // do logout
            PassportManager.getInstance().logout("from test");
            mActivity.finish();
            return;
        } else if (id == R.id.testTao) {
            getWapCookies(",",new RpcRequestCallbackWithCode() {
                @Override
                public void onSuccess(RpcResponse rpcResponse) {
                    SysUtil.showQuickToast(mActivity, "获取淘宝cookie成功");
                }

                @Override
                public void onSystemError(String code, RpcResponse rpcResponse) {
                    // System errors are routed to onError, so both cases show the same toast.
                    onError(code, rpcResponse);
                }

                @Override
                public void onError(String code, RpcResponse rpcResponse) {
                    // Shows the server message, or a fixed failure text when there is no response.
                    SysUtil.showQuickToast(mActivity, rpcResponse != null ? rpcResponse.message : " 失败 response=null");
                }
            });
        }
    }

    /**
     * Builds an mtop request for getWapLoginCookies version 1.0 that needs a session and an ecode,
     * on the "taobao" mtop instance. The RpcService parses the reply as
     * GetWapLoginCookiesResponseData and reports to the callback.
     */
    public void getWapCookies(String regIds, RpcRequestCallbackWithCode callback) {
        RpcRequest record = new RpcRequest();
        record.target = "com.taobao.mtop.login.getWapLoginCookies";
        record.version = "1.0";
        record.NEED_SESSION = true;
        record.NEED_ECODE = true;
        record.mtopInstanceName = Site.getMtopInstanceTag("taobao");
        AliMemberSDK.getService(RpcService.class).remoteBusiness(record, GetWapLoginCookiesResponseData.class, callback);
    }
}
