/*
 * Sends the player's network requests for show pages, play lists, download lists, purchase status,
 * learn words, lessons and learning progress, and wraps each response in a Result with a success
 * flag. The page, download and purchase handlers first check playerInstance.currentState and
 * callback.needCallback(). They then store the Result on the shared PlayerInstance before
 * notifying the ILoaderCallback, so listeners can read the stored data. A successful first page of
 * show details chains into the download-list and purchase-status requests. The refreshing flag set
 * through setRefreshing decides the hasCache argument of page loads started afterwards.
 */
package com.yc.module.player.data.loader;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.player.PlayerApiService;
import com.yc.module.player.data.LearnWordQuery;
import com.yc.module.player.data.LessonQuery;
import com.yc.module.player.data.PageDto;
import com.yc.module.player.data.PlayerDetailDTO;
import com.yc.module.player.data.Result;
import com.yc.module.player.dto.VideoListDTO;
import com.yc.module.player.dto.VideoModelDTO;
import com.yc.module.player.frame.ChildPlayListDetailDTO;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.common.dto.AudioLangDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.learn.LearnManager;

import java.util.ArrayList;

/**
 * The load and report methods return void; their outcomes, where any is delivered, reach the
 * caller only through callback or the fields they set on playerInstance.
 */
public class PlayerLoader {

    /**
     * Per-class dispatch hook: whenever AndroidInstantRuntime.support reports a handler for a
     * method's string key, that method forwards its arguments to $ipChange and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Shared player state: handlers read currentState, showData, playListData and coreData from it
     * and write the loaded Results into it.
     */
    PlayerInstance playerInstance;
    /**
     * Receives the loaded Results and is asked through needCallback whether page, play-list,
     * download and purchase results should still be applied.
     */
    ILoaderCallback callback;
    /**
     * When true, a successful page 1 also triggers loadPurchaseStatus.
     */
    boolean checkPurchase;

    /**
     * Page loads pass its negation as hasCache, so while it is true page requests are sent with
     * hasCache false.
     */
    private boolean refreshing;

    public PlayerLoader(PlayerInstance playerInstance, ILoaderCallback callback, boolean checkPurchase) {
        this.playerInstance = playerInstance;
        this.callback = callback;
        this.checkPurchase = checkPurchase;
    }

    /**
     * Requests page 1 with a null audiolang, so no video ids are remapped; isLoadMore is false, so
     * onShow later receives false as its third argument.
     */
    public void loadFullData(String showId, String videoId) {
        if (AndroidInstantRuntime.support($ipChange, "3381")) {
            $ipChange.ipc$dispatch("3381", new Object[]{this, showId, videoId});
            return;
        }
        playerInstance.log("PlayerLoader", "loadDataFull ");
        loadPage(showId, videoId, 1, false, !refreshing,null);
    }

    /**
     * Same page-1 request as loadFullData, but passes a non-null audiolang to loadPage, which
     * forwards it to applyAudioLang.
     */
    public void loadFullDataWithTag(String showId, String videoId) {
        if (AndroidInstantRuntime.support($ipChange, "3383")) {
            $ipChange.ipc$dispatch("3383", new Object[]{this, showId, videoId});
            return;
        }
        playerInstance.log("PlayerLoader", "loadDataFull ");
        loadPage(showId, videoId, 1, false, !refreshing,"");
    }

