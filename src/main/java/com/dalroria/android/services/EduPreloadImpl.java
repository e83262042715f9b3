/*
 * Builds the network request that preloads data for an in-app route, choosing it by the route path
 * and reading numeric ids from the route's query string. Home-style routes call the CMS node-data
 * service. Some of them also read a saved filter from app preferences, and the English home reads
 * the cached baby info too. Picture-book routes call the app's own API service. On every named
 * route, a null uri or an id that fails to parse yields a null request, and unlisted paths are
 * handed to the IMtop service.
 */
package com.dalroria.android.services;

import android.net.Uri;

import com.yc.foundation.framework.interfaces.IMtop;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.cms.CmsApiService;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.service.IPreload;
import com.dalroria.android.NetApiService;

public class EduPreloadImpl implements IPreload {

    /**
     * On the named routes a request that cannot be built comes back as null instead of an
     * exception, so null means nothing to preload.
     */
    @Override
    public WrapMtop createEduMtop(String path, Uri uri) {
        switch (path) {
            case "/english/home":
                if (uri == null) {
                    return null;
                }

                // type and nodeId are declared at switch-block scope, so the later cases reuse
                // them, and Java requires those cases to assign them before reading, which each
                // one does.
                int type = 0;
                long nodeId = 0;
                try {
                    // A missing nodeId makes getQueryParameter return null, and
                    // Long.parseLong(null) throws NumberFormatException, so the catch below also
                    // covers an absent parameter.
                    nodeId = Long.parseLong(uri.getQueryParameter("nodeId"));
                    type = AppPreferences.getPrefs().getInt("currentFilterType", 0);
                    // The saved filter is keyed by its type, so type 1001 reads key
                    // currentFilterInfo1001, and type 0 is used when no type was saved.
                    String filterValue = AppPreferences.getPrefs().getString("currentFilterInfo" + type, null);
                    if (filterValue == null || filterValue.length() == 0) {
                        // With no saved filter, the level falls back to the cached baby info's
                        // englishLevel, or to 0 when nothing is cached.
                        BabyInfo babyInfo = SdkServiceLocator.getBabyInfo().getCache();
                        int level = babyInfo != null ? babyInfo.englishLevel : 0;
                        return ServiceManager.getService(CmsApiService.class).getNodeDataAge(nodeId, 1, true, true, null, null, level);
                    } else {
                        // A saved value that is not a whole number, such as "A1", throws here and
                        // yields a null request rather than the fallback level.
                        int level = Integer.parseInt(filterValue);
                        return ServiceManager.getService(CmsApiService.class).getNodeDataAge(nodeId, 1, true, true, null, null, level);
                    }
                } catch (NumberFormatException e) {
                    Logger2.error("PreLoadTask", "NumberFormatException " + e);
                    return null;
                }
            case "/playlist/home":
            case "/learn/home":
                if (uri == null) {
                    return null;
                }
                try {
                    // Same parsing as above: a missing or non-numeric nodeId ends in the catch and
                    // returns null.
                    nodeId = Long.parseLong(uri.getQueryParameter("nodeId"));
                    type = AppPreferences.getPrefs().getInt("currentFilterType", 0);
                    String filterValue = AppPreferences.getPrefs().getString("currentFilterInfo" + type, null);
                    // Only types 1001 and 1002 forward the saved filter, in the fifth and sixth
                    // argument respectively; any other type sends neither, even when a value is
                    // saved.
                    if (type == 1001) {
                        return ServiceManager.getService(CmsApiService.class).getNodeDataAge(nodeId, 1, true, true, filterValue, null, null);
                    } else if (type == 1002) {
                        return ServiceManager.getService(CmsApiService.class).getNodeDataAge(nodeId, 1, true, true, null, filterValue, null);
                    } else {
                        return ServiceManager.getService(CmsApiService.class).getNodeDataAge(nodeId, 1, true, true, null, null, null);
                    }
                } catch (NumberFormatException e) {
                    Logger2.error("PreLoadTask", "NumberFormatException " + e);
                    return null;
                }
            case "/picture_book/detail":
                if (uri == null) {
                    return null;
                }
                try {
                    // The id comes from pictureBookId here and from bookSeriesId in the next case,
                    // with the same null-on-failure handling.
                    long pid = Long.parseLong(uri.getQueryParameter("pictureBookId"));
                    return ServiceManager.getService(NetApiService.class).getPicBookDetail(pid);
                } catch (NumberFormatException e) {
                    Logger2.error("PreLoadTask", "NumberFormatException " + e);
                    return null;
                }
            case "/picture_book/series":
                if (uri == null) {
                    return null;
                }
                try {
                    long pid = Long.parseLong(uri.getQueryParameter("bookSeriesId"));
                    return ServiceManager.getService(NetApiService.class).getBookSeriesDetail(pid);
                } catch (NumberFormatException e) {
                    Logger2.error("PreLoadTask", "NumberFormatException " + e);
                    return null;
                }
            case "/picture_book/home":
            case "/audio/home":
            case "/star/list":
            case "/search":
            case "/topic/home":
                if (uri == null) {
                    return null;
                }
                try {
                    // These routes ignore saved filters and use getNodeDataV2, passing false where
                    // the filtered routes pass true.
                    nodeId = Long.parseLong(uri.getQueryParameter("nodeId"));
                    return ServiceManager.getService(CmsApiService.class).getNodeDataV2(nodeId, 1, true, false);
                } catch (NumberFormatException e) {
                    Logger2.error("PreLoadTask", "NumberFormatException " + e);
                    return null;
                }
            default:
                // Unlisted paths are delegated without the null-uri check, so a null uri reaches
                // createTaskEduMtop as is.
                return ServiceManager.getService(IMtop.class).createTaskEduMtop(path, uri);
        }
    }
}
