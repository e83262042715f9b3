/*
 * Drives the home page header: the child's avatar, name and age, the parent-center entry with its
 * unread badge, the animation/learning mode switch and a search button. The constructor looks up
 * the views from the activity and registers itself as their click listener. It then fills the user
 * views from cached baby info, paints the mode tabs from the stored knowledge-mode setting and
 * shows or hides the parent badge. The ageKnown flag, written by updateUserViews, is shared state
 * that decides both the exposure events sent and what a tap on the name or age opens.
 */
package com.dalroria.android.onearch.modules.home.flow

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.taobao.phenix.request.c_2
import com.yc.module.common.ChildUtHelper
import com.yc.module.simplebase.ChildLockDialog
import com.yc.module.simplebase.speech.TtsManager
import com.yc.foundation.framework.service.ServiceManager
import com.yc.sdk.SdkServiceLocator
import com.yc.sdk.base.EventBusManager
import com.yc.sdk.business.babyinfo.BabyInfoUtils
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

class HomeHeaderHolder(private val activity: HomePageActivity) : View.OnClickListener {
    private var avatarView: RoundedImageView? = null
    private var userName: TextView? = null
    private var ageText: TextView? = null
    private var editIcon: ImageView? = null
    /**
     * True only after updateUserViews parsed a birth date; false means the age prompt is showing.
     */
    private var ageKnown = false
    private var parentCenterContainer: View? = null
    private var modeSwitchContainer: View? = null
    private var donghuaModeText: TextView? = null
    private var lexueModeText: TextView? = null
    private var donghuaModeFlag: View? = null
    private var lexueModeFlag: View? = null
    private var modeIcon: ImageView? = null
    private var modeText: TextView? = null
    private var parentMsgPoint: TextView? = null

    fun getActivity(): HomePageActivity {
        return activity
    }

    /**
     * Lookups use nullable casts, so a missing id leaves its field null and every later ?. call on
     * it is skipped. The three refresh calls at the end need the fields already assigned.
     */
    init {
        avatarView = activity.findViewById<View>(R.id.user_avatar) as RoundedImageView?
        userName = activity.findViewById<View>(R.id.user_name) as TextView?
        ageText = activity.findViewById<View>(R.id.user_age) as TextView?
        editIcon = activity.findViewById<View>(R.id.user_edit_icon) as ImageView?
        avatarView?.setOnClickListener(this)
        userName?.setOnClickListener(this)
        ageText?.setOnClickListener(this)
        editIcon?.setOnClickListener(this)
        parentCenterContainer = activity.findViewById(R.id.parent_center_container)
        modeSwitchContainer = activity.findViewById(R.id.mode_switch_container)
        donghuaModeText = activity.findViewById<View>(R.id.mode_switch_donghua) as TextView?
        lexueModeText = activity.findViewById<View>(R.id.mode_switch_lexue) as TextView?
        donghuaModeFlag = activity.findViewById(R.id.mode_switch_flag_donghua)
        lexueModeFlag = activity.findViewById(R.id.mode_switch_flag_lexue)
        parentCenterContainer?.setOnClickListener(this)
        modeSwitchContainer?.setOnClickListener(this)
        activity.findViewById<View?>(R.id.avatar_search)?.setOnClickListener(this)
        parentMsgPoint =
            activity.findViewById<View>(R.id.parents_center_msg_point) as TextView?
        updateUserViews()
        refreshMode(ChildSettingsStore.initKnowledgeSwitch())
        refreshParentMsgPoint()
    }

