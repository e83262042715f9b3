/*
 * Shows the locally saved login sessions. The user can add an account, tap an entry to switch to
 * it, or long-press one to delete it. Each action first checks the current session. If the session
 * is valid, the action runs at once. Otherwise the user either goes to the login screen, prefilled
 * with the current email or nick, or an auto-login runs with the stored token and a callback
 * object built here. Switching clears cookies and auto-logs in with the chosen session's token.
 * Deleting asks for confirmation, then removes the entry from the list and from the secure file
 * store.
 */
package com.taobao.login4android.membercenter.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ali.user.mobile.base.BaseLogonFragment;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.log.ApiReferer;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.login.model.SessionList;
import com.ali.user.mobile.rpc.login.model.SessionModel;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.utils.SiteUtil;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.LoginController;
import com.taobao.login4android.membercenter.R;
import com.taobao.login4android.membercenter.account.adapter.AccountAdapter;
import com.taobao.login4android.membercenter.account.adapter.AccountHelper;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.List;

/**
 * 多账号列表
 */

public class MultiAccountFragment extends BaseLogonFragment implements
    View.OnClickListener, AdapterView.OnItemClickListener,
    View.OnFocusChangeListener, AdapterView.OnItemLongClickListener {

  public static final String TAG = "login.MultiAccount";

  //UT
  public static final String PAGE_NAME = "Page_AccountManager";

  protected ListView mAccountListView;
  protected AccountAdapter mAdapter;
  /**
   * Set in onAttach by a cast, so the host must be a MultiAccountActivity or attaching throws
   * ClassCastException.
   */
  protected MultiAccountActivity mAttachedActivity;
  /**
   * Backs the adapter, and list positions from clicks index into it. deleteSession removes entries
   * from it in place.
   */
  protected List<SessionModel> mListAccounts;

  protected SessionList mSessionList;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    TLogAdapter.d(TAG, "onCreate");
    super.onCreate(savedInstanceState);
    LoginStatus.resetLoginFlag();

    // Without a valid session the list cannot be acted on, so login starts at once.
    if (!Login.checkSessionValid()) {
      TLogAdapter.d(TAG, "session invalid onCreate");

      Bundle data = new Bundle();

      String hintInput = getHintInput();
      // The login parameters go in as JSON under key_loginParam only when an email or nick is
      // known. Otherwise the bundle is empty.
      if (!TextUtils.isEmpty(hintInput)) {
        LoginParam loginParam = new LoginParam();
        loginParam.loginAccount = hintInput;
        data.putString("key_loginParam", JSON.toJSONString(loginParam));
      }

      Login.login(true, data);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    TLogAdapter.d(TAG, "onAttach");
    super.onAttach(activity);
    mAttachedActivity = (MultiAccountActivity) activity;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    TLogAdapter.d(TAG, "onActivityCreated");
    super.onActivityCreated(savedInstanceState);
    // drawView runs here once the activity exists, and again after each successful receive.
    drawView();
  }

  protected void initParams() {
  }

  @Override
  protected int getLayoutContent() {
    return R.layout.com_ali_user_multiaccount_list_layout;
  }


  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clearing first removes any actions already in the menu, so only this fragment's menu is
    // shown.
    menu.clear();// 清空原有的action
    inflater.inflate(R.menu.aliuser_multi_account_menu, menu);// 布局inflate
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The add item is handled here, and the event is still passed to the base class, whose result
    // is returned.
    if (item.getItemId() == R.id.aliuser_menu_item_add) {
      doAddThing();
    }
    return super.onOptionsItemSelected(item);
  }


    /*
      点击事件
     */

  @Override
  public void onClick(View v) {
  }

    /*
      界面刷新
     */

  @Override
  public void onResume() {
    TLogAdapter.d(TAG, "onResume");
    super.onResume();

    // On every resume, any page tracked on this activity is ended before this page is marked as
    // appeared.
    UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
    UTAnalytics.getInstance().getDefaultTracker()
        .pageAppearDonotSkip(getActivity(), PAGE_NAME);
  }


  /**
   * initViews
   *
   * @param rootView
   */
  @Override
  public void initViews(View rootView) {
    TLogAdapter.d(TAG, "initViews");
    mAccountListView = (ListView) rootView.findViewById(R.id.accountListView);
    // The host may have no support action bar, in which case the title is not set.
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getResources().getString(R.string.com_ali_user_multi_title));
    }
  }


  @Override
  protected void doWhenReceiveSuccess() {
    drawView();
  }

  @Override
  protected void doWhenReceiveFail() {
    dismissProgress();
  }

  @Override
  protected void doWhenReceivedCancel() {
    // If the login was cancelled and there is still no valid session, there is nothing to show, so
    // the host closes.
    if (!Login.checkSessionValid()) {
      mAttachedActivity.finish();
    }
    dismissProgress();
  }


  /**
   * 初始化
   */
  @SuppressLint("StaticFieldLeak")
  protected void drawView() {
    new CoordinatorWrapper<>().execute(new q(this));
  }


  /**
   * 添加账号
   */
  protected void doAddThing() {
    UserTrackAdapter.sendControlUT(PAGE_NAME, "Button_Add");

    // When the user is already signed in, adding an account opens login with an empty hint.
    if (Login.checkSessionValid()) {
      gotoLoginActivity("");
      return;
    }

    // With no stored user id or token there is nothing to auto-login with, so the user logs in
    // manually, prefilled with their email or nick.
    if (TextUtils.isEmpty(Login.getUserId()) || TextUtils.isEmpty(Login.getLoginToken())) {
      toLoginWithCurrent();
    } else {
      LoginController.getInstance().doAutoLoginWithCallback(Login.getLoginToken(),
          Login.getUserId(),
          SiteUtil.getDefaultLoginSite(), ApiReferer.generateApiReferer(), false,
          new r(this));
    }
  }

  protected void toLoginWithCurrent() {
    gotoLoginActivity(getHintInput());
  }


  /**
   * Email comes first and nick is the fallback. The result can still be empty when neither is set.
   */
  protected String getHintInput() {
    String email = Login.getEmail();
    if (TextUtils.isEmpty(email)) {
      email = Login.getNick();
    }
    return email;
  }

  /**
   * A null list, null models or zero models all count as empty.
   */
  final boolean sessionListEmpty(SessionList sessionList) {
    if (sessionList == null) {
      return true;
    } else if (sessionList.sessionModels == null) {
      return true;
    } else if (sessionList.sessionModels.size() == 0) {
      return true;
    } else {
      return false;
    }
  }

  protected void gotoLoginActivity(String hintInput) {
    dismissProgress();
    // Sets the change-account flag from false to true before login starts. It changes only if the
    // flag was false.
    LoginStatus.compareAndSetFromChangeAccount(false, true);

    Bundle bundle = new Bundle();
    LoginParam loginParam = new LoginParam();
    loginParam.loginAccount = hintInput;
    bundle.putString("key_loginParam", JSON.toJSONString(loginParam));
    bundle.putBoolean("forceNormalMode", true);
    LoginController.getInstance().userLogin(true, true, bundle);

  }

  /**
   * 初始化adapter
   */
  protected void initAdapter() {
    // The adapter is rebuilt from mListAccounts, so that list must not be null. The UT event
    // records the count, for example size=3 for three saved accounts.
    mAdapter = new AccountAdapter(mAttachedActivity, mListAccounts);
    mAccountListView.setAdapter(mAdapter);
    mAdapter.notifyDataSetChanged();
    UserTrackAdapter.sendUT(PAGE_NAME, "OnlineAccountList",
        "size=" + mListAccounts.size(), null);
  }

  /**
   * 后续处理
   */
  protected void afterViews() {
    mAccountListView.setOnItemClickListener(this);
    mAccountListView.setOnItemLongClickListener(this);
  }


    /*
      切换账号
     */

  @Override
  public void onItemClick(AdapterView<?> adapter, View view, int position,
                          long arg3) {
    doChangeThing(position);
  }

  public void doChangeThing(final int position) {

    UserTrackAdapter.sendControlUT(PAGE_NAME, "Button_Change");

    // Same order as adding: act at once with a valid session, otherwise log in manually or
    // auto-login first.
    if (Login.checkSessionValid()) {
      doChange(position);
      return;
    }

    if (TextUtils.isEmpty(Login.getUserId()) || TextUtils.isEmpty(Login.getLoginToken())) {
      toLoginWithCurrent();
    } else {
      LoginController.getInstance().doAutoLoginWithCallback(Login.getLoginToken(),
          Login.getUserId(),
          SiteUtil.getDefaultLoginSite(), ApiReferer.generateApiReferer(), false,
          new s(this,
              position));
    }
  }

  public void toLoginWithTarget(SessionModel session) {
    String hintInput = "";
    if (session != null) {
      hintInput = session.email;
      if (TextUtils.isEmpty(hintInput)) {
        hintInput = session.nick;
      }
    }
    gotoLoginActivity(hintInput);
  }

  /**
   * 切换账号
   *
   * @param position 对应账号的position
   */
  protected void doChange(final int position) {
    // position comes straight from the list view, so it must be in range for mListAccounts. A null
    // entry is ignored.
    SessionModel sessionModel = mListAccounts.get(position);
    if (sessionModel == null) {
      return;
    }
    // Tapping the account that is already signed in does nothing.
    if (!AccountHelper.isCurrentLoginUser(sessionModel)) {
      UserTrackAdapter.sendControlUT(PAGE_NAME, "Button_Change");
      showProgress(getResources().getString(
          R.string.con_ali_multi_account_change));
      LoginStatus.compareAndSetFromChangeAccount(false, true);

      autologinTarget(sessionModel);
    }
  }

  @SuppressLint("StaticFieldLeak")
  protected void recoverTarget(final SessionModel sessionModel) {
    new CoordinatorWrapper<>().execute(new t(this, sessionModel));
  }

  protected boolean checkSessionValid(
      final SessionModel sessionModel) {
    // A session is valid when it has a sid and the current time in seconds is before expires. For
    // example, with expires at 1000, it is valid at 999 s and not at 1000 s.
    return !TextUtils.isEmpty(sessionModel.sid)
        && System.currentTimeMillis() / 1000 < sessionModel.expires;
  }

  protected void autologinTarget(
      SessionModel sessionModel) {
    // The current user's cookies are cleared before logging in as the target account.
    Login.session.clearCookieManager();
    // This call passes true as the fifth argument. The auto-logins that restore the current user
    // pass false.
    LoginController.getInstance().doAutoLoginWithCallback(
        sessionModel.autoLoginToken, sessionModel.userId,
        SiteUtil.getDefaultLoginSite(), ApiReferer.generateApiReferer(), true,
        new u(this, sessionModel));
  }


    /*
      删除账号
     */

  @Override
  public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                 final int position, long arg3) {
    return doDeleteThing(position);
  }

  public boolean doDeleteThing(final int position) {
    UserTrackAdapter.sendControlUT(PAGE_NAME, "Button_Delete");

    if (Login.checkSessionValid()) {
      doDelete(position);
      return true;
    }

    if (TextUtils.isEmpty(Login.getUserId()) || TextUtils.isEmpty(Login.getLoginToken())) {
      toLoginWithCurrent();
    } else {
      LoginController.getInstance().doAutoLoginWithCallback(Login.getLoginToken(),
          Login.getUserId(),
          SiteUtil.getDefaultLoginSite(), ApiReferer.generateApiReferer(), false,
          new v(this, position));
    }
    // Every path returns true, so a long press is always consumed.
    return true;
  }

  /**
   * 删除本地缓存的账号信息
   */
  protected boolean doDelete(final int position) {
    SessionModel sessionModel = mListAccounts.get(position);
    if (sessionModel == null) {
      return true;
    }
    // The signed-in account cannot be deleted here. The press is still reported as handled.
    if (AccountHelper.isCurrentLoginUser(sessionModel)) {
      return true;
    }

    String message = mAttachedActivity.getResources().getString(R.string.com_ali_user_multi_delete_other_hint);
    String cancelText = mAttachedActivity.getResources().getString(R.string.aliuser_tb_account_remove_cancel);
    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    };
    String confirmText = mAttachedActivity.getResources().getString(R.string.aliuser_confirm);

    DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        // position is captured when the dialog opens, so the list must not change before confirm,
        // or a different entry would be removed.
        deleteSession(position);
      }
    };
    mActivityHelper.alert("", message, confirmText, confirmListener, cancelText, cancelListener);
    return true;
  }

  public void deleteSession(int position) {
    UTHitBuilders.UTControlHitBuilder controlBuilder = new UTHitBuilders.UTControlHitBuilder(
        "Page_Login5", "Button-DeleteUser");
    UTAnalytics.getInstance().getDefaultTracker().send(controlBuilder.build());

    if (mListAccounts.size() > 0) {
      // The removed model's userId identifies which saved session is deleted from the file store.
      String deleteUserId = mListAccounts.remove(position).userId;
      //删除本地文件中保存的session
      SecurityGuardManagerWraper.removeSessionModelFromFile(deleteUserId);

      // The adapter is dropped and rebuilt, not just notified, so the list view binds to the
      // shortened list.
      if (mListAccounts.size() > 0) {
        mAccountListView.setAdapter(null);
        mAdapter = null;
        initAdapter();
      } else {
        mAttachedActivity.finish();
        gotoLoginActivity("");
      }
    } else {
      mAttachedActivity.finish();
      gotoLoginActivity("");
    }
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
  }
}
