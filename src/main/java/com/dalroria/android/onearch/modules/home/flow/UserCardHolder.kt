/*
 * Binds the home user card: it looks up its child views from root once, registers itself as their
 * click listener, and fills them from the cached baby info and the current parent message.
 * updateUserViews and updateParentMsgPoint can be called again to refresh the card;
 * updateUserViews also sets hasBabyInfo, which onClick reads to choose between opening the user
 * center and asking for baby info. onClick maps each view id to a route, a child lock that guards
 * the parent area, or a mode switch that stores the new mode and posts a mode change event.
 */
package com.dalroria.android.onearch.modules.home.flow

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.taobao.phenix.request.c_2
import com.yc.module.simplebase.ChildLockDialog
import com.yc.module.simplebase.speech.TtsManager
import com.yc.module.common.ChildUtHelper
import com.yc.foundation.framework.service.ServiceManager
import com.yc.sdk.SdkServiceLocator
import com.yc.sdk.base.EventBusManager
import com.yc.sdk.business.service.ILock
import com.yc.sdk.business.service.IUTBase
import com.yc.sdk.module.route.RouterUtils
import com.yc.sdk.util.ChildUtils
import com.yc.sdk.widget.dialog.util.DialogDisplay
import com.yc.sdk.widget.rounded.RoundedImageView
import com.youku.kubus.Event
import com.dalroria.android.R
import com.dalroria.android.config.OrangeConfig
import com.dalroria.android.home.HomeDialogHelper
import com.dalroria.android.onearch.modules.home.HomePageActivity
import com.dalroria.android.parent.manager.ParentMessageManager
import com.dalroria.android.utils.ChildSettingsStore
import com.dalroria.android.utils.ClickThrottleUtils

/**
 * 首页用户卡片ViewHolder
 * 处理：用户头像/姓名/年龄、家长中心、模式切换、搜索
 */
