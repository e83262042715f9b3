/*
 * Builds the blacklist/recommend dialog and provides static helpers that confirm adding an item to
 * the blacklist. On creation, the dialog inflates its layout, wires two check boxes to an operator
 * listener, then runs update. update switches between "already done" labels and check boxes based
 * on the inBlack and recommended flags, and fills in texts from entityType. The static helpers
 * make sure BlackListManager is initialised and skip the dialog with a toast if the id is already
 * blacklisted. Otherwise they show a confirm dialog: confirming checks network and login, shows a
 * loading dialog and calls addBlack, then reports the outcome by toast and, in one variant, to an
 * IBlackResult.
 */
package com.dalroria.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.module.common.dialog.BlackDialogButtonSelector;
import com.yc.sdk.business.black.OnOperatingBlackRecommendListener;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.flutter.FlutterSwitch;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildCheckBox;
import com.yc.sdk.widget.dialog.ChildCompatDialog;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.dalroria.android.R;
import com.dalroria.android.widget.ChildLoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 黑名单/推荐弹框
 */
public class ChildBlackRecommondDialog extends ChildCompatDialog {

    /**
     * Drives update: when true, the black check box is hidden in favour of the in-black label, and
     * recommended is cleared.
     */
    private boolean inBlack; //在黑名单里
    private boolean recommended; //已经推荐
    /**
     * Passed to BlackListManager to pick the black title and the recommend description; it is read
     * only in update.
     */
    private String entityType;

    /**
     * Set at the very start of init, before any view is looked up.
     */
    private boolean isInit;

    private ChildCheckBox blackCheckBox;
    private ChildCheckBox recommendCheckBox;
    private TextView inBlackText;
    private TextView blackTitleText;
    private TextView recommendedText;
    private TextView recommendDescText;

    /**
     * Receives clicks from both check boxes; while it is null, clicks neither tick a box nor
     * trigger an operation.
     */
    private OnAddOperatorListener operatorListener;