    fun updateUserViews() {
        // A null cache takes the else branch below, which shows the neutral head, the placeholder
        // name and the age prompt, just like an entry with no data.
        val set = SdkServiceLocator.getBabyInfo().getCache()
        if (set != null) {
            // An empty avatar URL falls back by gender: boy head, girl head, or the neutral head
            // when neither flag is set.
            if (TextUtils.isEmpty(set.avatar)) {
                if (set.isBoy) {
                    avatarView?.setImageUrl(c_2.n(R.drawable.child_default_head_boy_small))
                } else if (set.isGirl) {
                    avatarView?.setImageUrl(c_2.n(R.drawable.child_default_head_girl_small))
                } else {
                    avatarView?.setImageUrl(c_2.n(R.drawable.child_ip_head_small))
                }
            } else {
                avatarView?.setImageUrl(set.avatar)
            }
            if (TextUtils.isEmpty(set.name)) {
                userName?.text = "小朋友"
            } else {
                userName?.text = set.name
            }
            // A null parse result marks the age as unknown: prompt text, ageKnown false and a
            // visible edit icon; otherwise the age's toString is shown and the icon hidden.
            val age = BabyInfoUtils.parseBirthDate(set.birth)
            if (age == null) {
                ageText?.text = "填写年龄"
                ageKnown = false
                editIcon?.visibility = View.VISIBLE
            } else {
                ageText?.text = age.toString()
                ageKnown = true
                editIcon?.visibility = View.GONE
            }
        } else {
            avatarView?.setImageUrl(c_2.n(R.drawable.child_ip_head_small))
            userName?.text = "小朋友"
            ageText?.text = "填写年龄"
            ageKnown = false
            editIcon?.visibility = View.VISIBLE
        }
    }

    /**
     * The clickage exposure is sent only while the age is unknown, the same state in which a name
     * or age tap reports clickage instead of usercenter.
     */
    fun exposeContents() {
        activity.utExpose("usercenter.button")
        activity.utExpose("parent.button")
        if (!ageKnown) {
            activity.utExpose("clickage.button")
        }
        activity.utExpose("languagemode.switch")
        val arg = HashMap<String?, String?>()
        // The model value is "1" in learning mode and "2" otherwise. It shares its spm with the
        // switch click event below but uses event id 2201 instead of 2101.
        arg["model"] = if (ChildSettingsStore.initKnowledgeSwitch()) "1" else "2"
        arg["spm"] = "a2h19.Page_Xkid_Lexue_main.modle.switch"
        ServiceManager.getService(IUTBase::class.java).utCustomEvent(
            "Page_Xkid_Lexue", 2201, null, null, arg
        )
    }

    /**
     * learnMode is true for learn mode. The icon and label are set first, then the tab colours and flags
     * follow the same flag.
     */
    fun refreshMode(learnMode: Boolean) {
        if (learnMode) {
            modeIcon?.setImageResource(R.drawable.mode_en_icon)
            modeText?.text = ClickThrottleUtils.getLearningModeName()
        } else {
            modeIcon?.setImageResource(R.drawable.mode_default_icon)
            modeText?.setText(R.string.mode_default)
        }
        updateModeTabs(learnMode)
    }

    /**
     * The selected tab gets the dark colour and the only visible flag. The unselected tab's colour
     * differs by mode: #CFB99B for the animation tab, #A5ACB9 for the learning tab.
     */
    private fun updateModeTabs(learnMode: Boolean) {
        if (learnMode) {
            lexueModeText?.setTextColor(Color.parseColor("#322920"))
            donghuaModeText?.setTextColor(Color.parseColor("#CFB99B"))
            lexueModeFlag?.visibility = View.VISIBLE
            donghuaModeFlag?.visibility = View.GONE
        } else {
            lexueModeText?.setTextColor(Color.parseColor("#A5ACB9"))
            donghuaModeText?.setTextColor(Color.parseColor("#322920"))
            lexueModeFlag?.visibility = View.GONE
            donghuaModeFlag?.visibility = View.VISIBLE
        }
    }

