/*
 * Module that inserts a title node as the first child of its property's children. The title type
 * is chosen from moduleTitleType, the style data and the first keyword. When there is no title
 * text, a blank spacing title is inserted instead. initProperties also keeps the extend map and
 * keywords across property replacements: it caches them in fields and restores them into a new
 * property that lacks them. A non-null titleNode marks the title as already handled, so later
 * handleTitleComponent calls add nothing more.
 */
package com.youku.arch.v2.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.responsive.IDataProcess;
import com.alibaba.responsive.ResponsiveManager;
import com.youku.arch.page.ITopFloat;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.util.NumberParser;
import com.youku.arch.v2.codes.ErrorCodes;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.module.GenericModule;
import com.youku.arch.v2.pom.BasicModuleValue;
import com.youku.arch.v2.pom.property.TextItem;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.responsive.util.ResponsiveUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将标题节点合并到Module中
 */
public class TitleModule extends GenericModule<BasicModuleValue> {
    /**
     * Supplies the first-module spacing flags; when null, both flags read as false.
     */
    protected DataAdapter dataAdapter;

    /**
     * Non-null once a title was inserted or suppressed by noModuleTitle; this blocks any further
     * insertion.
     */
    protected Node titleNode;
    /**
     * Cached from an earlier property so a later property without keywords can get them back.
     */
    protected List<TextItem> keywords;
    protected JSONArray keywordsArray;

    /**
     * Accumulates extend entries from every property seen, so keys survive when a new property
     * omits them.
     */
    protected Map<String, String> mExtend;
    public TitleModule(IContext context, Node node) {
        super(context, node);
    }

    @Override
    public void initProperties(Node node) {
        super.initProperties(node);
        syncExtend();
        syncKeywords();
    }

    protected void syncKeywords() {
        if (getProperty() == null) {
            return;
        }
        // A property that brings its own keywords refreshes the cache; otherwise the cached
        // keywords and raw JSON are written back into it.
        if (getProperty().keywords != null) {
            keywords = getProperty().keywords;
            if (getProperty().getData() != null && getProperty().getData().containsKey("keywords")) {
                keywordsArray = getProperty().getData().getJSONArray("keywords");
            }
        } else if (keywords != null) {
            getProperty().keywords = keywords;
            // The raw data also receives the array, so the JSON view matches the typed keywords
            // field.
            if (keywordsArray != null && getProperty().getData() != null)
                getProperty().getData().put("keywords", keywordsArray);
        }
    }

    /**
     * 两份extend合并
     */
    public void syncExtend() {
        // First the new property's entries are merged into mExtend, overwriting equal keys. Then
        // mExtend is written back. For example, a cached {a:1} and a new {b:2} both end up as
        // {a:1,b:2}.
        if (getProperty() != null && getProperty().extend != null) {
            if (this.mExtend == null) {
                this.mExtend = new HashMap<>();
            }
            this.mExtend.putAll(getProperty().getExtend());
        }
        if (getProperty() != null && mExtend != null && !mExtend.isEmpty()) {
            if (getProperty().extend == null) {
                getProperty().extend = new HashMap<>();
            }
            getProperty().extend.putAll(mExtend);
            if (getProperty().getData() != null) {
                // The serialize-and-parse round trip stores a separate JSONObject built from the
                // merged map in the raw data.
                getProperty().getData().put("extend", JSONObject.parseObject(JSONObject.toJSONString(getProperty().getExtend())));
            }
        }
    }
    @Override
    public void createComponents(List<Node> parents) {
        if (!supportsComponents()) {
            return;
        }
        super.createComponents(parents);
    }

    private boolean supportsComponents() {
        return true;
    }

