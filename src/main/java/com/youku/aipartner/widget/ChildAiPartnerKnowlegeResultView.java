/*
 * Shows a single result card built from a framework response. `setData` picks a target node from
 * the response tree, parses it with the page's default parser, and builds a module from at most
 * the first child node on the DOM thread. Back on the UI thread the card is shown, and the first
 * item of the first component supplies the audio to play, the image, the title and the click
 * action. The auto tracker is bound with that item's report parameters. An optional listener hears
 * close clicks and each time a card is shown, and `setData` must be called on the main thread
 * because `createModules` checks for the main looper.
 */
package com.youku.aipartner.widget;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.youku.aipartner.utils.TrackUtils;
import com.youku.aipartner.utils.VoicePlayer;
import com.youku.arch.io.IResponse;
import com.youku.arch.util.ReportDelegate;
import com.youku.arch.util.UIUtils;
import com.youku.arch.util.Preconditions;
import com.youku.arch.util.ViewUtils;
import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.IModule;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.ItemHolder;
import com.youku.arch.v2.core.ModelValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.parser.DefaultModelParser;
import com.youku.arch.v2.core.parser.IParser;
import com.youku.arch.v2.support.CreatorFactory;
import com.youku.arch.v2.support.ExceptionLogger;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.basic.net.ResponseDataHelper;
import com.youku.basic.util.ActionUtils;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.resource.utils.DimensionUtils;
import com.youku.resource.utils.JsonUtils;
import com.youku.resource.widget.YKImageView;
import com.youku.resource.widget.YKTextView;
import com.dalroria.android.R;

import java.util.List;
import java.util.Map;

public class ChildAiPartnerKnowlegeResultView extends ConstraintLayout {

    private static final String TAG="ChildAiPartnerKnowlegeResultView";
    private YKTextView titleView;
    private YKImageView img;
    /**
     * Click action of the item last shown; it stays null until a card has been built, and the root
     * click handler passes it to `ActionUtils` as it is.
     */
    private Action action;
    private View closeView;
    private ISearchResultViewListener iSearchResultViewListener;
    public ChildAiPartnerKnowlegeResultView(@NonNull Context context) {
        this(context,null);
    }

    public ChildAiPartnerKnowlegeResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChildAiPartnerKnowlegeResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with `attachToRoot` true makes the layout's views children of this one, which
        // is why the `findViewById` calls right after can find them.
        LayoutInflater.from(context).inflate(R.layout.child_knowlege_result_card_item_layout, this, true);
        closeView=findViewById(R.id.root_close);
        img=findViewById(R.id.img);
        titleView=findViewById(R.id.title);
        UIUtils.setViewRoundedCorner(findViewById(R.id.root_layout),
                DimensionUtils.getDimensionPixelSize(R.dimen.yk_img_round_radius));
        // Tags the close button for tracking, so its clicks are reported under the given spm
        // value.
        TrackUtils.setTrackerTagWithSpm(closeView,"","a2h05.28793474.kandonghua.guanbi");
        closeView.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                if (iSearchResultViewListener != null){
                    iSearchResultViewListener.onCloseViewClick();
                }
            }
        });
        // A click anywhere else on the card runs the stored item action; the close button has its
        // own listener above.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionUtils.handleAction(getContext(),action);
            }
        });
    }

    /**
     * Set by `setData` before anything else runs; `initProperties`, `createModules` and
     * `createModule` all read it, so calling them before `setData` has no page context to use.
     */
    private IContext mPageContext;
    public void setData(IResponse response,IContext mPageContext){
        this.mPageContext=mPageContext;
        Node rootNode= ResponseDataHelper.toNode(response.getJsonObject(),"");
        Node targetNode=rootNode;
        // The children are searched only when the first child's level is 0 or 1000; the first
        // child whose data has `checked` true wins, and otherwise the first child is used. For
        // example, with children A (level 0), B (checked) and C, the target is B; if none is
        // checked it is A; if A's level is 5 the root itself stays the target.
        if(rootNode.getChildren()!=null&&
                rootNode.getChildren().size()>0&&
                (rootNode.getChildren().get(0).getLevel()==0||
                        rootNode.getChildren().get(0).getLevel()==1000)){
            targetNode=rootNode.getChildren().get(0);
            for(int i=0;i<rootNode.getChildren().size();i++){
                JSONObject jsonObject= rootNode.getChildren().get(i).getData();
                if(jsonObject!=null&&jsonObject.containsKey("checked")
                        &&jsonObject.getBoolean("checked")){
                    targetNode=rootNode.getChildren().get(i);
                    break;
                }
            }
        }
        if(targetNode!=null){
            tryCreateModules(targetNode);
        }
    }

    /**
     * Parses the target node into a model and only goes on to build modules when that model has at
     * least one child node; an empty or null result stops here silently.
     */
    protected void tryCreateModules(Node targetNode) {
        Preconditions.checkState(targetNode == null);

        ModelValue container = initProperties(targetNode);

        if (container != null &&
                container.getChildren() != null &&
                container.getChildren().size() > 0) {
            createModules( container.getChildren());
        }
    }

    /**
     * Uses the parser registered under key 0 of parser group 0 in the page config, and falls back
     * to a new `DefaultModelParser` when none is registered there.
     */
    @SuppressWarnings("rawtypes")
    public ModelValue initProperties(Node node) {
        // 默认的 IParser 解析
        SparseArray<IParser> iParserList = mPageContext.getConfigManager().getParserGroup(0).getParsers();
        IParser iParser = iParserList.get(0);//默认
        if (iParser == null) {
            iParser = new DefaultModelParser();
        }
        ModelValue modelValue = (ModelValue) iParser.parseElement(node);

        return modelValue;
    }

    /**
     * Must start on the main thread. Building the module runs later on the DOM thread under the
     * page's lock, and the view work is posted back with `runOnUIThread`, so the card appears
     * asynchronously after this returns.
     */
    public void createModules(List<Node> nodes) {
        Preconditions.checkState(Looper.myLooper() == Looper.getMainLooper());
        // 延迟进 Dom 线程执行
        mPageContext.runOnDomThreadLocked(new Runnable() {
            @Override
            public void run() {
                if (nodes != null) {
                    // At most one module is built, whatever the size of the list: with 3 nodes the
                    // count is 1, and with an empty list it is 0, so nothing is shown.
                    int count = Math.min(1, nodes.size());
                    for (int i = 0; i < count; i++) {
                        ItemHolder itemHolder = new ItemHolder<>(mPageContext);
                        itemHolder.setData(nodes.get(i));
                        itemHolder.setType(nodes.get(i).getType());
                        itemHolder.setIndex(i);
                        try {
                            IModule module = createModule(itemHolder);
                            mPageContext.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The view is made visible as soon as the module exists,
                                    // before the checks on its components and items, so a module
                                    // without items still shows the card with its old contents.
                                    ViewUtils.showView(ChildAiPartnerKnowlegeResultView.this);
                                    List<IComponent> iComponents= module.getComponents();
                                    if (iComponents != null && !iComponents.isEmpty()) {
                                        List<IItem> items = iComponents.get(0).getItems();
                                        if (items != null && !items.isEmpty()) {
                                            final IItem item= items.get(0);
                                            // The item's raw data carries the `audio` key whose
                                            // value is handed to the shared `VoicePlayer` with no
                                            // listener.
                                            JSONObject jsonObject=item.getProperty().getData();
                                            VoicePlayer.getInstance().playUrlWithEvents(
                                                    JsonUtils.getString3(jsonObject,"audio"),null);
                                            BasicItemValue basicItemValue= (BasicItemValue) item.getProperty();
                                            if(basicItemValue!=null) {
                                                img.setImageUrl(basicItemValue.img);
                                                titleView.setText(basicItemValue.title);
                                            }
                                            action=basicItemValue.action;
                                            // The listener is told only after the image, title and
                                            // action are in place.
                                            if (iSearchResultViewListener != null){
                                                iSearchResultViewListener.onResultViewShow();
                                            }
                                            // Report parameters come from the shown item and are
                                            // bound to the whole card under `all_tracker`.
                                            Map<String,String> params= ReportDelegate.getReportParams(item);
                                            AbsPresenter.bindAutoTracker(ChildAiPartnerKnowlegeResultView.this, params, "all_tracker");
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Creation errors are logged and rethrown only in debuggable builds;
                            // in other builds they are swallowed and the card is not shown.
                            if (AppInfoProvider2.isDebuggable()) {
                                ExceptionLogger.logException(TAG, e);
                                throw new RuntimeException(e);
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Order matters here: the factory picks the module type from the holder, the module reads its
     * properties from the node, gets the page container and index, and only then builds components
     * from the children of the properties it just parsed.
     */
    public IModule createModule(ItemHolder<Node> itemHolder) throws Exception {
        IModule module = (IModule) CreatorFactory.createModuleFactory(mPageContext).create(itemHolder);
        module.initProperties(itemHolder.getData());
        module.setContainer(mPageContext.getPageContainer());
        module.setIndex(itemHolder.getIndex());
        module.createComponents(module.getProperty().getChildren());

        return module;
    }

    /**
     * Callbacks to the host: one for a tap on the close button, and one each time a card has been
     * filled and shown.
     */
    public interface ISearchResultViewListener{
        void onCloseViewClick();
        void onResultViewShow();
    }

    public void setISearchResultViewListener(ISearchResultViewListener iSearchResultViewListener){
        this.iSearchResultViewListener = iSearchResultViewListener;
    }

}