    /**
     * Every branch of the when returns, so the search check after it is reached only by ids the
     * when does not match.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.user_avatar -> {
                RouterUtils.openRoute(activity, "youku://child/user_center")
                activity.utClick("usercenter.button")
                return
            }
            // With a known age these three act like the avatar; otherwise they open the baby-info
            // dialog so the parent can enter a birth date.
            R.id.user_name, R.id.user_age, R.id.user_edit_icon -> {
                if (ageKnown) {
                    RouterUtils.openRoute(activity, "youku://child/user_center")
                    activity.utClick("usercenter.button")
                } else {
                    HomeDialogHelper.showBabyInfoDialog(activity as AppCompatActivity)
                    activity.utClick("clickage.button")
                }
                return
            }
            R.id.parent_center_container -> {
                // The default parent URL is replaced by the pending message's jumpUrl when one
                // exists and isJumpUrlValid. The callback captures the URL chosen at tap time.
                var parentUrl = "youku://parent/home"
                val parentMsgDTO = ParentMessageManager.getInstance().parentMsg
                if (parentMsgDTO != null && parentMsgDTO.isJumpUrlValid) {
                    parentUrl = parentMsgDTO.jumpUrl
                }
                // Navigation waits for the child-lock check. onSuccess routes with request code
                // 1003 and then marks as read whatever message the manager holds at that moment.
                val childLockDialog = ChildLockDialog(activity)
                childLockDialog.setVertifyCallback(object : ILock.IVertifyCallback {
                    override fun onSuccess() {
                        RouterUtils.routeWithFlow(
                            getActivity(),
                            parentUrl,
                            1003,
                            null,
                            false
                        )

                        // mark msg read
                        val manager = ParentMessageManager.getInstance()
                        manager.markMsgRead(manager.parentMsg)
                    }

                    // Closing the lock dialog only records a tracking event; no navigation
                    // happens.
                    override fun onClose() {
                        ChildUtHelper.trackClickWithSpm(
                            "Page_Xkid_home",
                            "out_close",
                            ChildUtHelper.homeOutCloseSpm
                        )
                    }

                    override fun onFail() {
                    }
                })
                DialogDisplay.showImmersive(childLockDialog, activity)
                activity.utClick("parent.button")
                return
            }
            R.id.mode_switch_container -> {
                // When isDoubleClick reports true the tap is ignored, and nothing is toggled or
                // reported.
                if (ChildSettingsStore.isDoubleClick()) {
                    return
                }
                // Toggle between the animation mode and the learning mode
                val learnMode: Boolean = !ChildSettingsStore.initKnowledgeSwitch()
                if (learnMode) {
                    // The tip and speech are skipped only when isShareFirstClick is true and
                    // isLearnModeOpen is false.
                    if (!ChildSettingsStore.isShareFirstClick() || OrangeConfig.isLearnModeOpen()) {
                        ChildUtils.showTips("已进入" + ClickThrottleUtils.getLearningModeName())
                        TtsManager.getInstance()
                            .playTTS("已进入" + ClickThrottleUtils.getLearningModeName())
                    }
                    // showLexueView is called only when entering learning mode; leaving it only
                    // shows and speaks the tip.
                    activity.showLexueView()
                    ChildSettingsStore.clearShareFirstClick()
                    val arg =
                        HashMap<String, String>()
                    arg.put("model", "1")
                    arg.put("spm", "a2h19.Page_Xkid_Lexue_main.modle.switch")
                    ServiceManager.getService(IUTBase::class.java).utCustomEvent(
                        "Page_Xkid_Lexue", 2101, null, null, arg
                    )
                } else {
                    ChildUtils.showTips("已进入动画模式")
                    TtsManager.getInstance().playTTS("已进入动画模式")
                }
                ChildSettingsStore.doNothing()
                // The setting is stored before the bus event is posted, so listeners that read
                // initKnowledgeSwitch see the new mode. This handler does not repaint the tabs;
                // that needs a refreshMode call.
                ChildSettingsStore.setKnowledgeMode(learnMode)
                val create: Event = Event("kubus://child/notification/english_mode_change")
                EventBusManager.getInstance().getEventBus().post(create)
                activity.utClick("languagemode.switch")
                return
            }
        }
        if (view?.id == R.id.avatar_search) {
            RouterUtils.openRoute(activity, "youku://search?nodeId=5150&parent=true")
        }
    }

    /**
     * Called from the constructor and by outside callers whenever the parent message may have
     * changed.
     */
    fun refreshParentMsgPoint() {
        val parentMsgDTO = ParentMessageManager.getInstance().parentMsg
        if (parentMsgDTO == null) {
            parentMsgPoint?.visibility = View.GONE
        } else {
            parentMsgPoint?.visibility = View.VISIBLE
            val isEmpty = TextUtils.isEmpty(parentMsgDTO.text)
            parentMsgPoint?.text = parentMsgDTO.text
            // With text, the badge shows it on the unread background and has no top drawable. With
            // empty text, the background is cleared (0) and a dot drawable is shown above instead.
            parentMsgPoint?.setBackgroundResource(if (isEmpty) 0 else R.drawable.home_parents_center_unread_bg)
            parentMsgPoint?.setCompoundDrawablesWithIntrinsicBounds(
                0,
                if (isEmpty) R.drawable.home_parents_center_point else 0,
                0,
                0
            )
        }
    }
}