    /**
     * Shared worker for full and paged loads; pageIndex and isLoadMore are copied into final
     * locals so the anonymous callback can report them back through onShow once the response
     * arrives.
     */
    private void loadPage(String showId, String videoId, int pageIndex, boolean isLoadMore, boolean hasCache, final String audiolang) {
        if (AndroidInstantRuntime.support($ipChange, "3376")) {
            $ipChange.ipc$dispatch("3376", new Object[]{this, showId, videoId, new Integer(pageIndex), new Boolean(isLoadMore), new Boolean(hasCache), audiolang});
            return;
        }
        playerInstance.log("PlayerLoader", "load pageIndex=" + pageIndex);
        // firstPage holds isLoadMore unchanged: it is true for loadPageData calls and false for
        // both full loads.
        final boolean firstPage = isLoadMore;
        final int pageInedx = pageIndex;
        ChildPlayerUtil.requestPlayDetail(showId, videoId, pageIndex, isLoadMore, hasCache, new MtopResultCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean result, Object re, MtopTask task, MtopException error) {
                handleResult(result, (HLWBaseMtopPojo) re, task, error);
            }

            // Unless currentState is 3, the callback still wants results and showData exists, the
            // response is dropped: nothing is stored and no onShow is sent.
            public void handleResult(boolean result, final HLWBaseMtopPojo<PageDto<PlayerDetailDTO>> re, MtopTask task, MtopException error) {
                if (AndroidInstantRuntime.support($ipChange, "3272")) {
                    $ipChange.ipc$dispatch("3272", new Object[]{this, new Boolean(result), re, task, error});
                    return;
                }
                playerInstance.log("PlayerLoader", "loadDetail back");
                if (playerInstance.currentState != 3) {
                    playerInstance.log("PlayerLoader", "playerInstance.currentState invalid so return " + playerInstance.currentState);
                    return;
                }
                if (!needCallback()) {
                    playerInstance.log("PlayerLoader", "load needCallback false");
                    return;
                }

                if (playerInstance.showData == null) {
                    playerInstance.log("PlayerLoader", "showPageData is null");
                    return;
                }

                // Success needs the transport flag, a body and a non-null payload; any other case,
                // including result true with a null payload, takes the failure branch.
                if (result && re != null && re.getResult() != null) {
                    PageDto<PlayerDetailDTO> pageData = re.getResult();

                    // Video ids are remapped in place before the page is stored, so both
                    // playerInstance and the listener see the language-specific ids.
                    applyAudioLang(pageData, audiolang);

                    Result<PageDto<PlayerDetailDTO>> mShowPageData = new Result<PageDto<PlayerDetailDTO>>(true, pageData);
                    // Stored before onShow so the listener can read the page from playerInstance.
                    playerInstance.setShowDetailData(pageInedx, mShowPageData);
                    callback.onShow(mShowPageData, pageInedx, firstPage, error);

                    // Follow-up requests run only for page 1 and use coreData.showId, not the
                    // showId argument this load started with.
                    if (SdkServiceLocator.isXXYK() && pageInedx == 1) {
                        loadDownloadData(playerInstance.coreData.showId);
                    }
                    if (pageInedx == 1 && checkPurchase) {
                        loadPurchaseStatus(playerInstance.coreData.showId);
                    }

                } else {
                    playerInstance.log("PlayerLoader", "load.getShowDetail fail result: " + task.getResultString());

                    // A failed page is still stored, as a Result with success false and null data,
                    // so listeners learn of the failure through the same onShow path.
                    Result<PageDto<PlayerDetailDTO>> mShowPageData = new Result<PageDto<PlayerDetailDTO>>(false, null);
                    playerInstance.setShowDetailData(pageInedx, mShowPageData);
                    callback.onShow(mShowPageData, pageInedx, firstPage, error);
                }
            }
        });
    }

    /**
     * Replaces each video's videoId with the vid of its first audiolang entry whose langcode
     * equals audiolang; videos with no match keep their id. Example: a video whose entries carry
     * langcodes A then B, loaded with audiolang B, takes B's vid. Null page data, video lists,
     * videos, entry lists and entries are skipped, and a null or empty audiolang changes nothing.
     */
    private void applyAudioLang(final PageDto<PlayerDetailDTO> pageData, final String audiolang) {
        if (AndroidInstantRuntime.support($ipChange, "3371")) {
            $ipChange.ipc$dispatch("3371", new Object[]{this, pageData, audiolang});
            return;
        }
        if (TextUtils.isEmpty(audiolang) || pageData == null || pageData.data == null) {
            return;
        }
        PlayerDetailDTO data = pageData.data;
        if (data.videoList == null) {
            return;
        }
        for (ChildVideoDTO videoDTO : data.videoList) {
            if (videoDTO == null || videoDTO.audiolang == null) {
                continue;
            }
            for (AudioLangDTO audio : videoDTO.audiolang) {
                if (audio == null) {
                    continue;
                }
                if (audiolang.equals(audio.langcode)) {
                    videoDTO.videoId = audio.vid;
                    // Stops at the first match, so if several entries share the langcode the
                    // earliest one wins.
                    break;
                }
            }
        }
    }

    /**
     * Parses playListId as a Long first; a non-numeric or null id, for example "12a", is logged
     * and no request is sent, so onPlayListGet never fires for it.
     */
    public void loadPlayList2(final String playListId) {
        if (AndroidInstantRuntime.support($ipChange, "3404")) {
            $ipChange.ipc$dispatch("3404", new Object[]{this, playListId});
            return;
        }
        playerInstance.log("PlayerLoader", "loadPlayList=" + playListId);
        Long id;
        try {
            id = Long.valueOf(playListId);
        } catch (NumberFormatException e) {
            playerInstance.log("PlayerLoader", "loadPlayList e=" + e);
            return;
        }
        final Long finalId = id;

        ServiceManager.getService(PlayerApiService.class).loadPlayList(finalId)
                .executeWithCallback(null, new MtopResultCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onFinish(boolean result, Object re, MtopTask mtopTask, MtopException e) {
                        handleResult(result, (HLWBaseMtopPojo) re, mtopTask, e);
                    }

                    public void handleResult(boolean result, HLWBaseMtopPojo<ChildPlayListDetailDTO> re, MtopTask mtopTask, MtopException e) {
                        if (AndroidInstantRuntime.support($ipChange, "3276")) {
                            $ipChange.ipc$dispatch("3276", new Object[]{this, new Boolean(result), re, mtopTask, e});
                            return;
                        }
                        // Unlike the page handler, this one gates on playListData rather than
                        // currentState; with playListData null the response is dropped before
                        // needCallback is asked.
                        if (playerInstance.playListData == null) {
                            return;
                        }

                        if (!needCallback()) {
                            playerInstance.log("PlayerLoader", "load needCallback false");
                            return;
                        }

                        Result<ChildPlayListDetailDTO> mShowPageData = null;
                        if (result && re != null && re.getResult() != null) {
                            mShowPageData = new Result<ChildPlayListDetailDTO>(true, re.getResult());
                        } else {
                            mShowPageData = new Result<ChildPlayListDetailDTO>(false, null);
                        }
                        // Success and failure are both stored on playerInstance; onPlayListGet
                        // carries no argument, so listeners must read the stored detail from
                        // there.
                        playerInstance.setPlayListDetail(mShowPageData);
                        callback.onPlayListGet();
                    }
                });
    }

    /**
     * Delegates to the callback on each call, so its answer can differ between when a request is
     * sent and when its response arrives.
     */
    private boolean needCallback() {
        if (AndroidInstantRuntime.support($ipChange, "3520")) {
            return ((Boolean) $ipChange.ipc$dispatch("3520", new Object[]{this})).booleanValue();
        }
        return callback.needCallback();
    }

    /**
     * Loads a page by index with isLoadMore true and no audio remapping; follow-up download and
     * purchase requests happen only if pageIndex is 1.
     */
    public void loadPageData(String showId, String videoId, int pageIndex) {
        if (AndroidInstantRuntime.support($ipChange, "3397")) {
            $ipChange.ipc$dispatch("3397", new Object[]{this, showId, videoId, new Integer(pageIndex)});
            return;
        }
        playerInstance.log("PlayerLoader", "loadDataPage ");
        loadPage(showId, videoId, pageIndex, true, !refreshing,null);
    }

    /**
     * Requests the show's video list with the fixed first argument "1", stores it through
     * setVideoList, then notifies onDownloadData.
     */
    public void loadDownloadData(final String showId) {
        if (AndroidInstantRuntime.support($ipChange, "3399")) {
            $ipChange.ipc$dispatch("3399", new Object[]{this, showId});
            return;
        }
        ServiceManager.getService(PlayerApiService.class).downloadFlag("1", showId).executeWithCallback(null, new MtopResultCallback<VideoModelDTO>() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean result, VideoModelDTO model, MtopTask mtopTask, MtopException e) {
                handleResult(result, (VideoModelDTO) model, mtopTask, e);
            }

            public void handleResult(boolean result, VideoModelDTO model, MtopTask mtopTask, MtopException e) {
                if (AndroidInstantRuntime.support($ipChange, "3281")) {
                    $ipChange.ipc$dispatch("3281", new Object[]{this, new Boolean(result), model, mtopTask, e});
                    return;
                }
                if (playerInstance.currentState != 3) {
                    playerInstance.log("PlayerLoader", "playerInstance.currentState invalid so return " + playerInstance.currentState);
                    return;
                }

                if (!needCallback()) {
                    playerInstance.log("PlayerLoader", "loadDownloadData needCallback false");
                    return;
                }

                // If result is true but the model or its inner model is null, nothing is stored
                // and onDownloadData is not called; only a false result produces a failure Result.
                if (result) {
                    if (model != null && model.getModel() != null) {
                        VideoListDTO videoListDTO = model.getModel();
                        Result<VideoListDTO> downloadData = new Result<VideoListDTO>(true, videoListDTO);
                        playerInstance.setVideoList(downloadData);
                        callback.onDownloadData(downloadData);
                    }
                } else {
                    Result<VideoListDTO> downloadData = new Result<VideoListDTO>(false, null);
                    playerInstance.setVideoList(downloadData);
                    callback.onDownloadData(downloadData);
                }
            }
        });
    }

    /**
     * Fetches the show's purchase status and writes the Result straight into
     * playerInstance.showData.payStatusResult before calling onPurchaseData.
     */
    public void loadPurchaseStatus(String showId) {
        if (AndroidInstantRuntime.support($ipChange, "3518")) {
            $ipChange.ipc$dispatch("3518", new Object[]{this, showId});
            return;
        }
        ServiceManager.getService(PlayerApiService.class).getPurchaseStatus(showId)
                .executeWithCallback(null, new MtopResultCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onFinish(boolean result, Object re, MtopTask mtopTask, MtopException e) {
                        handleResult(result, (HLWBaseMtopPojo) re, mtopTask, e);
                    }

                    public void handleResult(boolean result, HLWBaseMtopPojo<Boolean> re, MtopTask mtopTask, MtopException e) {
                        if (AndroidInstantRuntime.support($ipChange, "3288")) {
                            $ipChange.ipc$dispatch("3288", new Object[]{this, new Boolean(result), re, mtopTask, e});
                            return;
                        }
                        if (playerInstance.currentState != 3) {
                            playerInstance.log("PlayerLoader", "playerInstance.currentState invalid so return " + playerInstance.currentState);
                            return;
                        }

                        if (!needCallback()) {
                            playerInstance.log("PlayerLoader", "loadPurchaseData needCallback false");
                            return;
                        }

                        // As in the page handler, a null body or null Boolean counts as failure
                        // and is stored with null data.
                        if (result && re != null && re.getResult() != null) {
                            Result<Boolean> purchaseData = new Result<Boolean>(true, re.getResult().booleanValue());
                            playerInstance.showData.payStatusResult = purchaseData;
                            callback.onPurchaseData(purchaseData);
                        } else {
                            Result<Boolean> purchaseData = new Result<Boolean>(false, null);
                            playerInstance.showData.payStatusResult = purchaseData;
                            callback.onPurchaseData(purchaseData);
                        }
                    }
                });
    }

    /**
     * Affects only loads started after this call; requests already sent keep the hasCache value
     * they were made with.
     */
    public void setRefreshing(boolean refreshing) {
        if (AndroidInstantRuntime.support($ipChange, "3526")) {
            $ipChange.ipc$dispatch("3526", new Object[]{this, new Boolean(refreshing)});
        } else {
            this.refreshing = refreshing;
        }
    }

    /**
     * Resets LearnManager's index to 0 before sending the request, then delivers the word list or
     * a failure Result to onLearnWordData.
     */
    public void loadLearnWords(String videoId, String showId) {
        if (AndroidInstantRuntime.support($ipChange, "3400")) {
            $ipChange.ipc$dispatch("3400", new Object[]{this, videoId, showId});
            return;
        }
        LearnManager.getInstance().setIndex(0);
        ChildPlayerUtil.requestLearnWord(videoId, showId, new MtopResultCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean result, Object re, MtopTask task, MtopException error) {
                handleResult(result, (HLWBaseMtopPojo) re, task, error);
            }

            // No state or needCallback check here: the listener is called for every response, and
            // nothing is stored on playerInstance.
            public void handleResult(boolean result, HLWBaseMtopPojo<ArrayList<LearnWordQuery>> re, MtopTask task, MtopException error) {
                if (AndroidInstantRuntime.support($ipChange, "3290")) {
                    $ipChange.ipc$dispatch("3290", new Object[]{this, new Boolean(result), re, task, error});
                    return;
                }
                if (result && re != null && re.getResult() != null) {
                    ArrayList<LearnWordQuery> words = (ArrayList<LearnWordQuery>) re.getResult();
                    Result<ArrayList<LearnWordQuery>> wordResult = new Result<ArrayList<LearnWordQuery>>(true, words);
                    callback.onLearnWordData(wordResult);
                } else {
                    Result<ArrayList<LearnWordQuery>> wordResult = new Result<ArrayList<LearnWordQuery>>(false, null);
                    callback.onLearnWordData(wordResult);
                }
            }
        });
    }

    /**
     * Requests lesson data for the course and video; like loadLearnWords, the handler always calls
     * onLessonData, with a failure Result when the flag, body or payload is missing.
     */
    public void loadLesson(String courseId, String videoId) {
        if (AndroidInstantRuntime.support($ipChange, "3402")) {
            $ipChange.ipc$dispatch("3402", new Object[]{this, courseId, videoId});
            return;
        }
        ChildPlayerUtil.requestLessonQuery(courseId, videoId, new MtopResultCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean result, Object re, MtopTask task, MtopException error) {
                handleResult(result, (HLWBaseMtopPojo) re, task, error);
            }

            public void handleResult(boolean result, HLWBaseMtopPojo<LessonQuery> re, MtopTask task, MtopException error) {
                if (AndroidInstantRuntime.support($ipChange, "3364")) {
                    $ipChange.ipc$dispatch("3364", new Object[]{this, new Boolean(result), re, task, error});
                    return;
                }
                if (result && re != null && re.getResult() != null) {
                    LessonQuery lessonQuery = re.getResult();
                    Result<LessonQuery> lessonResult = new Result<LessonQuery>(true, lessonQuery);
                    callback.onLessonData(lessonResult);
                } else {
                    Result<LessonQuery> lessonResult = new Result<LessonQuery>(false, null);
                    callback.onLessonData(lessonResult);
                }
            }
        });
    }

    /**
     * Sends the subject, category and knowledge ids with the finish flag; the response handler
     * reads nothing from the response, so callers get no notice of success or failure.
     */
    public void reportLearnProgress(long subjectId, long categoryId, long knowledgeId, boolean isFinish) {
        if (AndroidInstantRuntime.support($ipChange, "3521")) {
            $ipChange.ipc$dispatch("3521", new Object[]{this, new Long(subjectId), new Long(categoryId), new Long(knowledgeId), new Boolean(isFinish)});
            return;
        }
        ChildPlayerUtil.reportLexueSubject2(subjectId, categoryId, knowledgeId, isFinish, new MtopResultCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean result, Object re, MtopTask task, MtopException error) {
                handleResult(result, (HLWBaseMtopPojo) re, task, error);
            }

            public void handleResult(boolean result, HLWBaseMtopPojo<String> re, MtopTask task, MtopException error) {
                if (AndroidInstantRuntime.support($ipChange, "3367")) {
                    $ipChange.ipc$dispatch("3367", new Object[]{this, new Boolean(result), re, task, error});
                }
            }
        });
    }

}
