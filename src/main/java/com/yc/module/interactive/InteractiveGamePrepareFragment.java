/*
 * Runs the screen shown before an interactive game, where the user picks a material from a
 * horizontal snapping carousel, can open a five-column sticker panel, and starts the game. The
 * host must call setInteractiveInfo before loadData, because initData reads the stored detail DTO
 * and fills both adapters built in initView. A tap or the start button goes through startGame. It
 * runs prepareTemplate on InteractiveGameRecorder, downloads material with progress when needed,
 * and then doPrepareGame runs start and the callback on a pool thread. mCurrentIpPosition and
 * mCurrentStickerId hold the selection shared by these paths. mHandler moves work from download
 * and pool threads back to the main looper.
 */
package com.yc.module.interactive;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;
import com.yc.module.interactive.adapter.InteractiveGameInfoAdapter;
import com.yc.module.interactive.adapter.vh.IPSelectItemVH;
import com.yc.module.interactive.adapter.vh.StickersItemVH;
import com.yc.module.interactive.adapter.vh.StickersTitleVH;
import com.yc.module.interactive.dto.ChildStickerDTO;
import com.yc.module.interactive.dto.CoProductionGameConfigDTO;
import com.yc.module.interactive.dto.CoProductionGameMaterialDTO;
import com.yc.module.interactive.dto.GameDetailResDTO;
import com.yc.module.interactive.widget.IpSelectPageSnapHelper;
import com.yc.module.simplebase.holder.EmptyViewHolder;
import com.yc.module.simplebase.speech.TtsManager;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.RouteItemClickAdapter;
import com.yc.sdk.base.adapter.SingleTypeMapper;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.base.fragment.ChildBaseDataFragment;
import com.yc.sdk.business.cashier.ICashier;
import com.yc.sdk.business.cashier.ProductDTO;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.util.DrawableAnimationHelper;
import com.yc.sdk.widget.ChildGridLayoutManager;
import com.yc.sdk.widget.ChildRecyclerView;
import com.yc.sdk.widget.ChildTextView;

import java.util.ArrayList;
import java.util.List;

public class InteractiveGamePrepareFragment extends ChildBaseDataFragment implements View.OnClickListener {
    private static final String TAG = "InteractiveTag";
    /**
     * Compared against material.mode. Only "charges" combined with purchaseStatus false locks a
     * material, and every other mode value counts as playable.
     */
    public static final String ModeFree = "free";
    public static final String ModeCharges = "charges";
    /**
     * Used by the IP list decoration: a list with fewer than MIN_CAROUSEL_ITEM_COUNT + 1 (3) items
     * gets centering offsets instead of plain padding.
     */
    public static final int MIN_CAROUSEL_ITEM_COUNT = 2;


    /**
     * Only stores references and does no UI work, so it must run before loadData or reloadData.
     * The recorder is later used without null checks in the start and sticker paths, and isIpOnly
     * equal to 1 switches initIpSelectData from the carousel to a single material.
     */
    public void setInteractiveInfo(long mGameId, GameDetailResDTO gameAllDTO, GameFragmentCallback mGameFragmentCallback, InteractiveGameRecorder mInteractiveManager
            , long templateId, long isIpOnly) {
        this.mGameId = mGameId;
        this.mGameFragmentCallback = mGameFragmentCallback;
        this.mGameDetailResDTO = gameAllDTO;
        this.mInteractiveManager = mInteractiveManager;
        this.mTemplateId = templateId;
        this.isIpOnly = isIpOnly;
    }

    // -1 表示没有选中任何一个ip
    private int mCurrentIpPosition = -1;

    private long mGameId;

    /**
     * 当前选中的贴纸
     */
    private long mCurrentStickerId;

    /**
     * 贴纸列表
     */
    private CommonAdapter mStickersAdapter;


    private InteractiveGameInfoAdapter mIpSelectAdapter;

    private ConstraintLayout mRootView;
    private TUrlImageView ivGameTitle;
    private TUrlImageView ivGameBg;
    private ImageView ivGameStart;
    private ImageView ivGameStickers;
    private ChildTextView tvGameStickers;

