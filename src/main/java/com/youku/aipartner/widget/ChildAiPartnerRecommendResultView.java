/*
 * Shows the items of a framework response as a vertical list with dividers on a white background.
 * `setData` reduces the response to a target node and parses it with the page's default parser. At
 * most the first child node is built into a module on the DOM thread. On the UI thread, every item
 * of that module's first component is handed to a new adapter that is set on the `RecyclerView`.
 * `setData` must be called on the main thread because `createModules` checks for the main looper.
 */
package com.youku.aipartner.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.youku.aipartner.adapter.ChildAiPartnerRecommendResultAdapter;
import com.youku.arch.io.IResponse;
import com.youku.arch.util.LogUtils2;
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
import com.youku.basic.net.ResponseDataHelper;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.dalroria.android.R;

import java.util.List;

public class ChildAiPartnerRecommendResultView extends ConstraintLayout {
    private static final String TAG="ChildAiPartnerRecommendResultView";
    private RecyclerView recyclerView;
    private DividerItemDecoration dividerItemDecoration;
    public ChildAiPartnerRecommendResultView(@NonNull Context context) {
        this(context,null);
    }

    public ChildAiPartnerRecommendResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChildAiPartnerRecommendResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view attaches the layout's `RecyclerView`, which is looked up right
        // after.
        LayoutInflater.from(context).inflate(R.layout.child_recommend_result_child_ai_layout, this, true);
        recyclerView=findViewById(R.id.root_rv);
        setBackgroundColor(Color.WHITE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The divider is drawn between the vertical rows using the app's own drawable in place of
        // the platform default.
        dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable drawable= ContextCompat.getDrawable(context,R.drawable.child_recommend_divider);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Stored by `setData` and read by parsing, module creation and the adapter, so `setData` is
     * the only valid entry point.
     */
    private IContext mPageContext;
    public void setData(IResponse response, IContext mPageContext){
        this.mPageContext=mPageContext;
        Node rootNode= ResponseDataHelper.toNode(response.getJsonObject(),"");
        Node targetNode=rootNode;
        // The children are searched only if the first child has level 0 or 1000; then the first
        // child whose data has `checked` true is chosen, else the first child. For example,
        // children A (level 1000), B and C (checked) give C; with no checked child they give A.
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
     * Builds modules only when the parsed model has child nodes; a null or empty model ends here
     * with nothing shown.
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
     * Takes the parser under key 0 of parser group 0 from the page config, or a new
     * `DefaultModelParser` if that slot is empty.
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
     * Checks for the main thread, then builds on the DOM thread under the page lock and posts the
     * list update back to the UI thread, so the list fills in after this call returns.
     */
    public void createModules(List<Node> nodes) {
        Preconditions.checkState(Looper.myLooper() == Looper.getMainLooper());
        // 延迟进 Dom 线程执行
        mPageContext.runOnDomThreadLocked(new Runnable() {
            @Override
            public void run() {
                if (nodes != null) {
                    // Never more than one module: 4 nodes give a count of 1, and 0 nodes give 0.
                    int count = Math.min(1, nodes.size());
                    for (int i = 0; i < count; i++) {
                        ItemHolder itemHolder = new ItemHolder<>(mPageContext);
                        itemHolder.setData(nodes.get(i));
                        itemHolder.setType(nodes.get(i).getType());
                        itemHolder.setIndex(i);
                        try {
                            IModule module = createModule(itemHolder);
                            // 将 module 数据交给 adapter相关
                            mPageContext.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The view is shown as soon as the module exists, even if its
                                    // first component turns out to have no items.
                                    ViewUtils.showView(ChildAiPartnerRecommendResultView.this);
                                    List<IComponent> iComponents= module.getComponents();
                                    if (iComponents != null && !iComponents.isEmpty()) {
                                        List<IItem> items= iComponents.get(0).getItems();
                                        if (items != null && !items.isEmpty()) {
                                            items.get(0).getProperty().getData();
                                            // A fresh adapter is made for each response and gets
                                            // all items of the first component, the page's view
                                            // type config, level 3 and an item count equal to the
                                            // list size, so any earlier adapter is replaced.
                                            ChildAiPartnerRecommendResultAdapter  adapter=new ChildAiPartnerRecommendResultAdapter(getContext());
                                            adapter.setPageContext(mPageContext);
                                            adapter.setData(items)
                                                    .setConfig(mPageContext.getViewTypeSupport())
                                                    .setLevel(3)
                                                    .setItemCount(items.size());
                                            recyclerView.setAdapter(adapter);
                                        }
                                    }

                                }
                            });
                        } catch (Exception e) {
                            // The error log names the node type that failed. Only debuggable
                            // builds also log the exception and rethrow it; other builds carry on
                            // without the list.
                            LogUtils2.logErrorTagged(TAG, "create module error " + nodes.get(i).getType() + e.getMessage());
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
     * The factory picks the module from the holder's type; properties, container and index are set
     * before components are built from the parsed children.
     */
    public IModule createModule(ItemHolder<Node> itemHolder) throws Exception {
        IModule module = (IModule) CreatorFactory.createModuleFactory(mPageContext).create(itemHolder);
        module.initProperties(itemHolder.getData());
        module.setContainer(mPageContext.getPageContainer());
        module.setIndex(itemHolder.getIndex());
        module.createComponents(module.getProperty().getChildren());

        return module;
    }

}
