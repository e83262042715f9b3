/*
 * Binds a card that lets the user pick one of four English levels (5, 10, 15, 20) and shows the
 * chosen level's title, subtitle and arrow. The level shown comes from the cached baby info's
 * englishLevel when it is non-zero, and otherwise from the DTO's selectedLevel. Each time the card
 * is bound, updateViews attaches tracker tags and click listeners. A tap on a different level
 * writes the new level to the DTO and the baby-info cache, redraws the selector and asks the host
 * page to reload. Tapping the title area runs the DTO's action instead.
 */
package com.dalroria.android.onearch.items.english_level_select

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.taobao.uikit.extend.feature.view.TUrlImageView
import com.yc.sdk.SdkServiceLocator
import com.yc.sdk.widget.ChildTextView
import com.dalroria.android.R
import com.dalroria.android.onearch.base.card.BaseCardView
import com.dalroria.android.onearch.base.component.GenericComponent
import com.dalroria.android.onearch.helper.ActionHelper
import com.dalroria.android.onearch.helper.TrackerHelper
import com.dalroria.android.onearch.items.english_level_select.dto.EnglishLevelSelectDTO
import com.dalroria.android.onearch.modules.dto.Action
import com.dalroria.android.onearch.modules.home.HomePageActivity
import com.dalroria.android.onearch.modules.secondary_page.GeneralSecondaryPageActivity

/**
 *   卡片 - 英语分级选择器
 */
class EnglishLevelSelectV(view: View) : BaseCardView<GenericComponent, EnglishLevelSelectM, EnglishLevelSelectP>(view) {
    //卡片是否有点击动画
    private var mHasClickAnimation = false
    //卡片是否使用默认的点击事件
    private var mIsDefaultClickEventEnable = false

    //背景卡片
    private val bgImage: TUrlImageView?
    //5级位置
    private val selectorLevel5: AppCompatTextView?
    //10级位置
    private val selectorLevel10: AppCompatTextView?
    //15级位置
    private val selectorLevel15: AppCompatTextView?
    //20级位置
    private val selectorLevel20: AppCompatTextView?
    //没有选择具体级别时的文案
    private val noSelectLevelTitle: ChildTextView?
    //选中级别后,级别名称标题
    private val selectedLevelTitle: ChildTextView?
    //选中级别后,具体的允许播放级别
    private val selectedLevelSubtitle: ChildTextView?
    //选中状态的箭头icon
    private val selectedLevelArrow: TUrlImageView?
    //整个标题区域
    private val titleArea: View?

    init {
        // Every view is looked up once and stored as nullable, and every later use goes through a
        // safe call, so a layout without one of these ids just skips that view. bgImage comes from
        // the common module's R class, not this app's.
        titleArea = view.findViewById(R.id.title_area)
        bgImage = view.findViewById(com.yc.module.common.R.id.bg_image)
        selectorLevel5 = view.findViewById(R.id.english_select_level_1)
        selectorLevel10 = view.findViewById(R.id.english_select_level_2)
        selectorLevel15 = view.findViewById(R.id.english_select_level_3)
        selectorLevel20 = view.findViewById(R.id.english_select_level_4)
        noSelectLevelTitle = view.findViewById(R.id.english_select_no_select_level_title)
        selectedLevelTitle = view.findViewById(R.id.english_select_selected_level_title)
        selectedLevelSubtitle = view.findViewById(R.id.english_select_selected_level_subtitle)
        selectedLevelArrow = view.findViewById(R.id.english_select_selected_level_arrow)
    }

    /*
     *  卡片是否有点击动画
     *  @return 返回卡片是否有点击动画, true表示有点击动画
     */
    override fun getHasClickAnimation(): Boolean {
        // mHasClickAnimation starts false and is never reassigned in this class, so this always
        // returns false; isDefaultClickEventEnable below works the same way.
        return mHasClickAnimation
    }

    /*
     *  卡片是否使用默认的点击事件
     *  @return 返回卡片是否使用默认的点击事件, true表示使用默认的点击事件
     */
    override fun isDefaultClickEventEnable(): Boolean {
        return mIsDefaultClickEventEnable
    }