    private ImageView ivIpSelectTitle;
    private ImageView ivLoadIcon;
    private ChildRecyclerView rvSelectList;
    private ChildRecyclerView rvTools;
    private View rvToolsBg;
    private ProgressBar pbDownloadProgressBar;
    private ChildTextView tvProgressTips;
    private Group ipGameGroup;
    private Group ipSelectGroup;
    private Group loadGroup;
    private ChildGridLayoutManager mGridLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private GameFragmentCallback mGameFragmentCallback;
    private GameDetailResDTO mGameDetailResDTO;
    // 底层游戏的相关操作
    private InteractiveGameRecorder mInteractiveManager;

    private IpSelectPageSnapHelper mIpSelectPageSnapHelper;
    /**
     * Kept so stickerToolsAnimator can ignore a new toggle while the previous slide is still
     * running.
     */
    private AnimatorSet animatorSet;
    private long mTemplateId;
    /**
     * Bound to the main looper; every UI change made from download callbacks or pool work is
     * posted here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by startGame before the null and purchase checks, so it can hold a locked material or
     * null.
     */
    private CoProductionGameMaterialDTO startIpDTO;
    /**
     * Only the value 1 enables single-material mode; any other value uses the carousel.
     */
    private long isIpOnly;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        pageFrame.enableStateView(false);
    }

    @Override
    public void initView() {
        mRootView = findById(R.id.root_view);
        ivGameTitle = findById(R.id.ivGameTitle);
        ivIpSelectTitle = findById(R.id.ivIpSelectTitle);
        ivGameBg = findById(R.id.ivGameBg);
        ivGameStart = findById(R.id.ivGameStart);
        ivGameStickers = findById(R.id.ivGameStickers);
        tvGameStickers = findById(R.id.tvGameStickers);
        // The root view shares this onClick, but its id matches no branch, so a tap on it does
        // nothing there.
        mRootView.setOnClickListener(this);
        ivGameStart.setOnClickListener(this);
        ivGameStickers.setOnClickListener(this);
        tvGameStickers.setOnClickListener(this);
        pbDownloadProgressBar = findById(R.id.pbMaterialDownload);
        tvProgressTips = findById(R.id.tvProcessTips);
        ipGameGroup = findById(R.id.ipGameGroup);
        ipSelectGroup = findById(R.id.ipSelectGroup);
        loadGroup = findById(R.id.loadGroup);

        // The sticker entry points are hidden below Android N, so the panel cannot be opened on
        // those versions.
        if (InteractiveGameRecorder.isBelowAndroidN()) {
            // 小于7.0的进不去
            tvGameStickers.setVisibility(View.GONE);
            ivGameStickers.setVisibility(View.GONE);
        }

        ivLoadIcon = findById(R.id.ivLoadIcon);
        // This drawable is later started in startGame and stopped in hideLoadGroup through
        // DrawableAnimationHelper.
        ServiceManager.getService(IResourceService.class).setLoadingViewDrawable(ivLoadIcon, getResources());
        // Both adapters are created here and filled later by initData, so loadData must not run
        // before initView.
        initIpSelectList();
        initStickersList();
    }

    /**
     * 初始化贴纸列表
     */
    private void initStickersList() {
        rvTools = findById(R.id.rvTools);
        rvToolsBg = findById(R.id.rvToolsBg);
        rvToolsBg.setOnClickListener(this);
        mStickersAdapter = new CommonAdapter(getContext(), getToolsDataViewHolderMapping());
        mStickersAdapter.setTag(this);
        mGridLayoutManager = new ChildGridLayoutManager(getActivity(), 5);
        // The title String spans all 5 columns and each sticker takes one, so stickers start on
        // the row below the title.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mStickersAdapter.getItem(position) instanceof String) {
                    return 5; // 五列
                } else {
                    return 1;
                }
            }
        });
        rvTools.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every cell gets 15dp on its left and 18dp below; the first column gets the same
                // left gap.
                outRect.left = ScreenUtils.dip2px(15);
                outRect.bottom = ScreenUtils.dip2px(18);
            }
        });

        mStickersAdapter.setOnItemClickListener(new RouteItemClickAdapter() {
            @Override
            public void onItemClick(BaseAdapterItem adapterItem, int position) {
                if (DeviceUtil.isFastClick()) {
                    return;
                }
                if (adapterItem.getContent() instanceof ChildStickerDTO) {
                    ChildStickerDTO sticker = (ChildStickerDTO) adapterItem.getContent();
                    // The position counts the title at 0, so the blank sticker at position 1
                    // reports "sticker.0_1" and position 7 reports "sticker.1_2".
                    int row = position / 5;
                    int column = position % 5;
                    String eventValue = "sticker." + row + "_" + column;
                    reportClick("click_sticker", eventValue);

                    // The click is still reported before this check; re-tapping the current
                    // sticker then does nothing more.
                    if (sticker.id == mCurrentStickerId) {
                        return;
                    }

                    // A sticker already on disk is parsed right away; otherwise doDownloadSticker
                    // parses it once the download succeeds.
                    if (checkStickerFile(sticker)) {
                        doParseSticker(sticker);
                    } else {
                        doDownloadSticker(sticker);
                    }
                }
            }
        });
        rvTools.setNeedEnterAnimator(false);
        rvTools.setLayoutManager(mGridLayoutManager);
        rvTools.setAdapter(mStickersAdapter);
    }

    private void reportClick(String eventId, String eventValue) {
        if (getActivity() instanceof InteractiveGameActivity) {
            ((InteractiveGameActivity) getActivity()).reportClick(eventId, eventValue);
        }
    }

    /**
     * 在后台解析贴纸资源，并在主线程标记为选中
     */
    private void doParseSticker(ChildStickerDTO sticker) {
        // Loading runs on the pool, and the selection post below is queued at the same time. The
        // grid can show the new sticker as selected before loadSticker finishes, and the two steps
        // are not ordered against each other.
        ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mInteractiveManager.loadSticker(sticker.id, sticker.stickerZipUrl);
            }
        });

        // 通知UI贴纸被选中
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCurrentStickerId = sticker.id;
                mStickersAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 下载当前要更换的贴纸资源
     */
    private void doDownloadSticker(ChildStickerDTO sticker) {
        // Without a network only a tip is shown; the selection stays unchanged.
        if (!DeviceUtil.hasInternet()) {
            ChildUtils.showTips(R.string.child_tips_no_network);
            return;
        }
        mInteractiveManager.downloadSticker(sticker.stickerZipUrl, new DownloadListener() {
            @Override
            public void onDownloadStateChange(String url, boolean isDownloading) {

            }

            @Override
            public void onDownloadError(String url, int errorCode, String errorMsg) {
                Logger2.debug("onDownloadError: " + url + "  " + errorMsg + " " + errorCode);
            }

            @Override
            public void onDownloadProgress(int process) {
            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                Logger2.debug(TAG, "doDownloadSticker onDownloadFinish " + url + " " + filePath);
            }

            @Override
            public void onFinish(boolean status) {
                Logger2.debug(TAG, "onFinish:" + status);
                // On success it parses only while the activity is still alive; on failure only a
                // tip is posted, and mCurrentStickerId keeps its old value.
                if (status) {
                    // 下载完成,开始解析，
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        doParseSticker(sticker);
                    }
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ChildUtils.showTips("贴纸下载失败!");
                        }
                    });
                }
            }

            @Override
            public void onNetworkLimit(int status, Param param, NetworkLimitCallback callback) {

            }
        });
    }

    /**
     * 返回ViewType对应的ViewHolder映射关系
     */
    private ViewTypeMapper getToolsDataViewHolderMapping() {
        // String items map to the title holder and ChildStickerDTO items to the sticker holder;
        // anything else gets an empty holder.
        return new ViewTypeMapper() {
            @Override
            public Class<? extends BaseAdapterItem> resolveHolderClass(Object object) {
                if (object instanceof String) {
                    return StickersTitleVH.class;
                } else if (object instanceof ChildStickerDTO) {
                    return StickersItemVH.class;
                }
                return EmptyViewHolder.class;
            }
        };
    }

    private void initIpSelectList() {
        rvSelectList = findById(R.id.rvIpSelectList);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSelectList.setLayoutManager(mLinearLayoutManager);
        rvSelectList.setNeedEnterAnimator(false);
        // The snap helper turns horizontal scrolling into page changes and reports them through
        // onPageSelected below.
        mIpSelectPageSnapHelper = new IpSelectPageSnapHelper();
        mIpSelectPageSnapHelper.attachToRecyclerView(rvSelectList);
        mIpSelectPageSnapHelper.setOnPageChangeListener(new IpSelectPageSnapHelper.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // The index is an adapter position: it is converted for mCurrentIpPosition, while
                // getItem below reads the adapter by the raw index.
                mCurrentIpPosition = mIpSelectAdapter.getDataIndex(index);
                Logger2.debug(TAG, "onIpPageSelected index:" + index + " realPosition:" + mCurrentIpPosition);
                if (mIpSelectAdapter != null) {
                    CoProductionGameMaterialDTO materialDTO = (CoProductionGameMaterialDTO) mIpSelectAdapter.getItem(index);
                    if (materialDTO != null) {
                        // The start button is activated for free or purchased materials and
                        // deactivated for a charged one that is not bought.
                        if (ModeCharges.equals(materialDTO.mode)) {
                            if (!materialDTO.purchaseStatus) {
                                // 付费且未购买，开始游戏不能点击
                                ivGameStart.setActivated(false);
                            } else {
                                ivGameStart.setActivated(true);
                            }
                        } else {
                            ivGameStart.setActivated(true);
                        }
                        // Each page change swaps the background to that material's cover; hideIpBg
                        // hides it again.
                        ivGameBg.setVisibility(View.VISIBLE);
                        ivGameBg.setImageUrl(materialDTO.coverImg);
                    }
                }
            }
        });
        rvSelectList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int padding = ScreenUtils.dip2px(7);
                // With 1 or 2 items the first item gets a left offset that centers it. For
                // example, a 1080px container and a 558px item give (1080 - 558) / 2 = 261px. If
                // the layout width is not positive, as with MATCH_PARENT or WRAP_CONTENT, 186dp is
                // used as the item width.
                if (mIpSelectAdapter != null && mIpSelectAdapter.getItemCount() < MIN_CAROUSEL_ITEM_COUNT + 1) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        int containerWidth = parent.getWidth();
                        int currentWidth = 0;
                        if (view.getLayoutParams().width > 0) {
                            currentWidth = view.getLayoutParams().width;
                        }
                        if (currentWidth > 0) {
                            outRect.set((containerWidth - currentWidth) / 2, 0, padding, 0);
                        } else {
                            outRect.set((containerWidth - ScreenUtils.dip2px(186)) / 2, 0, padding, 0);
                        }
                    } else if (mIpSelectAdapter.getItemCount() == MIN_CAROUSEL_ITEM_COUNT) {
                        int containerWidth = parent.getWidth();
                        int currentWidth = 0;
                        if (view.getLayoutParams().width > 0) {
                            currentWidth = view.getLayoutParams().width;
                        }
                        if (currentWidth > 0) {
                            outRect.set(padding, 0, (containerWidth - currentWidth) / 2, 0);
                        } else {
                            outRect.set(padding, 0, (containerWidth - ScreenUtils.dip2px(186)) / 2, 0);
                        }
                    } else {
                        outRect.set(padding, 0, padding, 0);
                    }
                } else {
                    outRect.set(padding, 0, padding, 0);
                }
            }
        });
        rvSelectList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private final float maxScaleOffset = 0.7f;
            private final float minScaleOffset = 0.3f;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Each child is scaled by its distance from the list center: 1 - 0.3 * min(d, 0.7
                // * center) / (0.7 * center). With a 1000px width, the limit is 350px. A child
                // 175px off center scales to 0.85, and any child 350px or more away stays at 0.7.
                // This only runs on scroll events.
                int width = recyclerView.getWidth() - 0;
                float center = width / 2.0f;
                float maxDistance = center * maxScaleOffset;
                float minDistance = 0.0f;
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View view = recyclerView.getChildAt(i);
                    float childCenter = (recyclerView.getLayoutManager().getDecoratedRight(view) + recyclerView.getLayoutManager().getDecoratedLeft(view)) / 2.0f;
                    float childScale = 1.0f - minScaleOffset * (Math.min(maxDistance, Math.abs(center - childCenter)) - minDistance) / (maxDistance - minDistance);
                    view.setScaleX(childScale);
                    view.setScaleY(childScale);
                }
            }
        });
        mIpSelectAdapter = new InteractiveGameInfoAdapter(getActivity(), new SingleTypeMapper<>(IPSelectItemVH.class));
        mIpSelectAdapter.setOnItemClickListener(new RouteItemClickAdapter() {
            @Override
            public void onItemClick(BaseAdapterItem adapterItem, int position) {
                if (adapterItem.getContent() instanceof CoProductionGameMaterialDTO) {
                    CoProductionGameMaterialDTO materialDTO = (CoProductionGameMaterialDTO) adapterItem.getContent();
                    // 判断是否付费，如果已经付费直接进入开始游戏，否则跳转到付费界面
                    if (ModeCharges.equals(materialDTO.mode) && !materialDTO.purchaseStatus) {
                        if (materialDTO.product != null && getActivity() != null
                                && !TextUtils.isEmpty(materialDTO.product.cashierUrl)) {
                            TtsManager.getInstance().stopTTS();
                            TtsManager.getInstance().playTTS(getString(R.string.interactive_game_pay));

                            // In this branch the JSON in the cashierUrl "params" query parameter
                            // goes to goPay; otherwise the cashier URL itself is routed.
                            if (SdkServiceLocator.isXXYK()) {
                                Uri uri = Uri.parse(materialDTO.product.cashierUrl);
                                String queryParameter = uri.getQueryParameter("params");
                                goPay(queryParameter);
                            } else {
                                RouterUtils.routeWithFlow(getActivity(), materialDTO.product.cashierUrl, 3, null, false);
                            }
                        }

                    } else {
                        // A playable material becomes the current one by data index and starts
                        // immediately, without waiting for a page change.
                        mCurrentIpPosition = mIpSelectAdapter.getDataIndex(position);
                        startGame();
                    }
                    // The model click is reported for every tapped material, whether it paid,
                    // started or did nothing.
                    String eventValue = "parkour_model." + materialDTO.templateId;
                    reportClick("click_parkour_model", eventValue);
                }
            }

        });
        rvSelectList.setAdapter(mIpSelectAdapter);
    }

    /**
     * Reads the first product and its first promotion from JSON shaped like
     * {"products":[{"productId","skuId","promotions":[{"activityId"}]}]}. A missing array or
     * malformed text throws inside the try and is only logged. The cashier opens only when
     * productId, skuId and activityId are all non-empty.
     */
    private void goPay(String queryParameter) {
        if (TextUtils.isEmpty(queryParameter)) return;

        try {
            JSONObject jsonObject = JSON.parseObject(queryParameter);
            JSONArray products = jsonObject.getJSONArray("products");
            JSONObject product = products.getJSONObject(0);
            ProductDTO productDTO = new ProductDTO();
            productDTO.productId = product.getString("productId");
            productDTO.skuId = product.getString("skuId");

            ProductDTO[] productDTOS = new ProductDTO[]{productDTO};
            JSONArray promotions = product.getJSONArray("promotions");
            JSONObject promotion = promotions.getJSONObject(0);
            String activityId = promotion.getString("activityId");
            if (!TextUtils.isEmpty(productDTO.skuId) && !TextUtils.isEmpty(productDTO.productId) && !TextUtils.isEmpty(activityId)) {
                ServiceManager.getService(ICashier.class).pullCashier(getContext(), productDTOS,
                        InteractiveGameActivity.class.getSimpleName(), 3
                        , activityId);
            }

        } catch (Exception e) {
            Logger2.error(e.getMessage());
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_interactive_game_prepare;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivGameStart) {
            startGame();
        } else if (id == R.id.ivGameStickers || id == R.id.tvGameStickers) {
            // A positive translationY means the sticker panel is pushed down out of view. The IP
            // group is hidden and the panel set transparent, then after 100ms it slides from 243dp
            // to 0 while fading in.
            if (rvTools.getTranslationY() > 0) {
                ipSelectGroup.setVisibility(View.GONE);
                rvTools.setAlpha(0);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stickerToolsAnimator(ScreenUtils.dip2px(243), 0, 0, 1);
                    }
                }, 100);
            }
        } else if (id == R.id.rvToolsBg) {
            // A tap on the backdrop works only when the panel is fully up. It restores the IP
            // group and slides the panel back down to 243dp while fading it out.
            if (rvTools.getTranslationY() == 0) {
                ipSelectGroup.setVisibility(View.VISIBLE);
                stickerToolsAnimator(0, ScreenUtils.dip2px(243), 1, 0);
            }
        }
    }

    /**
     * 开始游戏
     */
    private void startGame() {
        if (!DeviceUtil.hasInternet()) {
            ChildUtils.showTips(R.string.child_tips_no_network);
            return;
        }
        // mCurrentIpPosition is a data index here, matching how getItem is used in
        // initIpSelectData and getCurrentMaterial.
        final CoProductionGameMaterialDTO mCurrentIpDTO = (CoProductionGameMaterialDTO) mIpSelectAdapter.getItem(mCurrentIpPosition);
        startIpDTO = mCurrentIpDTO;
        if (mCurrentIpDTO != null) {
            reportClick("click_parkour_start", "parkour_start");
            // A locked material only shows a tip; no views are hidden and nothing is downloaded.
            if (ModeCharges.equals(mCurrentIpDTO.mode) && !mCurrentIpDTO.purchaseStatus) {
                ChildUtils.showTips("请先解锁该动画明星!");
                return;
            }
            ipGameGroup.setVisibility(View.GONE);
            ipSelectGroup.setVisibility(View.GONE);
            tvGameStickers.setVisibility(View.GONE);
            ivGameStickers.setVisibility(View.GONE);

            // True means the template's resources are already usable, so the download and loading
            // screen are skipped.
            if (mInteractiveManager.prepareTemplate(mCurrentIpDTO)) {
                // 不需要下载就进行游戏的资源解析
                doPrepareGame();
            } else {
                loadGroup.setVisibility(View.VISIBLE);
                DrawableAnimationHelper.startAnimation(ivLoadIcon.getDrawable());
                pbDownloadProgressBar.setProgress(0);
                // 开始下载素材，进度显示在UI上
                mInteractiveManager.downloadMaterial(mCurrentIpDTO, new DownloadListener() {

                    // Download progress fills only 95% of the bar; hideLoadGroup sets the last
                    // step to 100. A reported 50 becomes (int) 47.5 = 47.
                    private final float PROGRESS_WEIGHT_DOWNLOAD = 0.95f;

                    @Override
                    public void onDownloadStateChange(String s, boolean b) {

                    }

                    @Override
                    public void onDownloadError(String url, int errorCode, String errorMsg) {
                        Logger2.debug(TAG, "doDownloadTemplate onDownloadError: " + url + "  " + errorCode + " " + errorMsg);
                    }

                    @Override
                    public void onDownloadProgress(final int progress) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                int progressTemp = (int) (progress * PROGRESS_WEIGHT_DOWNLOAD);
                                pbDownloadProgressBar.setProgress(progressTemp);
                                tvProgressTips.setText("已加载" + progressTemp + "%");
                            }
                        });
                    }

                    @Override
                    public void onDownloadFinish(String url, String filePath) {
                        Logger2.debug(TAG, "doDownloadTemplate onDownloadFinish: " + url + "  " + filePath + " ");

                    }

                    @Override
                    public void onFinish(boolean status) {
                        // The template is checked again after downloading, and the game starts
                        // only if both the download status and this check succeed.
                        boolean prepareSuccess = mInteractiveManager.prepareTemplate(mCurrentIpDTO);
                        Logger2.debug(TAG, "doDownloadTemplate onFinish: success " + status + " check:" + prepareSuccess);
                        if (prepareSuccess && status) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                doPrepareGame();
                            }
                        } else {
                            // 到主线程以后判断，可能此时已经被销毁了
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ChildUtils.showTips("素材资源加载失败!");
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        getActivity().finish();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {

                    }
                });
            }
        }
    }

    /**
     * Safe to call from any thread because all view work is posted: it completes the bar to 100,
     * stops the loading animation and hides the loading group.
     */
    public void hideLoadGroup() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                pbDownloadProgressBar.setProgress(100);
                DrawableAnimationHelper.stopAnimation(ivLoadIcon.getDrawable());
                loadGroup.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 在后台启动游戏并通知回调
     */
    private void doPrepareGame() {
        // Both calls run on a pool thread, so GameFragmentCallback.prepareGame is invoked off the
        // main thread, after recorder start returns.
        ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mInteractiveManager.start();
                if (mGameFragmentCallback != null) {
                    mGameFragmentCallback.prepareGame();
                }
            }
        });
    }

    public void hideIpBg() {
        // The null check covers calls made before initView has bound the view.
        if(ivGameBg != null){
            ivGameBg.setVisibility(View.GONE);
        }
    }

    /**
     * from == 1 means the panel is fading out, so the backdrop turns invisible; when showing, the
     * backdrop is made visible to catch the tap that closes the panel. Both animations last 200ms.
     */
    private void stickerToolsAnimator(int fromY, int toY, int from, int to) {
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        rvToolsBg.setVisibility(from == 1 ? View.INVISIBLE : View.VISIBLE);
        animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rvTools, "translationY", fromY, toY);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rvTools, "alpha", from, to);
        animatorSet.playTogether(objectAnimator, alphaAnimator);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    @Override
    public void loadData() {
        // The start TTS is stopped and replayed on each loadData; reloadData refills the lists
        // without it.
        initData();
        TtsManager.getInstance().stopTTS();
        TtsManager.getInstance().playTTS(getString(R.string.interactive_game_start_tts));
    }

    private void initData() {
        // With no detail DTO nothing is filled, and both lists stay empty.
        if (mGameDetailResDTO != null) {
            if (mGameDetailResDTO.configDTO != null) {
                ivGameTitle.setImageUrl(mGameDetailResDTO.configDTO.descImg);
            }
            initIpSelectData(mGameDetailResDTO.materials);
            initStickerData(mGameDetailResDTO.configDTO);
            // 进入游戏即使用默认贴纸
            dealDefaultSticker();
        }
    }

    /**
     * The grid always begins with the title at position 0 and a blank sticker (id 0, no URL) at
     * position 1. Config stickers follow only if their zip URL is non-empty.
     */
    private void initStickerData(CoProductionGameConfigDTO configDTO) {
        List<Object> list = new ArrayList<>();
        list.add("贴纸");

        // 加一个空白的
        ChildStickerDTO sticker = new ChildStickerDTO();
        sticker.id = 0;
        sticker.stickerZipUrl = null;
        list.add(sticker);

        if (configDTO != null) {
            for (ChildStickerDTO stickerDTO : configDTO.stickers) {
                if (!TextUtils.isEmpty(stickerDTO.stickerZipUrl)) {
                    list.add(stickerDTO);
                }
            }
        }
        mStickersAdapter.setList(list);
    }

    private void initIpSelectData(List<CoProductionGameMaterialDTO> materialDTOS) {
        // A null or empty list leaves the adapter and mCurrentIpPosition untouched.
        if (ListUtil.isNotEmpty(materialDTOS)) {
            mIpSelectAdapter.clear();
            Logger2.debug(TAG, "isIpOnly:" + isIpOnly);
            int startSelected = 0;
            // 如果是轮播
            if (isIpOnly != 1) {
                // The carousel starts at size * 100 plus the index of the matching template. With
                // 4 materials and the match at index 2 this is 402, and with no match it is 400.
                startSelected = materialDTOS.size() * 100;
                if (mTemplateId != 0) {
                    for (int i = 0; i < materialDTOS.size(); i++) {
                        CoProductionGameMaterialDTO materialDTO = materialDTOS.get(i);
                        if (mTemplateId == materialDTO.templateId) {
                            Logger2.debug(TAG, "use  mTemplateId:" + mTemplateId);
                            startSelected += i;
                            break;
                        }
                    }
                }

                mIpSelectAdapter.setList(materialDTOS);
            } else {
                // Single-material mode keeps only the material whose templateId matches, falling
                // back to the first one, and selects data index 0.
                List<CoProductionGameMaterialDTO> list = new ArrayList<>();
                if (mTemplateId != 0) {
                    for (int i = 0; i < materialDTOS.size(); i++) {
                        CoProductionGameMaterialDTO materialDTO = materialDTOS.get(i);
                        if (mTemplateId == materialDTO.templateId) {
                            list.add(materialDTO);
                            Logger2.debug(TAG, "isIpOnly and use  mTemplateId:" + mTemplateId);
                            break;
                        }
                    }
                }

                if (list.isEmpty()) {
                    list.add(materialDTOS.get(0));
                }
                mCurrentIpPosition = 0;
                mIpSelectAdapter.setList(list);
            }

            // 没有传角色或者已经选中了角色
            if (mCurrentIpPosition == -1) {
                mIpSelectPageSnapHelper.scrollToPosition(startSelected);
                mCurrentIpPosition = mIpSelectAdapter.getDataIndex(startSelected);
            } else {
                Logger2.debug(TAG, "change start ui mCurrentIpPosition:" + mCurrentIpPosition);
                CoProductionGameMaterialDTO materialDTO = (CoProductionGameMaterialDTO) mIpSelectAdapter.getItem(mCurrentIpPosition);
                if (ModeCharges.equals(materialDTO.mode)) {
                    if (!materialDTO.purchaseStatus) {
                        // 付费且未购买，开始游戏不能点击
                        ivGameStart.setActivated(false);
                    } else {
                        ivGameStart.setActivated(true);
                    }
                } else {
                    ivGameStart.setActivated(true);
                }
            }
        }
    }

    public long getCurrentStickerId() {
        return mCurrentStickerId;
    }

    /**
     * 校验指定贴纸包是否已经下载
     *
     * @return true if downloaded, otherwise false
     */
    public boolean checkStickerFile(ChildStickerDTO sticker) {
        // Without a recorder this reports false, sending the caller to the download path.
        if (mInteractiveManager != null) {
            return mInteractiveManager.isStickerDownloaded(sticker.stickerZipUrl);
        }
        return false;
    }

    @Override
    public void reloadData() {
        // Re-runs the whole fill: it clears and refills the IP list, rebuilds the sticker list and
        // applies the default sticker again.
        initData();
    }

    /**
     * This reads the shown material from the IP list adapter at mCurrentIpPosition.
     */
    public CoProductionGameMaterialDTO getCurrentMaterial() {
        // Returns null when there is no detail data, the materials list is null, or nothing has
        // been selected (-1).
        if (mGameDetailResDTO != null && mGameDetailResDTO.materials != null && mCurrentIpPosition >= 0) {
            return (CoProductionGameMaterialDTO) mIpSelectAdapter.getItem(mCurrentIpPosition);
        }
        return null;
    }

    /**
     * Returns the material last passed to startGame, which may be locked or null.
     */
    public CoProductionGameMaterialDTO getStartIpDTO() {
        return startIpDTO;
    }

    /**
     * 进入后默认加载配置的默认贴纸
     */
    private void dealDefaultSticker() {
        // Picks the first config sticker whose id equals defaultStickerId. It loads that sticker
        // from disk or starts a download, and marks it selected right away, even while the
        // download is still pending. If no id matches, the selection stays at 0.
        CoProductionGameConfigDTO config = mGameDetailResDTO.configDTO;
        if (config != null && ListUtil.isNotEmpty(config.stickers)) {
            for (ChildStickerDTO sticker : config.stickers) {
                if (config.defaultStickerId == sticker.id) {
                    if (checkStickerFile(sticker)) {
                        doParseSticker(sticker);
                    } else {
                        doDownloadSticker(sticker);
                    }
                    mCurrentStickerId = sticker.id;
                    mStickersAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the callback makes a later doPrepareGame skip prepareGame after the fragment is
        // destroyed.
        if (mGameFragmentCallback != null) {
            mGameFragmentCallback = null;
        }
    }

    /**
     * prepareGame is called from doPrepareGame's pool thread after the recorder has started.
     */
    public interface GameFragmentCallback {
        void prepareGame();
    }
}