    /**
     * Passes null to the parent constructor, so no Context is supplied at this point.
     */
    protected ChildBlackRecommondDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);

        setContentView(R.layout.child_recommend_black_dialog_layout);
        // A transparent window background keeps the default dialog frame from showing around the
        // layout's own shapes.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // init must run after setContentView, because it looks up views in the inflated layout.
        init();
    }

    private void init() {
        isInit = true;
        Drawable drawable1;
        Drawable drawable2;
        // FlutterSwitch chooses between code-built selector drawables and the XML selector
        // resource. Each branch creates two instances, one per check box, rather than sharing one
        // drawable between both views.
        if (FlutterSwitch.enabled) {
            drawable1 = new BlackDialogButtonSelector();
            drawable2 = new BlackDialogButtonSelector();
        } else {
            drawable1 = getContext().getResources().getDrawable(R.drawable.child_dialog_check_selector);
            drawable2 = getContext().getResources().getDrawable(R.drawable.child_dialog_check_selector);
        }

        blackCheckBox = (ChildCheckBox) findViewById(R.id.ccbBlack);
        if (blackCheckBox != null) {
            blackCheckBox.setBackground(drawable1);
            blackCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box is ticked before addBlack is called, and only when a listener is
                    // set; the boolean that addBlack returns is ignored.
                    if (operatorListener != null) {
                        blackCheckBox.setChecked(true);
                        operatorListener.addBlack();
                    }
                }
            });
        }
        inBlackText = (TextView) findViewById(R.id.tvInBlack);
        blackTitleText = (TextView) findViewById(R.id.tvBlackTitle);

        recommendCheckBox = (ChildCheckBox) findViewById(R.id.ccbRecommend);
        if (recommendCheckBox != null) {
            recommendCheckBox.setBackground(drawable2);
            recommendCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as the black box: tick first, then call addRecommend, and ignore
                    // its return value.
                    if (operatorListener != null) {
                        recommendCheckBox.setChecked(true);
                        operatorListener.addRecommend();
                    }
                }
            });
        }
        recommendedText = (TextView) findViewById(R.id.tvRecommended);
        recommendDescText = (TextView) findViewById(R.id.tvRecommendDesc);

        // Applies the current flags and entityType to the views just found.
        update();
    }

    /**
     * Shows either a done label or a check box for each action. Example: with inBlack true and
     * recommended true, the in-black label shows and the black box is hidden. Because recommended
     * is reset to false, the recommend box shows and the recommended label is hidden.
     */
    private void update() {
        if (inBlack) {
            // Being blacklisted overrides the recommended state, so the recommend option is
            // offered again.
            recommended = false;
            inBlackText.setVisibility(View.VISIBLE);
            blackCheckBox.setVisibility(View.GONE);
        } else {
            inBlackText.setVisibility(View.GONE);
            blackCheckBox.setVisibility(View.VISIBLE);
        }

        if (recommended) {
            recommendedText.setVisibility(View.VISIBLE);
            recommendCheckBox.setVisibility(View.GONE);
        } else {
            recommendedText.setVisibility(View.GONE);
            recommendCheckBox.setVisibility(View.VISIBLE);
        }

        // Both texts depend only on entityType, so every update call refreshes them.
        blackTitleText.setText(BlackListManager.getBlackDialogTitle(entityType));

        recommendDescText.setText(BlackListManager.getRecommendDialogDesc(entityType));
    }

    /**
     * 明星加黑
     */
    public static void showStarBlackDialog(final Context context, final String starId) {
        // The context is cast to Activity, so callers must pass an Activity. The entity type is
        // fixed to "star", and no analytics events are sent on this path.
        DialogBuilder
                .create((Activity) context)
                .setTitle(context.getString(R.string.child_dialog_black_title_2))
                .setContentText(context.getString(R.string.child_addBlack_star_desc))
                .setTitleTexts("取消", "确认")
                .setDialogCallback(new ChildBaseDialog.EmptyDialogCallback() {
                    @Override
                    public void onConfirm(final Dialog dialog) {
                        // Without network or login, the confirm dialog is closed and no request is
                        // made.
                        if (!BlackListManager.checkNetworkAndLogin(context)) {
                            dialog.dismiss();
                            return;
                        }

                        // The result only selects which tip appears: the star-specific success
                        // text or the generic failure text.
                        BlackListManager.getInstance().addBlack(starId,
                                "star",
                                new OnOperatingBlackRecommendListener() {
                                    @Override
                                    public void onOperatingResult(boolean success) {
                                        if (success) {
                                            ChildUtils.showTipsFromResId(context, R.string.child_addBlack_star_success);
                                        } else {
                                            ChildUtils.showTipsFromResId(context, R.string.child_addBlack_fail);
                                        }
                                    }
                                });
                    }
                }).show();
    }

    /**
     * Delegates with a null title.
     */
    public static void showBlackDialog(Context context, String entityType, String id) {
        showAddBlackDialog(context, entityType, id, null);
    }

    public static void showAddBlackDialog(final Context context, final String entityType, final String id, String title) {
        // Initialises the manager lazily so that isInBlack below queries a ready list.
        if (!BlackListManager.getInstance().isInit()) {
            BlackListManager.getInstance().init();
        }

        // Used only for the exposure event sent after the dialog is shown.
        HashMap<String, String> values = new HashMap<>();

        // An already-blacklisted item gets the same toast as a successful add, and no dialog or
        // exposure event follows.
        if (BlackListManager.getInstance().isInBlack(id, entityType)) {
            BlackListManager.showAddBlackToast(entityType);
            return;
        }

        //2. 添加加入黑名单
        DialogBuilder.create((Activity) context)
                .setTitle(context.getString(R.string.child_dialog_black_title_2))
                .setContentText(context.getString(R.string.child_dialog_black_desc))
                .setTitleTexts("取消", "确认")
                .setDialogCallback(new ChildBaseDialog.EmptyDialogCallback() {
                    @Override
                    public void onConfirm(final Dialog dialog) {
                        // The click event is sent before the network and login check, so it is
                        // counted even when that check stops the request.
                        HashMap<String, String> values = new HashMap<>();
                        values.put("spm", IUTBase.SITE + ".Page_Xkid_blackrecommend.button.addtoblacklist");
                        ServiceManager.getService(IUTBase.class).utControlClick("Page_Xkid_blackrecommend", "Click_addtoblacklist", values);

                        if (!BlackListManager.checkNetworkAndLogin(context)) {
                            dialog.dismiss();
                            return;
                        }

                        // Shown only after the check passes; it is dismissed in the result
                        // callback before the confirm dialog.
                        final ChildLoadingDialog loadingDialog = new ChildLoadingDialog(context, false);
                        loadingDialog.show();

                        BlackListManager.getInstance().addBlack(id,
                                entityType,
                                new OnOperatingBlackRecommendListener() {
                                    @Override
                                    public void onOperatingResult(boolean success) {
                                        // Both dialogs close on success and on failure, and only
                                        // then is the toast shown.
                                        loadingDialog.dismiss();

                                        dialog.dismiss();
                                        //true 为加成功，false为加失败
                                        if (success) {
                                            BlackListManager.showAddBlackToast(entityType);
                                        } else {
                                            ChildUtils.showTipsFromResId(context, R.string.child_addBlack_fail);
                                        }
                                    }
                                });
                    }
                }).show();

        // Runs right after show() returns, so the exposure event marks the dialog appearing, not
        // the confirm tap.
        values.put("spm", IUTBase.SITE + ".Page_Xkid_blackrecommend");
        ServiceManager.getService(IUTBase.class).utControlClick("Page_Xkid_blackrecommend", "showcontent", values);
    }

    /**
     * Same flow as showAddBlackDialog, but it also reports the add result to the given callback.
     */
    public static void showAddBlackDialogWithResult(final Context context, final String entityType, final String id, String title, final IBlackResult result) {
        if (!BlackListManager.getInstance().isInit()) {
            BlackListManager.getInstance().init();
        }

        HashMap<String, String> values = new HashMap<>();

        // The early exit skips the dialog, the exposure event and the result callback, so the
        // callback is never called for an already-blacklisted id.
        if (BlackListManager.getInstance().isInBlack(id, entityType)) {
            BlackListManager.showAddBlackToast(entityType);
            return;
        }

        //2. 添加加入黑名单
        DialogBuilder.create((Activity) context)
                .setTitle(context.getString(R.string.child_dialog_black_title_2))
                .setContentText(context.getString(R.string.child_dialog_black_desc))
                .setTitleTexts("取消", "确认")
                .setDialogCallback(new ChildBaseDialog.EmptyDialogCallback() {
                    @Override
                    public void onConfirm(final Dialog dialog) {
                        HashMap<String, String> values = new HashMap<>();
                        values.put("spm", IUTBase.SITE + ".Page_Xkid_blackrecommend.button.addtoblacklist");
                        ServiceManager.getService(IUTBase.class).utControlClick("Page_Xkid_blackrecommend", "Click_addtoblacklist", values);

                        if (!BlackListManager.checkNetworkAndLogin(context)) {
                            dialog.dismiss();
                            return;
                        }

                        final ChildLoadingDialog loadingDialog = new ChildLoadingDialog(context, false);
                        loadingDialog.show();

                        BlackListManager.getInstance().addBlack(id,
                                entityType,
                                new OnOperatingBlackRecommendListener() {
                                    @Override
                                    public void onOperatingResult(boolean success) {
                                        loadingDialog.dismiss();

                                        dialog.dismiss();
                                        // The callback may be null. When present, it receives the
                                        // result after both dialogs close and before the toast.
                                        if (result != null) {
                                            result.onAddResult(success);
                                        }
                                        //true 为加成功，false为加失败
                                        if (success) {
                                            BlackListManager.showAddBlackToast(entityType);
                                        } else {
                                            ChildUtils.showTipsFromResId(context, R.string.child_addBlack_fail);
                                        }
                                    }
                                });
                    }
                }).show();

        values.put("spm", IUTBase.SITE + ".Page_Xkid_blackrecommend");
        ServiceManager.getService(IUTBase.class).utControlClick("Page_Xkid_blackrecommend", "showcontent", values);
    }

    /**
     * Operations triggered by the dialog's two check boxes; both return a boolean that the click
     * handlers ignore.
     */
    interface OnAddOperatorListener {
        boolean addBlack();

        boolean addRecommend();
    }

    /**
     * Callback for showAddBlackDialogWithResult; isSuccess is the flag that
     * BlackListManager.addBlack reports.
     */
    public interface IBlackResult {
        void onAddResult(boolean isSuccess);
    }
}
