/*
 * Presents the user's works list and its deletion, merging server pages with local upload tasks.
 * The constructor registers an upload callback with the UploadManager singleton and, when the
 * login service reports its passport initialised, resumes uploads from the database;
 * unRegisterCallback removes that callback again. onPageChange fetches a page from the server and,
 * on page 1 only, appends local upload records for the current tourist id before handing the
 * combined list to the view. Deletions reply through Handler messages 601 or 602 with the position
 * in the message Bundle. Upload step 4 or any upload finish reloads the works fragment.
 */
package com.yc.module.common.usercenter.contract;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.yc.foundation.framework.interfaces.ILogin;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.module.common.CommonSdkApiService;
import com.yc.module.common.usercenter.ChildUserCenterWorksFragment;
import com.yc.module.common.usercenter.dto.DeleteUserWorksResultDTO;
import com.yc.module.common.usercenter.dto.UserWorksPageInfoDTO;
import com.yc.module.dub.dto.UploadResultDTO;
import com.yc.module.simplebase.dto.UserWorksVideoDTO;
import com.yc.module.upload.UploadManager;
import com.yc.module.upload.callback.UploadTaskCallBackAdapter;
import com.yc.module.upload.constant.UploadErrorCode;
import com.yc.module.upload.db.ChildUploadDatabase;
import com.yc.module.upload.entity.UploadRecordItem;
import com.yc.module.upload.task.UploadTask;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.service.IAccount;

import java.util.ArrayList;
import java.util.List;

public class ChildWorksPresenter extends BasePresenter2<IChildUserCenterBaseView> {

    private static final String TAG = "d";
    private Handler mHandler;

    public ChildWorksPresenter(Handler handler) {
        this.mHandler = handler;
        // The singleton keeps this callback, and through it this presenter, until
        // unRegisterCallback removes it.
        UploadManager.getInstance().addCallback(mUploadCallBack);
        ILogin loginService = ServiceManager.getService(ILogin.class);
        if (loginService != null) {
            // If the login service is absent or its passport is not initialised, stored uploads
            // are not resumed here.
            if (loginService.isPassportInit()) {
                UploadManager.getInstance().resumeFromDatabase();
            }
        }
    }

    @Override
    public void onPageChange(int currentPage, int pageSize) {
        if (SdkServiceLocator.isLogin()) {
            ServiceManager.getService(CommonSdkApiService.class).getUserWorks(currentPage, pageSize).executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<UserWorksPageInfoDTO>>() {
                @Override
                public void onFinish(boolean success, HLWBaseMtopPojo<UserWorksPageInfoDTO> data, MtopTask task, MtopException e) {
                    // Returns early when no view is attached at response time, so nothing is built
                    // or delivered.
                    if (view == null) return;
                    String touristId = ServiceManager.getService(IAccount.class).getYtid();
                    // Server items come first, then local upload tasks, which are queried only for
                    // page 1.
                    List<UserWorksVideoDTO> allVideoTaskList = new ArrayList<>();
                    List<UserWorksVideoDTO> localData = new ArrayList<>();
                    //只在第一页显示上传数据
                    if (currentPage == 1) {
                        //获取本地数据
                        localData = ChildUploadDatabase.getInstance().uploadTaskDao().findUserWorks(touristId, 3);
                    }
                    UserWorksPageInfoDTO infoDTO = null;
                    if (success && data != null && data.getResult() != null) {
                        infoDTO = data.getResult();
                    }

                    // A failed or empty response becomes a single ended page, so the view still
                    // receives local uploads instead of an error. Example: if page 1 fails while
                    // two uploads are stored locally, the view gets endPage true, totalPage 1 and
                    // those two tasks.
                    if (infoDTO == null) {
                        infoDTO = new UserWorksPageInfoDTO();
                        infoDTO.endPage = true;
                        infoDTO.totalPage = 1;
                        infoDTO.pageIndex = 1;
                    } else {
                        //添加服务器数据
                        if (!ListUtil.isEmpty(infoDTO.data)) {
                            allVideoTaskList.addAll(infoDTO.data);
                        }
                    }
                    //添加本地数据
                    allVideoTaskList.addAll(localData);
                    infoDTO.data = allVideoTaskList;
                    view.onGetDataSuccess("video", infoDTO);
                }
            });
        } else {
            // Without login no request is made and the view receives a failure for "video" at
            // once.
            view.onGetDataFail("video",false);
        }
    }

    @Override
    public void removeItem(List dataSouce, int position) {
        // An empty list does nothing. Otherwise position must be in range.
        if (!ListUtil.isEmpty(dataSouce)) {
            Object item = dataSouce.get(position);
            if (item instanceof UserWorksVideoDTO) {
                UserWorksVideoDTO dto = (UserWorksVideoDTO) item;
                // A local entry is removed from the upload table by taskId and reports 601 at once
                // on the caller's thread, whatever the outcome of the delete.
                if (dto.local) {
                    //删除本地数据
                    ChildUploadDatabase.getInstance().uploadTaskDao().deleteByTaskId(dto.taskId);
                    sendResult(601, position);
                } else {
                    //删除网络数据
                    final String videoId = dto.videoId;
                    ServiceManager.getService(CommonSdkApiService.class).deleteUserWorks(videoId).executeWithCallback(null, new MtopResultCallback<DeleteUserWorksResultDTO>() {
                        @Override
                        public void onFinish(boolean success, DeleteUserWorksResultDTO data, MtopTask task, MtopException e) {
                            int result;
                            // A server delete counts as success only if the returned id string
                            // contains the videoId. A failed call, a null result or a null id
                            // gives 602.
                            if (success && data != null && data.id != null && data.id.contains(videoId)) {
                                result = 601;
                            } else {
                                result = 602;
                            }
                            sendResult(result, position);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void unRegisterCallback() {
        super.unRegisterCallback();
        UploadManager.getInstance().removeCallback(mUploadCallBack);
    }

    /**
     * The position travels in the message's data Bundle under "position", not in arg1.
     */
    private void sendResult(int what, int position) {
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = what;
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    private void reloadWorks() {
        // Reloads only when the view is the works fragment. For any other view, upload events
        // change nothing shown.
        if (view instanceof ChildUserCenterWorksFragment) {
            ((ChildUserCenterWorksFragment) view).reloadData();
        }
    }

    private UploadTaskCallBackAdapter mUploadCallBack = new UploadTaskCallBackAdapter() {

        @Override
        public void onStep(int step, UploadRecordItem uploadRecordItem) {
            super.onStep(step, uploadRecordItem);
            // Only step 4 triggers a reload. Other steps run just the adapter's own handling.
            if (step == 4) {
                //刷新列表
                reloadWorks();
            }
        }

        @Override
        public void onFinish(UploadTask task, boolean isOk, UploadRecordItem uploadRecordItem, UploadErrorCode e, UploadResultDTO result) {
            super.onFinish(task, isOk, uploadRecordItem, e, result);
            // Reloads on every finish, whether or not the upload succeeded.
            reloadWorks();
        }

        @Override
        public void uploadProgress(UploadRecordItem uploadRecordItem) {
        }
    };

    /**
     * Clearing is not supported for works, so this call does nothing.
     */
    @Override
    public void clearBlacklist(int audioType, List list) {

    }
}
