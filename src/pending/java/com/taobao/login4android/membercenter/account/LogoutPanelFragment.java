/*
 * Builds a bottom-sheet menu for the account logout choice. It has a heading, an optional
 * add-account item, a log-out-current item and an optional log-out-all item. onCreateView first
 * tries to turn on auto dark mode for the dialog through reflection, then fills the item list,
 * then lets the base class create the view. Cancelling through the cancel button and dismissing
 * the dialog both finish the host activity.
 */
package com.taobao.login4android.membercenter.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.ui.widget.BottomMenuFragment;
import com.ali.user.mobile.ui.widget.MenuItem;
import com.taobao.login4android.config.LoginSwitch;
import com.taobao.login4android.membercenter.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择退出
 */
public class LogoutPanelFragment extends BottomMenuFragment {

    //UT
    public static final String PAGE_NAME = "Page_AccountManager";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        //通过反射调用TBDarker.enableAutoDark
        try {
            // The class is looked up by name, so the panel still opens when it is absent. Any
            // failure, including a missing class or method, is only printed.
            Method darkModeEnableMethod = Class.forName("com.taobao.android.autodark.TBDarker")
                .getMethod("enableAutoDark", Dialog.class);
            darkModeEnableMethod.invoke(null, getDialog());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        init();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * 初始化
     */
    private void init() {
        List<MenuItem> items = new ArrayList<MenuItem>();

        //选择退出
        MenuItem menuLogoutAccount = new MenuItem();
        menuLogoutAccount
            .setText(getString(R.string.aliuser_multi_account_choose_logout));
        // The first item gets no click listener and a lighter, smaller style, so it reads as a
        // heading rather than an action.
        menuLogoutAccount.textColor = getResources().getColor(
            R.color.aliuser_text_light_gray);
        menuLogoutAccount.textSize = getResources().getDimension(
            R.dimen.aliuser_textsize_small);

          /*
            添加账号
         */
        MenuItem menuAddAccount = new MenuItem();
        menuAddAccount
            .setText(getString(R.string.aliuser_multi_account_add));
        menuAddAccount.textColor = getResources().getColor(R.color.aliuser_edittext_bg_color_normal);
        menuAddAccount.textSize = getResources().getDimension(R.dimen.aliuser_textsize_normal);
        // Each action item gets its own listener instance, built from this fragment and the item
        // itself.
        menuAddAccount.setMenuItemOnClickListener(new n(this, this, menuAddAccount));

        //退出当前账户
        MenuItem menuLogout = new MenuItem();
        menuLogout
            .setText(getString(R.string.aliuser_multi_account_logout_current_user));
        menuLogout.textColor = getResources().getColor(R.color.aliuser_edittext_bg_color_normal);
        menuLogout.textSize = getResources().getDimension(R.dimen.aliuser_textsize_normal);
        menuLogout.setMenuItemOnClickListener(new o(this, this, menuLogout));

        //全部退出
        MenuItem menuLogoutAll = new MenuItem();
        menuLogoutAll
            .setText(getString(R.string.aliuser_multi_account_logout_all));
        menuLogoutAll.textColor = getResources().getColor(R.color.aliuser_edittext_bg_color_normal);
        menuLogoutAll.textSize = getResources().getDimension(R.dimen.aliuser_textsize_normal);
        menuLogoutAll.setMenuItemOnClickListener(new p(this, this, menuLogoutAll));

        // The order items are added in is the order they are shown: heading, optional add, log out
        // current, optional log out all.
        items.add(menuLogoutAccount);
          /*
            是否显示账号切换
         */
        if (LoginSwitch.isInABTestRegion("enable_switch_user_menu_new", 10000)) {
            items.add(menuAddAccount);
        }
        items.add(menuLogout);
        if (LoginSwitch.isInABTestRegion("enable_logout_all_new", -1)) {
            //全部退出
            items.add(menuLogoutAll);
        }

        setMenuItems(items);
    }

    @Override
    protected void onCancelClick() {
        super.onCancelClick();
        // getActivity returns null once the fragment is detached, and then the finish is skipped.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Dismissing by back or by an outside touch runs the same base cancel handling as the
        // cancel button, not super.onCancel. It then finishes the host, just as onCancelClick
        // does.
        super.onCancelClick();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

}
