/*
 * Syncs launch-screen operation entries from a server request into a local database table and
 * their images on disk. On a successful response, run reads every stored row and compares the two
 * lists by id. Server entries with no stored match or a different imgUrl are queued for download.
 * Stored entries missing from the server list or past their endTime are marked expired. Every
 * stored row is then deleted and the expired rows' image files removed. A fresh row is then
 * inserted for each non-null server entry before the queued images are downloaded. Files of kept
 * entries stay on disk because their paths depend only on the id.
 */
package com.dalroria.android.home.launchoperation;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.ListUtil;
import com.yc.sdk.util.ChildUtils;
import com.dalroria.android.NetApiService;
import com.dalroria.android.db.room.ChildOperationDatabase;
import com.dalroria.android.db.room.LaunchOperationDao;
import com.dalroria.android.db.room.LocalLaunchOperationResInfoVO;

import java.util.ArrayList;
import java.util.List;

public class LaunchOperationSyncTask implements Runnable {

    @Override
    public void run() {
        ServiceManager.getService(NetApiService.class).getLaunchOperationData().executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<List<LaunchOperationResDTO>>>() {
            @Override
            public void onFinish(boolean success, HLWBaseMtopPojo<List<LaunchOperationResDTO>> data, MtopTask task, MtopException e) {
                // Any failure, null body or null result leaves both the table and the files
                // untouched.
                if (success && data != null && data.getResult() != null) {
                    List<LaunchOperationResDTO> resourceDTOs = data.getResult();
                    List<LocalLaunchOperationResInfoVO> localInfos = new ArrayList<>();
                    List<LocalLaunchOperationResInfoVO> colledVOs = new ArrayList<>();
                    // If the database or its DAO is unavailable, localInfos stays empty, so every
                    // server entry counts as changed and nothing counts as expired; no rows are
                    // written, but images are still downloaded.
                    ChildOperationDatabase database = ChildOperationDatabase.getInstance();
                    LaunchOperationDao dao = null;
                    if (database != null) {
                        dao = database.getLaunchOperationDao();
                        if (dao != null) {
                            localInfos = dao.getAllLaunchOperationInfo();
                        }
                    }
                    // Both comparisons use the rows read before any deletion, so they must run
                    // before deleteStaleEntries.
                    List<LaunchOperationResDTO> changedDtos = new ArrayList<>();
                    collectChanged(resourceDTOs, localInfos, changedDtos);
                    List<LocalLaunchOperationResInfoVO> expiredInfos = new ArrayList<>();
                    collectExpired(resourceDTOs, localInfos, expiredInfos);
                    deleteStaleEntries(localInfos, dao, expiredInfos);
                    // Deletion runs before insertion so the rows written afterwards are those
                    // built from the current server list.
                    saveAndDownload(resourceDTOs, colledVOs, dao, changedDtos);
                }
            }
        });
    }

    /**
     * Inserting happens only when dao is non-null, while downloads of the changed entries run
     * regardless.
     */
    private void saveAndDownload(List<LaunchOperationResDTO> resourceDTOs, List<LocalLaunchOperationResInfoVO> colledVOs, LaunchOperationDao dao, List<LaunchOperationResDTO> changedDtos) {
        if (dao != null) {
            for (LaunchOperationResDTO dto : resourceDTOs) {
                if (dto == null) {
                    continue;
                }
                // The file name prefix is the id plus an underscore, or a bare underscore when id
                // is null; e.g. id 42 gives <image dir>42_launchImage, and a null id gives <image
                // dir>_launchImage.
                String vipString = "_";
                if (dto.id != null) {
                    vipString = dto.id + "_";
                }
                String launchImageFilePath = LaunchOperationPaths.getImageDir() + vipString + "launchImage";
                // Both phone and tablet paths are stored on each row whatever the current device,
                // so a later expiry deletes either copy.
                String launchImageFilePath_pad_hd = LaunchOperationPaths.getPadImageDir() + vipString + "launchImage";

                LocalLaunchOperationResInfoVO newInfo = new LocalLaunchOperationResInfoVO();
                fillLocalInfo(dto, launchImageFilePath, launchImageFilePath_pad_hd, newInfo);
                colledVOs.add(newInfo);
            }
            dao.insert(colledVOs);
        }
        for (LaunchOperationResDTO dto : changedDtos) {
            if (dto == null) {
                continue;
            }
            String imgUrl = dto.imgUrl;
            String imgUrlHd = dto.imgUrlHd;
            String vipString = "_";
            if (dto.id != null) {
                vipString = dto.id + "_";
            }
            // Tablets fetch the hd URL and pass true, phones the normal URL and false, both under
            // the same id-based name used for the stored paths.
            if (ChildUtils.isTablet()) {
                LaunchOperationUtil.downloadResource(imgUrlHd, vipString + "launchImage", true);
            } else {
                LaunchOperationUtil.downloadResource(imgUrl, vipString + "launchImage", false);
            }

        }
    }

    /**
     * Removes every stored row, not only the expired ones, while image files are deleted only for
     * expired entries; unchanged entries keep their files and get their rows back from
     * saveAndDownload.
     */
    private void deleteStaleEntries(List<LocalLaunchOperationResInfoVO> localInfos, LaunchOperationDao dao, List<LocalLaunchOperationResInfoVO> expiredInfos) {
        if (dao != null && !ListUtil.isEmpty(localInfos)) {
            dao.deleteAll(localInfos);
        }
        for (LocalLaunchOperationResInfoVO localInfo : expiredInfos) {
            FileUtils2.deleteFile(localInfo.imageSavePath);
            FileUtils2.deleteFile(localInfo.padImageSavePath);
        }
    }

    /**
     * A local entry is expired when its id is absent from the server list. It is also expired when
     * the current time is past its inclusive endTime, even if the id is still served.
     */
    private void collectExpired(List<LaunchOperationResDTO> resourceDTOs, List<LocalLaunchOperationResInfoVO> localInfos, List<LocalLaunchOperationResInfoVO> expiredInfos) {
        for (LocalLaunchOperationResInfoVO vo : localInfos) {
            boolean expired = true;
            for (LaunchOperationResDTO dto : resourceDTOs) {
                if (vo.operationId == dto.id) {
                    expired = false;
                    break;
                }
            }
            if (expired) {
                expiredInfos.add(vo);
            } else {
                long now = System.currentTimeMillis();
                // A null endTime also counts as expired here, so such an entry loses its files
                // even while the server still lists it.
                if (vo.endTime != null && now <= vo.endTime) {
                    continue;
                }
                expiredInfos.add(vo);
            }
        }
    }

    /**
     * A server entry is changed when no stored row shares its id, or when the first matching row's
     * imgUrl differs; a null stored imgUrl counts as unchanged only if the server's is null too.
     * Only imgUrl is compared, so changes to other fields are saved to the row but trigger no
     * download.
     */
    private void collectChanged(List<LaunchOperationResDTO> resourceDTOs, List<LocalLaunchOperationResInfoVO> localInfos, List<LaunchOperationResDTO> changedDtos) {
        for (LaunchOperationResDTO dto : resourceDTOs) {
            boolean changed = true;
            for (LocalLaunchOperationResInfoVO localInfo : localInfos) {
                if (localInfo.operationId != dto.id) {
                    continue;
                }
                changed = localInfo.imgUrl == null ? dto.imgUrl != null : !localInfo.imgUrl.equals(dto.imgUrl);
                break;
            }
            if (changed) {
                changedDtos.add(dto);
            }
        }
    }

    /**
     * Copies the server fields onto the row along with the two computed image paths; imgUrl is
     * kept so the next sync can detect a changed image.
     */
    private void fillLocalInfo(LaunchOperationResDTO dto, String launchImageFilePath, String launchImageFilePath_pad_hd,
                               LocalLaunchOperationResInfoVO newInfo) {
        newInfo.operationId = dto.id;
        newInfo.imageSavePath = launchImageFilePath;
        newInfo.padImageSavePath = launchImageFilePath_pad_hd;
        newInfo.imgUrl = dto.imgUrl;
        newInfo.startTime = dto.startTime;
        newInfo.jumpUrl = dto.jumpUrl;
        newInfo.endTime = dto.endTime;
        newInfo.sort = dto.sort;
        newInfo.type = dto.type;
        newInfo.countDownTime = dto.countDownTime;
    }
}
