/*
 * Tracks whether the main game package and each section package for a course are cached locally,
 * and finds their files on disk. Version records live in GameDataStore. The main record is keyed
 * by gameSource, and each section record by courseId plus sectionId. Each needs...Update check
 * reads what the matching save... call wrote, so a save must follow a finished download before the
 * next check reports no update. Directory helpers resolve paths under aiCourse/<gameSource>
 * through AppDirUtils. The local-game lookups search the unzip folder for index.html. Every method
 * first offers its call to the patch dispatcher.
 */
package com.dalroria.android.game

import android.content.Context
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.youku.arch.util.LogUtils2
import com.dalroria.android.game.entity.AiCourseSectionCacheEntity
import com.dalroria.android.game.entity.DengtaResponse
import com.dalroria.android.game.utils.AppDirUtils
import com.dalroria.android.game.utils.GameDataStore
import java.io.File

object GameCacheManager {
    /** 热修复补丁分发对象 */
    @Transient
    private var `$ipChange`: IpChange? = null

    private val TAG = GameCacheManager::class.java.simpleName

    /** 判断主缓存包是否需要更新 */
    fun needsCachePackageUpdate(dto: DengtaResponse.CachePackageDto, gameSource: String): Boolean {
        // Each method repeats this guard with its own id. When support returns true, the
        // dispatcher's result is used and nothing below runs.
        val change = `$ipChange`
        if (AndroidInstantRuntime.support(change, "13607")) {
            return change!!.`ipc$dispatch`("13607", this, dto, gameSource) as Boolean
        }
        val courseCacheKey = mainCacheKey(gameSource)
        LogUtils2.logErrorTagged(TAG, "needCacheCourse >>> ${courseCacheKey}")
        val courseEntity = GameDataStore.readObject(
            courseCacheKey,
            DengtaResponse.CachePackageDto::class.java
        )

        // Returns true (update needed) unless a stored record has a non-empty cdn and a ver not
        // below dto.ver. With nothing stored, the record is null, so the result is true. With cdn
        // set and an equal ver, the result is false. The && short-circuit keeps the !! from
        // running on a null record.
        return !(!courseEntity?.cdn.isNullOrEmpty() && courseEntity!!.ver.compareTo(dto.ver) >= 0)
    }

    fun saveCachePackage(dto: DengtaResponse.CachePackageDto?, gameSource: String) {
        val change = `$ipChange`
        if (AndroidInstantRuntime.support(change, "13618")) {
            change!!.`ipc$dispatch`("13618", this, dto, gameSource)
            return
        }
        // A null dto leaves any earlier record for this gameSource in place. A non-null one
        // overwrites it.
        if (dto == null) {
            return
        }
        GameDataStore.writeObject(mainCacheKey(gameSource), dto)
    }

    /** 主缓存 key（按 gameSource 区分） */
    private fun mainCacheKey(gameSource: String): String {
        val change = `$ipChange`
        if (AndroidInstantRuntime.support(change, "13567")) {
            return change!!.`ipc$dispatch`("13567", this, gameSource) as String
        }
        // Gives one key per gameSource, e.g. "game1" gives ai_course_main_cache_game1, so sources
        // never share a version record.
        return "ai_course_main_cache_${gameSource}"
    }

    /** 主包目录 aiCourse/gameSource */
    fun getCourseDir(context: Context, gameSource: String): File? {
        val change = `$ipChange`
        if (AndroidInstantRuntime.support(change, "13507")) {
            return change!!.`ipc$dispatch`("13507", this, context, gameSource) as File?
        }
        return AppDirUtils.getInstance()
            .getDir(context, "aiCourse/${gameSource}", null, false)
    }

    /** 本地主包解压目录 aiCourse/gameSource/unzip */
    fun getUnzipDir(context: Context, gameSource: String): File? {
        val change = `$ipChange`
        if (AndroidInstantRuntime.support(change, "13558")) {
            return change!!.`ipc$dispatch`("13558", this, context, gameSource) as File?
        }
        return AppDirUtils.getInstance()
            .getDir(context, "aiCourse/${gameSource}/unzip", null, false)
    }

    /** 获取本地 Unity Game 目录，含 index.html 时返回其绝对路径。 */
    fun getLocalGamePath(context: Context, gameSource: String): String? {
        val change = `$ipChange`
        if (AndroidInstantRuntime.support(change, "13603")) {
            return change!!.`ipc$dispatch`("13603", this, context, gameSource) as String?
        }
        val unzip = getUnzipDir(context, gameSource)
        if (unzip != null && unzip.exists()) {
            // Prefers an existing Game subfolder, otherwise searches the unzip root itself. For
            // example, unzip/Game/index.html yields the Game path and unzip/index.html yields the
            // unzip path.
            val gameDir = File(unzip, "Game").takeIf { it.exists() } ?: unzip
            // takeIf only checks existence, so isDirectory is tested here. A folder without
            // index.html still gives null.
            if (gameDir.exists()
                && gameDir.isDirectory
                && File(gameDir, "index.html").exists()
            ) {
                return gameDir.absolutePath
            }
        }
        return null
    }

