package com.youku.onepage.service.detail.playcontinuously;

import androidx.annotation.Keep;

import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.IContainer;
import com.youku.onepage.core.IPageService;

import java.util.ArrayList;
import java.util.Map;

@Keep
public interface PlayContinuouslyService extends IPageService {

    String TAG = "PlayContinuously";

    // 清理播放连续的缓存
    void clearListNodes();

    /**
     * The listener receives each component before it is added and returns an IComponent.
     */
    void setBeforeAddComponentsListener(BeforeAddComponentsListener beforeAddComponentsListener);

    /**
     * 设置页面整体 container，用于播放连续模块
     */
    void setPageContainer(ArrayList<IContainer> allContainers);

    /**
     * @param container 底部推荐模型的容器 更新连播数据的根容器
     */
    void setPageContainerFeedModule(IContainer container);

    /**
     * @param container 更新连播数据的根容器
     */
    void setPageContainer(IContainer container);

    /**
     * 通知下一集需要刷新
     */
    void setDataDirty();

    /**
     * 局部更新
     */
    void setComponentDirty(long fromIndex);

    /**
     * @return IPlayContinuouslyItem
     */
    IPlayContinuouslyItem getCurrentVideoInfo();

    /**
     * @return IPlayContinuouslyItem
     */
    IPlayContinuouslyItem getNextVideoInfo();

    /**
     * 指定当前视频的下一集
     *
     * @param currVid         当前视频 ID
     * @param playlistOfCurr  当前视频列表 ID
     */
    IPlayContinuouslyItem getNextVideoInfo(String currVid, String playlistOfCurr);

    /**
     * 指定当前视频的下一集
     *
     * @param currVid         当前视频 ID
     * @param playlistOfCurr  当前视频列表 ID
     */
    IPlayContinuouslyItem getNextVideoInfo(String currVid, String playlistOfCurr, Map<String, Object> extras);

    /**
     * @return IPlayContinuouslyItem
     */
    IPlayContinuouslyItem getPreVideoInfo();

    /**
     * 指定当前视频的前一集
     *
     * @param currVid        当前视频 ID
     * @param playlistOfCurr 当前视频列表 ID
     * @return IPlayContinuouslyItem
     */
    IPlayContinuouslyItem getPreVideoInfo(String currVid, String playlistOfCurr);

    boolean hasNextVideo();

    /**
     * 指定播放索引 @param index 之前的数据是否能支持
     */
    boolean hasVideoBeforeIndex(String currVid, String playlistOfCurr, int index);


    /**
     * @param vid        视频 vid
     * @param playlistId 视频列表 ID
     */
    IPlayContinuouslyItem getContinuouslyItem(String vid, String playlistId);


    /**
     * @param vid        视频 vid
     * @param playlistId 视频列表 ID
     */
    IPlayContinuouslyItem getContinuouslyItem(String vid, String playlistId, int playMode );

    /**
     * 是否有vid对应的视频
     */
    boolean hasVideo(String vid, String playListId);


    ICurrVidUpdater getCurrVidUpdater();

    /**
     * Hook given each component before it is added; it returns an IComponent.
     */
    interface BeforeAddComponentsListener {
        IComponent handleComponents(IComponent component);
    }

}