    /*
     *  ui更新逻辑
     */
    override fun updateViews() {
        super.updateViews()
        // dto may be null; every use below goes through a safe call, so a null dto leaves the
        // image and texts unset but still binds the listeners.
        val dto = presenter.model.dto
        bgImage?.setImageUrl(dto?.bgImg)
        updateSelectAreaStatus(dto)
        val itemNode = presenter.getData().node
        // The node's raw "action" JSON is parsed again for each selector, and each copy gets its
        // own levelTitle from level1 to level4, so click reports can tell the four buttons apart.
        val itemNodeAction = itemNode?.data?.getJSONObject("action")
        TrackerHelper.bindTrackerTag(selectorLevel5, Action.fromJson(itemNodeAction)?.apply {
            report?.trackInfo?.put("levelTitle", "level1")
        }, TrackerHelper.ONLY_CLICK_TRACKER)
        selectorLevel5?.setOnClickListener {
            val oldLevel = currentLevel(dto)
            // The comparison is against the shown level, which prefers a non-zero cached level. A
            // tap on the level already shown does nothing and causes no reload.
            if (oldLevel == null || oldLevel != ENGLISH_LEVEL_5) {
                //写入新的级别
                dto?.selectedLevel = ENGLISH_LEVEL_5
                // This runs before updateSelectAreaStatus because that method prefers a non-zero
                // cached level. For example, with the cache at 10, a tap on 5 that only set
                // dto.selectedLevel would still draw 10.
                updateBabyInfo(ENGLISH_LEVEL_5)
                updateSelectAreaStatus(dto)
                // The page is reloaded only after the new level is stored, so the new request can
                // use it.
                reloadHomePageData()
            }
        }
        TrackerHelper.bindTrackerTag(selectorLevel10, Action.fromJson(itemNodeAction)?.apply {
            report?.trackInfo?.put("levelTitle", "level2")
        }, TrackerHelper.ONLY_CLICK_TRACKER)
        // Same flow as level 5: compare with the shown level, then store the new level, redraw and
        // reload.
        selectorLevel10?.setOnClickListener {
            val oldLevel = currentLevel(dto)
            if (oldLevel == null || oldLevel != ENGLISH_LEVEL_10) {
                //写入新的级别
                dto?.selectedLevel = ENGLISH_LEVEL_10
                updateBabyInfo(ENGLISH_LEVEL_10)
                updateSelectAreaStatus(dto)
                reloadHomePageData()
            }
        }
        TrackerHelper.bindTrackerTag(selectorLevel15, Action.fromJson(itemNodeAction)?.apply {
            report?.trackInfo?.put("levelTitle", "level3")
        }, TrackerHelper.ONLY_CLICK_TRACKER)
        selectorLevel15?.setOnClickListener {
            val oldLevel = currentLevel(dto)
            if (oldLevel == null || oldLevel != ENGLISH_LEVEL_15) {
                //写入新的级别
                dto?.selectedLevel = ENGLISH_LEVEL_15
                updateBabyInfo(ENGLISH_LEVEL_15)
                updateSelectAreaStatus(dto)
                reloadHomePageData()
            }
        }
        TrackerHelper.bindTrackerTag(selectorLevel20, Action.fromJson(itemNodeAction)?.apply {
            report?.trackInfo?.put("levelTitle", "level4")
        }, TrackerHelper.ONLY_CLICK_TRACKER)
        selectorLevel20?.setOnClickListener {
            val oldLevel = currentLevel(dto)
            if (oldLevel == null || oldLevel != ENGLISH_LEVEL_20) {
                //写入新的级别
                dto?.selectedLevel = ENGLISH_LEVEL_20
                updateBabyInfo(ENGLISH_LEVEL_20)
                updateSelectAreaStatus(dto)
                reloadHomePageData()
            }
        }
        // The title area has its own tracker and click handling, separate from the four selectors,
        // and opens dto.action through ActionHelper.
        TrackerHelper.bindTrackerTag(titleArea, dto?.action)
        titleArea?.setOnClickListener { ActionHelper.handleAction(context, dto?.action) }
    }

