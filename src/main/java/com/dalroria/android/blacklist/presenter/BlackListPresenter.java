/*
 * Drives the blacklist screen's loading and removal work and reports every outcome only by posting
 * message codes to the Handler given to the constructor. loadBlacklist fetches through
 * ChildApiService and posts 1 with the parsed BlackListResDto, or 2 on failure. submitBlacklist
 * converts a whole list on a pool thread and asks BlackListManager to remove the entries, posting
 * 5 or 6. submitItemAt does the same for one list position and posts 3 carrying that position, or
 * 4. toRecommends turns items into BlackRecommendDTO type and id pairs for both removal paths.
 * Every post is skipped while the handler is null.
 */
package com.dalroria.android.blacklist.presenter;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.buss.picturebook.presenter.BasePresenter2;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.module.common.blacklist.BlackRecommendDTO;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.sdk.business.black.OnOperatingBlackRecommendListener;
import com.dalroria.android.blacklist.dto.BlackListItemDto;
import com.dalroria.android.blacklist.dto.BlackListResDto;
import com.dalroria.android.mtop.ChildApiService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BlackListPresenter extends BasePresenter2<IBlackListPresentView> {
    private static transient IpChange $ipChange;
    private static final String TAG = "a";
    /**
     * The only channel back to the caller; messages are handled on whatever looper this Handler
     * belongs to, whichever thread the result arrives on.
     */
    private Handler mHandler;

    public BlackListPresenter(Handler handler) {
        this.mHandler = handler;
    }

    public void loadBlacklist(String entityType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25496")) {
            change.ipc$dispatch("25496", new Object[]{this, entityType});
            return;
        }
        // The outcome arrives in onFinish, whose data is cast to a fastjson JSONObject, so a
        // response object of any other type would throw ClassCastException there.
        ServiceManager.getService(ChildApiService.class).getBlacklist(entityType).executeWithCallback(null, new MtopResultCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean success, Object data, MtopTask mtopTask, MtopException mtopException) {
                handleResult(success, (JSONObject) data, mtopTask, mtopException);
            }

            // Posts message 1 with the parsed list on success, message 2 on any failure
            public void handleResult(boolean success, JSONObject result, MtopTask mtopTask, MtopException mtopException) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25457")) {
                    change.ipc$dispatch("25457", new Object[]{this, success, result, mtopTask, mtopException});
                } else if (success) {
                    if (result != null) {
                        try {
                            // The fastjson object is turned back into text so the org.json-based
                            // parser can read it. resDto is null when the response has no
                            // blackList, and message 1 still carries that null.
                            BlackListResDto resDto = BlackListResDto.deserialize(result.toJSONString());
                            if (BlackListPresenter.this.mHandler != null) {
                                BlackListPresenter.this.mHandler.obtainMessage(1, resDto).sendToTarget();
                            }
                        } catch (JSONException e) {
                            if (BlackListPresenter.this.mHandler != null) {
                                BlackListPresenter.this.mHandler.sendEmptyMessage(2);
                            }
                        }
                    } else if (BlackListPresenter.this.mHandler != null) {
                        BlackListPresenter.this.mHandler.sendEmptyMessage(2);
                    }
                } else if (BlackListPresenter.this.mHandler != null) {
                    BlackListPresenter.this.mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    public void submitBlacklist(final List<BlackListItemDto> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25491")) {
            change.ipc$dispatch("25491", new Object[]{this, list});
            return;
        }
        // Runs on AsyncTask's shared pool, so the conversion and the BlackListManager call happen
        // off the caller's thread. The list is read there, so it should not be changed while the
        // task is pending.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (!AndroidInstantRuntime.support(change1, "25508")) {
                    // A null or empty list ends the task without posting any message.
                    if (ListUtil.isEmpty(list)) {
                        return;
                    }
                    ArrayList<BlackRecommendDTO> recommends = BlackListPresenter.this.toRecommends(list);
                    // When no item converts, because of an unknown type or a missing id, nothing
                    // is sent and no message is posted.
                    if (!ListUtil.isEmpty(recommends)) {
                        // The removal result comes back through the listener: 5 for success, 6 for
                        // failure.
                        BlackListManager.getInstance().batchRemoveBlack(recommends, new OnOperatingBlackRecommendListener() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onOperatingResult(boolean success) {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "25484")) {
                                    change.ipc$dispatch("25484", new Object[]{this, success});
                                } else if (success) {
                                    if (BlackListPresenter.this.mHandler != null) {
                                        BlackListPresenter.this.mHandler.sendEmptyMessage(5);
                                    }
                                } else if (BlackListPresenter.this.mHandler != null) {
                                    BlackListPresenter.this.mHandler.sendEmptyMessage(6);
                                }
                            }
                        });
                    }
                } else {
                    change1.ipc$dispatch("25508", new Object[]{this});
                }
            }
        });
    }

    /**
     * Builds one BlackRecommendDTO per convertible item, in list order. An item is dropped when
     * its type is unknown or its nested DTO is null, and a show item also when its showId is
     * empty. Example: a show with showId "s1" followed by a picturebook with a null DTO gives one
     * entry, (show, s1).
     */
    ArrayList<BlackRecommendDTO> toRecommends(List<BlackListItemDto> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25492")) {
            return (ArrayList) change.ipc$dispatch("25492", new Object[]{this, list});
        }
        ArrayList<BlackRecommendDTO> recommends = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Object element = list.get(i);
            if (element instanceof BlackListItemDto) {
                BlackListItemDto blackListItemDto = (BlackListItemDto) element;
                if (TextUtils.equals("show", blackListItemDto.entityType)) {
                    if (!(blackListItemDto.showDTO == null || TextUtils.isEmpty(blackListItemDto.showDTO.showId))) {
                        BlackRecommendDTO blackRecommendDTO = new BlackRecommendDTO();
                        blackRecommendDTO.entityType = "show";
                        blackRecommendDTO.entityId = blackListItemDto.showDTO.showId;
                        recommends.add(blackRecommendDTO);
                    }
                } else if (TextUtils.equals("bookseries", blackListItemDto.entityType)) {
                    if (blackListItemDto.bookSerieDTO != null) {
                        BlackRecommendDTO blackRecommendDTO = new BlackRecommendDTO();
                        blackRecommendDTO.entityType = "bookseries";
                        // Numeric ids are turned into strings with String.valueOf, as are
                        // picturebook and star ids below.
                        blackRecommendDTO.entityId = String.valueOf(blackListItemDto.bookSerieDTO.bookSerieId);
                        recommends.add(blackRecommendDTO);
                    }
                } else if (TextUtils.equals("picturebook", blackListItemDto.entityType)) {
                    if (blackListItemDto.pictureBookDTO != null) {
                        BlackRecommendDTO blackRecommendDTO = new BlackRecommendDTO();
                        blackRecommendDTO.entityType = "picturebook";
                        blackRecommendDTO.entityId = String.valueOf(blackListItemDto.pictureBookDTO.bookId);
                        recommends.add(blackRecommendDTO);
                    }
                } else if (TextUtils.equals("star", blackListItemDto.entityType) && blackListItemDto.childStarBasicDTO != null) {
                    BlackRecommendDTO blackRecommendDTO = new BlackRecommendDTO();
                    blackRecommendDTO.entityType = "star";
                    blackRecommendDTO.entityId = String.valueOf(blackListItemDto.childStarBasicDTO.id);
                    recommends.add(blackRecommendDTO);
                }
            }
        }
        return recommends;
    }

    /**
     * Acts only when the list is non-empty, i is below its size and the element there is a
     * BlackListItemDto rather than a SearchComponentEntity. A negative i is not checked and makes
     * list.get throw. This method runs on the caller's thread.
     */
    public void submitItemAt(final int i, List list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25499")) {
            change.ipc$dispatch("25499", new Object[]{this, i, list});
        } else if (!ListUtil.isEmpty(list) && i < list.size() && !(list.get(i) instanceof SearchComponentEntity)) {
            ArrayList<BlackListItemDto> arrayList = new ArrayList<>();
            if (list.get(i) instanceof BlackListItemDto) {
                arrayList.add((BlackListItemDto) list.get(i));
            }
            // Unlike submitBlacklist, the converted list is not checked for emptiness, so
            // BlackListManager can receive an empty list when the item has no usable id.
            if (!ListUtil.isEmpty(arrayList)) {
                BlackListManager.getInstance().batchRemoveBlack(toRecommends(arrayList), new OnOperatingBlackRecommendListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onOperatingResult(boolean success) {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "25534")) {
                            change1.ipc$dispatch("25534", new Object[]{this, success});
                        } else if (success) {
                            if (BlackListPresenter.this.mHandler != null) {
                                // The position goes in arg1 so the receiver knows which row was
                                // removed; arg2 is 0.
                                BlackListPresenter.this.mHandler.obtainMessage(3, i, 0).sendToTarget();
                            }
                        } else if (BlackListPresenter.this.mHandler != null) {
                            BlackListPresenter.this.mHandler.sendEmptyMessage(4);
                        }
                    }
                });
            }
        }
    }
}