    /** 本地解压目录中存在 index.html 时，返回 Unity 入口 URL。 */
    fun getLocalGameIndexUrl(context: Context, gameSource: String): String? {
        val change = `$ipChange`
        if (AndroidInstantRuntime.support(change, "13505")) {
            return change!!.`ipc$dispatch`("13505", this, context, gameSource) as String?
        }
        return try {
            val unzip = getUnzipDir(context, gameSource)
            if (unzip != null && unzip.exists()) {
                val gameDir = File(unzip, "Game").takeIf { it.exists() } ?: unzip
                // Uses the same folder choice as getLocalGamePath but returns the fixed URL from
                // getUnityIndexUrl instead of a file path.
                if (File(gameDir, "index.html").exists()) getUnityIndexUrl() else null
            } else {
                null
            }
        } catch (e: Throwable) {
            // Any Throwable from the lookup gives null, the same result as having no local game.
            null
        }
    }

    // ======================= 关卡缓存 =======================

    fun sectionZipName(sectionId: String): String {
        val change = `$ipChange`
        if (AndroidInstantRuntime.support(change, "13510")) {
            return change!!.`ipc$dispatch`("13510", this, sectionId) as String
        }
        return "ai_course_section_${sectionId}.zip"
    }

    fun getSectionDir(context: Context, courseId: String, gameSource: String): File? {
        val change = `$ipChange`
        if (AndroidInstantRuntime.support(change, "13555")) {
            return change!!.`ipc$dispatch`("13555", this, context, courseId, gameSource) as File?
        }
        // Creates one folder per courseId under the gameSource folder. The section id is not in
        // the path, so all sections of a course share it.
        return AppDirUtils.getInstance()
            .getDir(context, "aiCourse/${gameSource}/${courseId}", null, false)
    }

    /** 关卡缓存 key */
    private fun sectionCacheKey(courseId: String, sectionId: String): String {
        val change = `$ipChange`
        if (AndroidInstantRuntime.support(change, "13571")) {
            return change!!.`ipc$dispatch`("13571", this, courseId, sectionId) as String
        }
        return "ai_course_section_cache_${courseId}_${sectionId}"
    }

    /** 判断关卡包是否需要更新 */
    fun needsSectionUpdate(entity: AiCourseSectionCacheEntity): Boolean {
        val change = `$ipChange`
        if (AndroidInstantRuntime.support(change, "13613")) {
            return change!!.`ipc$dispatch`("13613", this, entity) as Boolean
        }
        val courseId = entity.courseId
        val sectionId = entity.sectionId
        // Without both ids no key can be built, so the section is treated as needing an update.
        if (courseId.isNullOrEmpty() || sectionId.isNullOrEmpty()) return true

        val cacheEntity = GameDataStore.readObject(
            sectionCacheKey(courseId, sectionId),
            AiCourseSectionCacheEntity::class.java
        )

        // Forces an update when there is no stored record, the stored sectionPkgUrl is empty, or
        // the incoming version is missing.
        if (cacheEntity?.sectionPkgUrl.isNullOrEmpty() || entity.sectionPkgVersion == null) {
            return true
        }

        // The properties have custom getters, so Kotlin cannot smart-cast them after the checks
        // above, and the elvis returns cover null. Stored 3 against incoming 5 gives true. Stored
        // 5 against incoming 5 or 4 gives false.
        return (cacheEntity?.sectionPkgVersion ?: return true) < (entity.sectionPkgVersion
            ?: return true)
    }

    fun saveSectionCache(entity: AiCourseSectionCacheEntity?) {
        val change = `$ipChange`
        if (AndroidInstantRuntime.support(change, "13638")) {
            change!!.`ipc$dispatch`("13638", this, entity)
            return
        }
        val cId = entity?.courseId
        val sId = entity?.sectionId
        if (cId.isNullOrEmpty() || sId.isNullOrEmpty()) return
        // entity cannot be null here, because a non-empty cId came from it. The whole entity
        // becomes the record that needsSectionUpdate compares against.
        GameDataStore.writeObject(sectionCacheKey(cId, sId), entity!!)
    }

    fun getUnityIndexUrl(): String {
        val change = `$ipChange`
        if (AndroidInstantRuntime.support(change, "13606")) {
            return change!!.`ipc$dispatch`("13606", this) as String
        }
        // Returns the same URL for every gameSource, so the URL does not say which local folder
        // holds the game.
        return "https://unitygame.local/Game/index.html"
    }
}