    /*
    *   更新英语级别选择器区域的ui状态
    * */
    private fun updateSelectAreaStatus(dto: EnglishLevelSelectDTO?) {
        //以本地缓存为准, 如果有,那么使用本地缓存标记选择
        var level = dto?.selectedLevel ?: ENGLISH_LEVEL_UNSELECTED
        // Example: dto.selectedLevel 5 with cache 0 gives level 5; with cache 20 it gives 20.
        val cacheLevel = SdkServiceLocator.getBabyInfo().cache.englishLevel
        if (cacheLevel != ENGLISH_LEVEL_UNSELECTED) {
            level = cacheLevel
        }
        //服务端配置了英语信息,需要更新查询到其具体的英语允许播放等级
        val allLevel = dto?.allLevel
        // Level texts and the subtitle are refreshed only when exactly four entries arrive. With
        // three entries, or a null list, these views keep whatever an earlier binding set.
        if (allLevel != null && allLevel.size == ENGLISH_LEVEL_COUNT) {
            allLevel.forEachIndexed { _, levelDTO ->
                //查询具体允许播放级别
                if (levelDTO.id != null && level == levelDTO.id) {
                    // Only the entry whose id equals the shown level sets the subtitle; with no
                    // match the old subtitle stays.
                    selectedLevelSubtitle?.text = levelDTO.name
                }
                //更新具体的文案
                when (levelDTO.id) {
                    ENGLISH_LEVEL_5 -> {
                        selectorLevel5?.text = levelDTO.desc
                    }
                    ENGLISH_LEVEL_10 -> {
                        selectorLevel10?.text = levelDTO.desc
                    }
                    ENGLISH_LEVEL_15 -> {
                        selectorLevel15?.text = levelDTO.desc
                    }
                    ENGLISH_LEVEL_20 -> {
                        selectorLevel20?.text = levelDTO.desc
                    }
                }
            }
        }
        //更新界面文案
        if (level == ENGLISH_LEVEL_UNSELECTED) {
            //没有选择级别
            //显示没选择等级的标题
            selectorLevel5?.isSelected = false
            selectorLevel10?.isSelected = false
            selectorLevel15?.isSelected = false
            selectorLevel20?.isSelected = false
            // With no level chosen, all four selectors are cleared and only the unselected title
            // shows. dto.title feeds whichever title is visible.
            selectedLevelTitle?.visibility = View.GONE
            selectedLevelSubtitle?.visibility = View.GONE
            selectedLevelArrow?.visibility = View.GONE
            noSelectLevelTitle?.visibility = View.VISIBLE
            noSelectLevelTitle?.text = dto?.title
        } else {
            //已经选择级别
            //显示已经选择级别的标题
            selectedLevelTitle?.visibility = View.VISIBLE
            selectedLevelSubtitle?.visibility = View.VISIBLE
            selectedLevelArrow?.visibility = View.VISIBLE
            noSelectLevelTitle?.visibility = View.GONE
            selectedLevelTitle?.text = dto?.title
            selectedLevelArrow?.setImageUrl(dto?.enterIcon)
            //更新选择器状态
            when (level) {
                // A non-zero level outside the four constants, for example 7 from the cache, still
                // shows the selected title area but leaves each selector's isSelected as it was.
                ENGLISH_LEVEL_5 -> {
                    selectorLevel5?.isSelected = true
                    selectorLevel10?.isSelected = false
                    selectorLevel15?.isSelected = false
                    selectorLevel20?.isSelected = false
                }
                ENGLISH_LEVEL_10 -> {
                    selectorLevel5?.isSelected = false
                    selectorLevel10?.isSelected = true
                    selectorLevel15?.isSelected = false
                    selectorLevel20?.isSelected = false
                }
                ENGLISH_LEVEL_15 -> {
                    selectorLevel5?.isSelected = false
                    selectorLevel10?.isSelected = false
                    selectorLevel15?.isSelected = true
                    selectorLevel20?.isSelected = false
                }
                ENGLISH_LEVEL_20 -> {
                    selectorLevel5?.isSelected = false
                    selectorLevel10?.isSelected = false
                    selectorLevel15?.isSelected = false
                    selectorLevel20?.isSelected = true
                }
            }
        }
    }

    /*
    *   更新宝宝信息中的英语级别
    * */
    private fun updateBabyInfo(level: Int) {
        // The level is written to the cached baby info, which is then passed to update with the
        // view's context.
        val babyInfo = SdkServiceLocator.getBabyInfo().cache
        babyInfo.englishLevel = level
        SdkServiceLocator.getBabyInfo().update(babyInfo, false, null, context)
    }

    /*
    *   当前显示的级别, 非零的本地缓存优先
    * */
    private fun currentLevel(dto: EnglishLevelSelectDTO?): Int? {
        // Returns null when the cache is 0 and dto or its selectedLevel is null. Callers treat
        // null as different from any level, so the next tap always applies.
        val cacheLevel = SdkServiceLocator.getBabyInfo().cache.englishLevel
        return if (cacheLevel != ENGLISH_LEVEL_UNSELECTED) cacheLevel else dto?.selectedLevel
    }

    /*
    *   主页数据重新请求加载
    * */
    private fun reloadHomePageData() {
        // Despite its name, babyInfo holds the host activity. Only HomePageActivity and
        // GeneralSecondaryPageActivity are told to reload; under any other host a level change
        // redraws the card but reloads nothing.
        val babyInfo = presenter.getPageContext().activity
        if (babyInfo is HomePageActivity) {
            babyInfo.reloadData()
        }
        if (babyInfo is GeneralSecondaryPageActivity) {
            babyInfo.reloadData()
        }
    }

    /**
     * The level constants are compared with both levelDTO.id and the cached englishLevel. 0 means
     * no level is chosen, and ENGLISH_LEVEL_COUNT is the exact list size the text update needs.
     */
    companion object {
        //英语级别数量固定为4个
        const val ENGLISH_LEVEL_COUNT = 4

        //5级
        const val ENGLISH_LEVEL_5 = 5

        //10级
        const val ENGLISH_LEVEL_10 = 10

        //15级
        const val ENGLISH_LEVEL_15 = 15

        //20级
        const val ENGLISH_LEVEL_20 = 20

        //未选择级别
        const val ENGLISH_LEVEL_UNSELECTED = 0
    }
}