class UserCardHolder(
    val activity: Activity,
    private val root: View
) : View.OnClickListener {

    /**
     * True only after updateUserViews found cached baby info; decides whether name, age and edit
     * clicks open the user center or the baby info dialog.
     */
    private var hasBabyInfo = false
    private var avatar: RoundedImageView? = null
    private var userName: TextView? = null
    private var age: TextView? = null
    private var editIcon: android.widget.ImageView? = null

    private var parentCenterContainer: View? = null
    private var modeSwitchContainer: View? = null
    private var donghuaModeText: TextView? = null
    private var lexueModeText: TextView? = null
    private var donghuaModeFlag: View? = null
    private var lexueModeFlag: View? = null
    /**
     * Badge on the parent center that shows either the message text or a plain dot.
     */
    private var parentMsgPoint: TextView? = null

    /**
     * Every lookup goes through a nullable field and safe calls, so a layout lacking one of these
     * ids leaves that view unbound instead of failing.
     */
    init {
        avatar = root.findViewById(R.id.user_avatar)
        userName = root.findViewById(R.id.user_name)
        age = root.findViewById(R.id.user_age)
        editIcon = root.findViewById(R.id.user_edit_icon)

        avatar?.setOnClickListener(this)
        userName?.setOnClickListener(this)
        age?.setOnClickListener(this)
        editIcon?.setOnClickListener(this)

        root.findViewById<View>(R.id.avatar_search)?.setOnClickListener(this)

        parentCenterContainer = root.findViewById(R.id.parent_center_container)
        modeSwitchContainer = root.findViewById(R.id.mode_switch_container)
        donghuaModeText = root.findViewById(R.id.mode_switch_donghua)
        lexueModeText = root.findViewById(R.id.mode_switch_lexue)
        donghuaModeFlag = root.findViewById(R.id.mode_switch_flag_donghua)
        lexueModeFlag = root.findViewById(R.id.mode_switch_flag_lexue)

        parentCenterContainer?.setOnClickListener(this)
        modeSwitchContainer?.setOnClickListener(this)

        parentMsgPoint = root.findViewById(R.id.parents_center_msg_point)

        // Views are filled during construction, so the card shows current data as soon as the
        // holder exists.
        updateUserViews()
        updateParentMsgPoint()
    }

    fun updateUserViews() {
        // Reads only the cached baby info and fetches nothing; a null cache leads to the
        // placeholder state below.
        val babyInfo = SdkServiceLocator.getBabyInfo().cache
        if (babyInfo != null) {
            // Without an avatar URL the default head follows gender: boy, girl, or a neutral head
            // when neither flag is set.
            if (TextUtils.isEmpty(babyInfo.avatar)) {
                if (babyInfo.isBoy) {
                    avatar?.setImageUrl(c_2.n(R.drawable.child_default_head_boy_small))
                } else if (babyInfo.isGirl) {
                    avatar?.setImageUrl(c_2.n(R.drawable.child_default_head_girl_small))
                } else {
                    avatar?.setImageUrl(c_2.n(R.drawable.child_ip_head_small))
                }
            } else {
                avatar?.setImageUrl(babyInfo.avatar)
            }
            if (TextUtils.isEmpty(babyInfo.name)) {
                userName?.text = "小朋友"
            } else {
                userName?.text = babyInfo.name
            }
            // With baby info the age label is the same fixed text whatever the baby's age.
            age?.text = "全部"
            hasBabyInfo = true
        } else {
            avatar?.setImageUrl(c_2.n(R.drawable.child_ip_head_small))
            userName?.text = "小朋友"
            age?.text = "填写年龄"
            hasBabyInfo = false
            editIcon?.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        val id = v?.id
        when (id) {
            R.id.user_avatar -> {
                RouterUtils.openRoute(activity, "youku://child/user_center")
            }
            R.id.user_name, R.id.user_age, R.id.user_edit_icon -> {
                if (hasBabyInfo) {
                    RouterUtils.openRoute(activity, "youku://child/user_center")
                } else {
                    // The cast requires the holder's activity to be an AppCompatActivity; any
                    // other Activity throws ClassCastException here.
                    HomeDialogHelper.showBabyInfoDialog(activity as AppCompatActivity)
                }
            }
            R.id.parent_center_container -> {
                // Default parent home route, replaced by the parent message's jumpUrl when a
                // message exists and reports its URL valid.
                var url = "youku://parent/home"
                val `object` = ParentMessageManager.getInstance().getParentMsg()
                if (`object` != null && `object`.isJumpUrlValid) {
                    url = `object`.jumpUrl
                }
                // Navigation waits on the child lock: only onSuccess routes and marks the message
                // read, onClose just tracks a click, and onFail does nothing.
                val lock = ChildLockDialog(activity)
                lock.setVertifyCallback(object : ILock.IVertifyCallback {
                    override fun onSuccess() {
                        RouterUtils.routeWithFlow(activity, url, 1003, null, false)
                        val manager = ParentMessageManager.getInstance()
                        // The message is fetched again at success time, so the one marked read is
                        // whatever the manager holds then.
                        manager.markMsgRead(manager.getParentMsg())
                    }

                    override fun onClose() {
                        ChildUtHelper.trackClickWithSpm("Page_Xkid_home", "out_close", ChildUtHelper.homeOutCloseSpm)
                    }

                    override fun onFail() {}
                })
                DialogDisplay.showImmersive(lock, activity)
            }
            R.id.mode_switch_container -> {
                // A tap that ChildSettingsStore.isDoubleClick reports as a rapid repeat is ignored
                // entirely.
                if (ChildSettingsStore.isDoubleClick()) return
                // The target mode is the opposite of the stored switch: a stored false gives
                // toKnowledge true, and a stored true switches back to animation mode.
                val toKnowledge = !ChildSettingsStore.initKnowledgeSwitch()
                if (toKnowledge) {
                    // Entering learning mode is announced by tip and speech unless the
                    // share-first-click flag is set and the learn mode config is off; the flag is
                    // cleared either way.
                    if (!ChildSettingsStore.isShareFirstClick() || OrangeConfig.isLearnModeOpen()) {
                        ChildUtils.showTips("已进入" + ClickThrottleUtils.getLearningModeName())
                        TtsManager.getInstance().playTTS("已进入" + ClickThrottleUtils.getLearningModeName())
                    }
                    ChildSettingsStore.clearShareFirstClick()
                } else {
                    ChildUtils.showTips("已进入动画模式")
                    TtsManager.getInstance().playTTS("已进入动画模式")
                    // Only a HomePageActivity hides its learning view and tracks the switch with
                    // model "2"; other activities get just the tip and speech.
                    if (activity is com.dalroria.android.onearch.modules.home.HomePageActivity) {
                        activity.hideLexueView()
                        val args = java.util.HashMap<String, String>()
                        args["model"] = "2"
                        args["spm"] = "a2h19.Page_Xkid_Lexue_main.modle.switch"
                        ServiceManager.getService(IUTBase::class.java).utCustomEvent("Page_Xkid_Lexue", 2101, null, null, args)
                    }
                }
                ChildSettingsStore.doNothing()
                // The mode is stored before the event is posted, so listeners handling the event
                // read the new mode.
                ChildSettingsStore.setKnowledgeMode(toKnowledge)
                val event = Event("kubus://child/notification/english_mode_change")
                EventBusManager.getInstance().eventBus.post(event)
            }
            R.id.avatar_search -> {
                RouterUtils.openRoute(activity, "youku://search?nodeId=5150&parent=true&isLexue=true")
            }
        }
    }

    fun updateParentMsgPoint() {
        // No parent message hides the badge.
        val message = ParentMessageManager.getInstance().getParentMsg()
        if (message == null) {
            parentMsgPoint?.visibility = View.GONE
        } else {
            parentMsgPoint?.visibility = View.VISIBLE
            // Empty text gives a dot: no background and the dot drawable in the top slot;
            // non-empty text gets the unread background and no drawable, since resource id 0
            // clears either one.
            val isEmoji = TextUtils.isEmpty(message.text)
            parentMsgPoint?.text = message.text
            parentMsgPoint?.setBackgroundResource(if (isEmoji) 0 else R.drawable.home_parents_center_unread_bg)
            parentMsgPoint?.setCompoundDrawablesWithIntrinsicBounds(0, if (isEmoji) R.drawable.home_parents_center_point else 0, 0, 0)
        }
    }
}
