/*
 * Base leaf item of a page, module, component and item tree: it holds the parsed property, type,
 * index and level, and reaches its module and container through its owning component.
 * initProperties is the entry point for data. It keeps the source node and parses it with the set
 * parser, or with the first parser of group 3 from the page config. It may pre-render through a
 * per-view-type render plugin, then records the node type and dispatches an exception event when
 * the parsed data is null. Request, child and paging methods do nothing here.
 */
package com.youku.arch.v2.core.item;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.light.IPreRenderProps;
import com.alibaba.responsive.IDataProcess;
import com.alibaba.responsive.ResponsiveManager;
import com.youku.arch.RequestBuilder;
import com.youku.arch.core.Position2;
import com.youku.arch.event.EventHandler;
import com.youku.arch.io.Callback;
import com.youku.arch.io.IRequest;
import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.IContainer;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.IModule;
import com.youku.arch.v2.adapter.ViewTypeConfig;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.ItemValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.parser.IParser;
import com.youku.arch.v2.view.BaseItemPreRender;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.middlewareservice.provider.youku_resource.AppPerfABUtilsProviderProxy;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class BaseItem<I extends ItemValue> implements IItem {
    protected final IContext mPageContext;
    protected IComponent mComponent;
    protected IParser<Node, I> mParser;
    private Node mNode;
    /**
     * Starts at -1, meaning no position, and onRemove resets it to -1.
     */
    protected int mIndex = -1;
    private int mLevel;
    private final Bundle extra = new Bundle();
    /**
     * Raw type as set by the node or setType; getType may map it before returning it.
     */
    protected int mType = -1;
    private EventHandler mEventHandler;
    //协议里的原始数据
    protected I property;
    private Node sourceNode;

    @Override
    public void onAdd() {

    }

    @Override
    public void onRemove() {
        // Puts the index back to its initial -1, so a removed item reports no position until
        // setIndex is called again.
        setIndex(-1);
    }

    public BaseItem(IContext context) {
        this.mPageContext = context;
    }

    public BaseItem(IContext context, Node node) {
        mPageContext = context;
        // With a null node the type stays -1 until initProperties or setType sets it.
        if (node != null) {
            mNode = node;
            mType = node.getType();
        }
    }

    @Override
    public void setComponent(IComponent component) {
        this.mComponent = component;
    }

    @Override
    public IComponent getComponent() {
        return this.mComponent;
    }

    @Override
    public IModule getModule() {
        if (mComponent == null) {
            return null;
        }
        return mComponent.getModule();
    }

    @Override
    public IContainer getContainer() {
        if (mComponent == null) {
            return null;
        }
        return mComponent.getContainer();
    }

    @Override
    public int getIndex() {
        // The component is asked to refresh its children's indices before the stored value is
        // read; with no component the last stored index is returned as is.
        if (mComponent != null) {
            getComponent().updateChildIndex();
        }
        return mIndex;
    }

    @Override
    public void setIndex(int index) {
        this.mIndex = index;
    }

    @Override
    public IContext getPageContext() {
        return mPageContext;
    }

    @Override
    public void setLevel(int level) {
        mLevel = level;
    }

    @Override
    public int getLevel() {
        return mLevel;
    }

    @Override
    public RequestBuilder getRequestBuilder() {
        return null;
    }

    @Override
    public void setRequestBuilder(RequestBuilder requestBuilder) {
    }

    @Override
    public void request(IRequest requestData, Callback callback) {
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public void initProperties(Node data) {
        this.sourceNode = data;

        // Falls back to the first parser of parser group 3 from the page's config manager, and
        // keeps it for later calls.
        if (mParser == null) {
            mParser = (IParser) mPageContext.getConfigManager().getParserGroup(3).getParsers().get(0);
        }
        if (mParser != null) {
            property = mParser.parseElement(data);
            // Runs before setType below, so the simple-layout check and pre-render see the type
            // from the constructor or an earlier setType, not yet the type of this node.
            if (isSimpleLayoutEnabled()) {
                preRender(data);
            }
            setType(data.getType());

            if (property.data == null) {
                //检测item数据是否为空，为空时发送异常事件
                Map<String, Object> propMap = new HashMap<>();
                propMap.put("id", property.id);
                propMap.put("type", property.type);
                propMap.put("data", property.data);
                propMap.put("rawJson", property.rawJson);
                mPageContext.getEventDispatcher().dispatchEvent("kubus://exception//ItemDataEmpty", propMap);
            }
        }
    }

    /**
     * Builds the render plugin for the node's view type through its public no-arg constructor and
     * stores it on property.preRenderDTO. On failure the trace is printed; debuggable builds
     * rethrow, and other builds go on with preRenderDTO as it was.
     */
    public void preRender(Node data) {
        System.nanoTime();
        //初始化渲染插件
        if (this.getPageContext().getViewTypeSupport() != null) {
            ViewTypeConfig viewTypeConfig = this.getPageContext().getViewTypeSupport().getViewTypeConfig(data.type);
            if (viewTypeConfig != null && viewTypeConfig.getRenderPluginClass() != null) {
                try {
                    Constructor constructor = viewTypeConfig.getRenderPluginClass().getConstructor();
                    property.preRenderDTO = (IPreRenderProps) constructor.newInstance();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    if (AppInfoProvider2.isDebuggable()) {
                        throw new RuntimeException(e1);
                    }
                }
            }
        }

        System.nanoTime();

        // Steps run in a fixed order: bind this item (BaseItemPreRender only), prepare from the
        // property, then lay out. The content description is prepared only while TalkBack is on.
        if (this.property != null && this.property.preRenderDTO != null) {
            if (this.property.preRenderDTO instanceof BaseItemPreRender) {
                ((BaseItemPreRender) this.property.preRenderDTO).bindItem(this);
            }
            this.property.preRenderDTO.asyncPrepare(this.property);
            System.nanoTime();
            this.property.preRenderDTO.asyncLayout();
            if (DeviceInfoProvider.isTalkBackOpen()) {
                this.property.preRenderDTO.prepareContentDescription();
            }
        }

    }

    @Override
    public Bundle getExtra() {
        return extra;
    }

    @Override
    public int getType() {
        IDataProcess dataProcess = ResponsiveManager.getInstance().getDataProcess();
        if (dataProcess != null) {
            // When a responsive data process exists, the stored type is replaced by its mapping
            // config value, cast to Integer. Every caller, the simple-layout check included, sees
            // the mapped type.
            return (Integer) dataProcess.getMappingConfig(mType);
        }
        return mType;
    }

    @Override
    public void setType(int type) {
        mType = type;
    }

    @Override
    public I getProperty() {
        return property;
    }

    @Override
    public IRequest createRequest(Map pageParams) {
        return null;
    }

    @Override
    public boolean onMessage(String action, Map data) {
        // Without a handler every message is reported as not handled.
        return mEventHandler != null && mEventHandler.onMessage(action, data);
    }

    @Override
    public Position2 getCoordinate() {
        // Builds module index, component index, item index; needs both module and component set.
        return new Position2(getModule().getIndex(), getComponent().getIndex(), getIndex());
    }

    @Override
    public boolean loadMore() {
        return false;
    }

    @Override
    public void setEventHandler(EventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    @Override
    public void setParser(IParser parser) {
        mParser = parser;
    }

    @Override
    public boolean diff(Object other) {
        // True means changed; see isChanged.
        return this.isChanged((IItem) other);
    }

    public boolean isChanged(IItem item){
        // The same instance gives false, null gives true, and otherwise the parsed properties are
        // compared with equals, so two items with equal properties count as unchanged.
        return this != item && (item == null || !getProperty().equals(item.getProperty()));
    }


    /**
     * 简化LayoutInfl
     * 是否可以简化layoutInfl
     */
    protected boolean isSimpleLayoutEnabled() {
        // Checks run in order: an invalid view type returns true at once, a blacklisted type
        // returns false, a target page takes the AB switch, and any other page gives false.
        boolean simpleLayoutFlag = false;
        if (!isViewTypeValid(getType())){
            return true;
        }
        if (AppPerfABUtilsProviderProxy.isInSimpleLayoutBlackList(getType())){
            return false;
        }
        if (isHomePage(getPageContext().getPageName())){
            simpleLayoutFlag = AppPerfABUtilsProviderProxy.isOpenSimpleLayout();
        }

        return simpleLayoutFlag;
    }

    /**
     * Without view type support or a config for the type, the type counts as valid. A config
     * missing model, view, presenter, primary layout name, or with layout resource id 0, counts as
     * invalid.
     */
    private boolean isViewTypeValid(int type){
        boolean isValid= true;
        if (getPageContext().getViewTypeSupport() != null) {
            ViewTypeConfig viewTypeConfig = getPageContext().getViewTypeSupport().getViewTypeConfig(type);
            if (viewTypeConfig != null) {
                if (TextUtils.isEmpty(viewTypeConfig.getModel())
                        || TextUtils.isEmpty(viewTypeConfig.getView())
                        || TextUtils.isEmpty(viewTypeConfig.getPresent())
                        || viewTypeConfig.getLayoutResId() == 0
                        || TextUtils.isEmpty(viewTypeConfig.getPrimaryLayoutName())) {
                    isValid = false;
                }
            }
        }

        return isValid;
    }


    /**
     * The page blacklist wins over the list below, so a listed page name still returns false when
     * blacklisted.
     */
    private boolean isHomePage(String pageName) {
        //判断是否在页面黑名单
        boolean isBlackPage = AppPerfABUtilsProviderProxy.isInSimpleLayoutPageBlackList(pageName);
        if (isBlackPage) {
            return false;
        }

        //判断是否是目标页面
        return "home_nodepage".equals(pageName)
                || "home_nodepage_hw".equals(pageName)
                || "channeltabfragment_v2".equals(pageName)
                || "page_discovershuanglie".equals(pageName)
                || "person_channel".equals(pageName)
                || "car_home_nodepage".equals(pageName)
                || "car_channeltabfragment_v2".equals(pageName);
    }


    /**
     * Same handler onMessage forwards to; null when none was set.
     */
    public EventHandler getEventHandler() {
        return mEventHandler;
    }
}