    protected boolean isNoModuleTitle(BasicModuleValue property) {
        try {
            if (property != null
                    && property.getStyle() != null
                    && property.getStyle().data != null
                    && property.getStyle().data.get("noModuleTitle") instanceof Boolean
                    && property.getStyle().data.getBoolean("noModuleTitle")) {
                // An empty placeholder node marks the title as handled, so neither a real nor a
                // spacing title is added later.
                this.titleNode = new Node();
                return true;
            }
        } catch (Throwable e) {
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean isCountdown(TextItem textItem) {
        return textItem != null && "COUNTDOWN".equalsIgnoreCase(textItem.type);
    }
    private boolean isCrm(TextItem textItem){
        return textItem != null && "CRM".equalsIgnoreCase(textItem.type);
    }
    private boolean isHot(TextItem textItem) {
        return textItem != null && "HOT".equalsIgnoreCase(textItem.type);
    }
    private boolean isCalendar(TextItem textItem) {
        // A keyword counts as a calendar either by its type or by its action value.
        return (textItem != null && "CALENDAR".equalsIgnoreCase(textItem.type)) ||
                (textItem != null && textItem.action != null && "MOVIE_CALENDAR".equalsIgnoreCase(textItem.action.value));
    }

    @Override
    protected void handleTitleComponent() {
        // Tab modules never get a title node.
        if (isTabModule) {
            return;
        }
        BasicModuleValue property = getProperty();
        if(ResponsiveUtil.isSupportResponsiveLayout()) {
            IDataProcess iDataProcess = ResponsiveManager.getInstance().getDataProcess();
            if (iDataProcess != null && property != null && property.getRawJson() != null && property.getRawJson().containsKey("nodes")) {
                JSONArray nodes = property.getRawJson().getJSONArray("nodes");
                // On responsive layouts, if the data processor filters the type of the first raw
                // node, no title is added.
                if (nodes != null && nodes.size() > 0 && iDataProcess.isFilterConfig(nodes.getJSONObject(0).getIntValue("type"))) {
                    return;
                }
            }
        }

        if (isNoModuleTitle(property)) {
            return;
        }
        // A real title needs a visible, non-blank title string, a non-hidden header and no earlier
        // title node.
        if (titleNode == null && property != null && !property.isHiddenHeader
                && property.title != null && !TextUtils.isEmpty(property.title.trim())) {
            int titleType = mapTitleType(property.moduleTitleType);
            // Type 14917 from resolveTitleType is kept as is; other types may be replaced based on
            // the first keyword.
            if (titleType != 14917) {
                // Only the first keyword decides, checked in the order calendar, countdown, hot,
                // CRM; any other keyword keeps the mapped type.
                if (property.keywords != null && property.keywords.size() > 0 && property.keywords.get(0) != null){
                    TextItem textItem = property.keywords.get(0);
                    if (isCalendar(textItem)) {
                        titleType = 14904;
                    } else if (isCountdown(textItem)) {
                        titleType = 14915;
                    } else if (isHot(textItem)) {
                        titleType = 14916;
                    } else if(isCrm(textItem)){
                        titleType = 14923;
                    }
                }
            }
            setTitleNode(titleType, property.title);
        } else {
            // Without usable title text, a blank spacing title may still be inserted, but only if
            // none exists yet.
            if (titleNode == null)
                ensureTitle();
        }
    }

    private boolean isTopFloatPage() {
        return getPageContext() != null && getPageContext().getFragment() != null && getPageContext().getFragment() instanceof ITopFloat;
    }

    protected void ensureTitle() {
        if (getProperty() != null && getProperty().getChildren() != null && getProperty().getChildren().size() != 0) {
            List<Node> children = getProperty().getChildren();
            if (null != children) {
                // 子节点含有错误类型时不添加空白标题
                for (Node node : children) {
                    // On ITopFloat pages, children of types 14016 and 14120 are skipped. Any other
                    // child whose type is in ErrorCodes.codes cancels the spacing title.
                    if(isTopFloatPage() && (node.getType() == 14016 || node.getType() == 14120)){
                        continue;
                    }else if(ErrorCodes.codes.contains(node.getType())){
                        return;
                    }
                }
            }
            // In first-module-space mode, index 0 without the force flag gets 14906. Index 0 with
            // the force flag gets 14906 when the first child's type is in 20000..30000, and 14903
            // otherwise. A later index whose first child is in that range gets nothing.
            if (isFirstModuleSpace()) {
                if (getContainer() != null) {
                    boolean notFirstModule = mIndex > 0;
                    if ((notFirstModule || isForceShowFirstModuleSpace()) && !isFirstChildInRange()) {
                        setTitleNode(14903, null);
                    } else if (!notFirstModule) {
                        setTitleNode(14906, null);
                    }
                }
            } else {
                // Otherwise, a spacing title goes above every module except the first unless
                // forced, and never when the first child's type is in 20000..30000.
                if (getContainer() != null && (mIndex != 0 || isForceShowSpaceTitle()) && !isFirstChildInRange()) {
                    setTitleNode(14903, null);
                }
            }
        }
    }

    /**
     * 是否强制显示空白的title
     */
    protected boolean isForceShowSpaceTitle() {
        if (getProperty() != null && getProperty().extend != null) {
            // Only the exact string "1" enables it.
            return "1".equals(getProperty().extend.get("forceShowSpaceTitle"));
        }
        return false;
    }

    private boolean isFirstChildInRange() {
        // The bounds 20000 and 30000 are both inclusive.
        return getProperty() != null && getProperty().getChildren() != null && getProperty().getChildren().size() > 0
                && getProperty().getChildren().get(0).getType() >= 20000
                && getProperty().getChildren().get(0).getType() <= 30000;
    }

    protected boolean isFirstModuleSpace() {
        if (dataAdapter != null) {
            Object object = dataAdapter.get(DataAdapter.Keys.FIRST_MODULE_SPACE);
            if (object instanceof Boolean) {
                return (Boolean) object;
            }
        }

        return false;
    }

    protected boolean isForceShowFirstModuleSpace() {
        if (dataAdapter != null) {
            Object object = dataAdapter.get(DataAdapter.Keys.FORCE_FIRST_MODULE_SPACE);
            if (object instanceof Boolean) {
                return (Boolean) object;
            }
        }

        return false;
    }

    protected Node buildTitleNode(int type, String title) {
        // Builds two levels: a level-2 node with empty data that holds exactly one level-3
        // component node. Both nodes share the type, and the title sits in the component data.
        Node titleNode = new Node();
        titleNode.setType(type);
        titleNode.setLevel(2);
        JSONObject nodeData = new JSONObject();
        titleNode.setData(nodeData);

        Node componentNode = new Node();
        componentNode.setLevel(3);
        componentNode.setType(type);
        JSONObject dataObject = new JSONObject();
        dataObject.put("title", title);
        // Only type 14917 copies "ratio" from the module's raw data, which is null when that data
        // is missing.
        if (type == 14917 && getProperty() != null) {
            dataObject.put("ratio", getProperty().getData() != null ? getProperty().getData().getString("ratio") : null);
        }
        componentNode.setData(dataObject);
        List<Node> titles = new ArrayList<>();
        titles.add(componentNode);
        componentNode.setParent(titleNode);
        titleNode.setChildren(titles);
        return titleNode;
    }


    protected void setTitleNode(int type, String title) {
        LogUtils2.logError("GenericTitleModule", "createTitleNode: "+type);
        titleNode = buildTitleNode(type, title);
        // Creates an empty child list so the title can still be inserted into a module without
        // children.
        if (mProperty.getChildren() == null) {
            ArrayList<Node> properties = new ArrayList<Node>();
            mProperty.setChildren(properties);
        }
        if (mProperty.getChildren() != null) {
            // Index 0 places the title ahead of all existing children.
            mProperty.getChildren().add(0, titleNode);
            titleNode.setParent(mProperty);
        }
    }

    protected int mapTitleType(int moduleTitleType) {
        // 1 maps to 14900 and 0 to 14903; any other value is resolved from the style data.
        if (moduleTitleType == 1) {
            return 14900;
        }
        if (moduleTitleType == 0) {
            return 14903;
        }
        return resolveTitleType();
    }

    protected int resolveTitleType() {
        int type = -1;
        try {
            BasicModuleValue module = (BasicModuleValue) this.getProperty();
            if (module == null || module.getStyle() == null || module.getStyle().data == null) {
                // Missing style data falls back to 14900.
                return 14900;
            }
            Object moduleType = module.getStyle().data.get("moduleTitleType");
            if (moduleType instanceof Integer) {
                type = (int) moduleType;
            } else if (moduleType instanceof String) {
                // A non-numeric string falls back to 14900, which then yields 14900 below.
                type = NumberParser.parseInt((String) moduleType, 14900);
            }
            // Value 6 gives 14917, except on responsive layouts, where titleImg is cleared and
            // 14900 is used.
            if (type == 6) {
                if(ResponsiveUtil.isSupportResponsiveLayout()){
                    module.titleImg = "";
                    return 14900;
                }
                return 14917;
            } else {
                return 14900;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 14900;
    }
}
