/*
 * Shows a search result panel built from a network response. setData turns the response into a
 * Node tree and picks a top-level child, preferring one marked checked. That node is parsed into a
 * ModelValue, and a module is built from its first child under the page's DOM-thread lock. Back on
 * the UI thread the view is made visible, the first item's audio plays, padding and close-button
 * margin are reset with a transition, and the first component's items feed a
 * ChildAiPartnerSearchResultAdapter. mPageContext is stored by setData and must exist before any
 * module-building method runs.
 */
package com.youku.aipartner.widget;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.alibaba.fastjson.JSONObject;
import com.youku.aipartner.adapter.ChildAiPartnerSearchResultAdapter;
import com.youku.aipartner.utils.TrackUtils;
import com.youku.aipartner.utils.VoicePlayer;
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
import com.youku.resource.utils.JsonUtils;
import com.youku.token.TokenUtils;
import com.dalroria.android.R;

import java.util.List;

public class ChildAiPartnerSearchResultView extends ConstraintLayout {

    private static final String TAG = "ChildAiParternerSeachResultView";
    /**
     * onCloseViewClick fires from the close button; onResultViewShow fires each time an adapter
     * has been set on the list.
     */
    public interface ISearchResultViewListener{
        void onCloseViewClick();

        void onResultViewShow();
    }
    /**
     * Set by setData; initProperties, createModules and createModule all dereference it, so
     * setData must run first.
     */
    private IContext mPageContext;
    private boolean isFinalLayout = false;
    /**
     * Padding applied to both horizontal sides of the list, 14dp converted to pixels once in the
     * constructor.
     */
    private int paddingLeft;
    /**
     * Right margin given to the close button whenever results are shown, 13dp in pixels.
     */
    private final int marginRight;
    private RecyclerView recyclerView;
    private View closeView;
    /**
     * Kept as a field so the UI-thread step can re-attach the same divider if the list has lost
     * all decorations.
     */
    private DividerItemDecoration dividerItemDecoration;

    private ISearchResultViewListener iSearchResultViewListener;
    public ChildAiPartnerSearchResultView(@NonNull Context context) {
        this(context, null);
    }

    public ChildAiPartnerSearchResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildAiPartnerSearchResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.child_search_result_child_ai_layout, this, true);
        closeView = findViewById(R.id.root_close);
        // Attaches a tracking tag to the close button before its click handler is set.
        TrackUtils.setTrackerTagWithSpm(closeView, "", "a2h05.28793402.soupian.guanbi");
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no listener set is ignored.
                if(iSearchResultViewListener != null){
                    iSearchResultViewListener.onCloseViewClick();
                }
            }
        });
        recyclerView = findViewById(R.id.root_rv);
        // Vertical list, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.child_search_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        this.paddingLeft = TokenUtils.dip2px(getContext(), 14);
        this.marginRight = TokenUtils.dip2px(getContext(), 13);
    }


    public void setData(IResponse response, IContext context) {
        this.mPageContext = context;
        Node result = ResponseDataHelper.toNode(response.getJsonObject(), "");
        List<Node> children = result.getChildren();
        // Steps into the children only when the first child has level 0 or 1000; otherwise the
        // root node itself is parsed. With three level-0 children whose second holds checked=true,
        // the second is chosen; with none checked, the first is kept.
        if (children != null&&children.size()>0&& (children.get(0).getLevel() == 0||children.get(0).getLevel() ==1000)) {
            result = children.get(0);
            // prefer the first child marked as checked
            for (int i = 0; i < children.size(); i++) {
                JSONObject data = children.get(i).getData();
                if (data != null && data.containsKey("checked") && data.getBoolean("checked")) {
                    result = children.get(i);
                    break;
                }
            }
        }

        if(result != null){
            tryCreateModules(result);
        }

    }

    /**
     * Parses the node and stops when the parsed model has no children; otherwise its child list
     * goes to createModules.
     */
    protected void tryCreateModules(Node result) {
        Preconditions.checkState(result == null);
        ModelValue props = initProperties(result);
        if (null == props || null == props.getChildren() || props.getChildren().size() <= 0) {
            return;
        }
        createModules(props.getChildren());
    }

    /**
     * Uses the first parser of the page's parser group 0, falling back to a DefaultModelParser
     * when that entry is null, and casts the parsed element to ModelValue.
     */
    public ModelValue initProperties(Node data) {
        IParser parser = (IParser) this.mPageContext.getConfigManager().getParserGroup(0).getParsers().get(0);
        if (parser == null) {
            parser = new DefaultModelParser();
        }
        return  (ModelValue) parser.parseElement(data);
    }

    /**
     * Must be called on the main thread, as checkState enforces; module creation runs under the
     * page's DOM-thread lock and all view work is posted back to the UI thread.
     */
    public void createModules(final List<Node> models) {
        Preconditions.checkState(Looper.myLooper() == Looper.getMainLooper());
        mPageContext.runOnDomThreadLocked(new Runnable() {
            @Override
            public void run() {
                if (models == null) {
                    return;
                }
                // Math.min(1, size) caps the loop at one module: a list of three models builds
                // only the first, an empty list builds none.
                int size = Math.min(1, models.size());
                for (int i = 0; i < size; i++) {
                    // The holder carries the model node, its type and its index into the module
                    // factory.
                    ItemHolder<Node> holder = new ItemHolder<Node>(mPageContext);
                    holder.setData(models.get(i));
                    holder.setType(models.get(i).getType());
                    holder.setIndex(i);
                    try {
                        final IModule module = createModule(holder);
                        // View changes must happen on the UI thread, so the built module is handed
                        // to a runnable posted there.
                        mPageContext.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtils.showView(ChildAiPartnerSearchResultView.this);
                                List<IComponent> components = module.getComponents();
                                if (components != null && !components.isEmpty()) {
                                    List<IItem> items = components.get(0).getItems();
                                    if (items != null && !items.isEmpty()) {
                                        // The first item's property data supplies the audio URL
                                        // under the key "audio".
                                        IItem cubeIItem = items.get(0);
                                        JSONObject property = cubeIItem.getProperty().getData();
                                        VoicePlayer.getInstance().playUrlWithEvents(JsonUtils.getString3(property,"audio"), null);
                                        // Re-adds the divider only when no decoration is attached,
                                        // so repeated results do not stack dividers.
                                        if(recyclerView.getItemDecorationCount() == 0){
                                            recyclerView.addItemDecoration(dividerItemDecoration);
                                        }
                                        isFinalLayout = false;
                                        // Resets list padding and close-button margin;
                                        // beginDelayedTransition then animates these layout
                                        // changes on the next layout pass.
                                        recyclerView.setPadding(paddingLeft,0,paddingLeft,0);
                                        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) closeView.getLayoutParams();
                                        layoutParams.rightMargin = marginRight;
                                        closeView.setLayoutParams(layoutParams);
                                        TransitionManager.beginDelayedTransition(ChildAiPartnerSearchResultView.this);
                                    }
                                    // A fresh adapter is built for every result, at level 3, with
                                    // the item count equal to the item list size.
                                    ChildAiPartnerSearchResultAdapter adapter = new ChildAiPartnerSearchResultAdapter(getContext());
                                    adapter.setPageContext(mPageContext);
                                    adapter.setData(items)
                                            .setConfig(mPageContext.getViewTypeSupport())
                                            .setLevel(3)
                                            .setItemCount(items.size());
                                    recyclerView.setAdapter(adapter);
                                    if(iSearchResultViewListener != null){
                                        iSearchResultViewListener.onResultViewShow();
                                    }
                                }
                            }
                        });

                    } catch (Exception e) {
                        // Failures are logged with the module type; in debuggable builds they are
                        // also recorded and rethrown, so a bad model crashes a debug build but is
                        // only logged otherwise.
                        LogUtils2.logError(TAG, "create module error " + models.get(i).getType() + e.getMessage());
                        if (AppInfoProvider2.isDebuggable()) {
                            ExceptionLogger.logException(TAG, e);
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        });


    }


    /**
     * Creates the module through the page's module factory, initialises it from the holder's node,
     * attaches container and index, then builds components from the property children read after
     * initProperties has run.
     */
    public IModule createModule(ItemHolder<Node> itemHolder) throws Exception {
        IModule module = (IModule) CreatorFactory.createModuleFactory(mPageContext).create(itemHolder);
        Node data = itemHolder.getData();
        module.initProperties(data);
        module.setContainer(mPageContext.getPageContainer());
        module.setIndex(itemHolder.getIndex());

        module.createComponents(module.getProperty().getChildren());
        return module;
    }

    /**
     * May be replaced or cleared at any time; both callbacks read the field when they fire.
     */
    public void setISearchResultViewListener(ISearchResultViewListener iSearchResultViewListener) {
        this.iSearchResultViewListener = iSearchResultViewListener;
    }
}
