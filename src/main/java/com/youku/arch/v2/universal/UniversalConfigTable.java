/*
 * Base class for a table of creators and parsers covering one range of types. initConfigTable
 * copies the start and end types from the config bean and lets the subclass fill mConfigFiles. It
 * then builds creator and parser arrays for three levels, keyed 1, 2 and 3 for module, component
 * and item, by calling each subclass hook once. The lookup methods return these stored arrays.
 */
package com.youku.arch.v2.universal;

import android.util.SparseArray;

import com.youku.arch.v2.ICreator;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.parser.IParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class UniversalConfigTable implements Serializable {

    protected UniversalConfigBean.UniversalBizConfigBean mCreatorParserBean;

    private int mStartType;

    private int mEndType;

    protected List<String> mConfigFiles = new ArrayList<>();

    /**
     * Order matters: the config-file list is filled before the registries are built, and a null
     * bean leaves both types at zero.
     */
    public void initConfigTable(UniversalConfigBean.UniversalBizConfigBean creatorParserBean) {
        mCreatorParserBean = creatorParserBean;
        if (null != mCreatorParserBean) {
            setStartType(mCreatorParserBean.startType);
            setEndType(mCreatorParserBean.endType);
        }
        initConfigFile();
        registerCreator();
        registerParser();
    }

    private SparseArray<SparseArray<ICreator>> creator = new SparseArray<>();
    private SparseArray<SparseArray<IParser>> parser = new SparseArray<>();

    protected void registerCreator() {
        // Each getter builds a fresh array, so calling this again replaces all three entries
        // rather than merging into them.
        creator.put(1, getModuleCreators());
        creator.put(2, getComponentCreators());
        creator.put(3, getItemCreators());
    }

    protected void registerParser() {
        parser.put(1, getModuleParsers());
        parser.put(2, getComponentParsers());
        parser.put(3, getItemParsers());
    }

    public int getStartType() {
        return mStartType;
    }

    public void setStartType(int startType) {
        this.mStartType = startType;
    }

    public int getEndType() {
        return mEndType;
    }

    public void setEndType(int endType) {
        this.mEndType = endType;
    }

    // 实现初始化config文件的默认列表
    protected abstract void initConfigFile();

    // 重写以添加自定义config文件列表
    public List<String> getConfigFiles(IContext context, String filePrefix, int configFileId){return mConfigFiles;}

    /**
     * Returns the array stored at init, not a copy; the context and node are ignored in this base
     * version, and the parser lookup below behaves the same.
     */
    public SparseArray<SparseArray<ICreator>> getCreatorList(IContext context, Node node){
        return creator;
    }
    public SparseArray<SparseArray<IParser>> getParserList(IContext context, Node node){
        return parser;
    }


    /**
     * Subclasses put one creator per type id into the given, initially empty array.
     */
    protected abstract void putModuleCreators(SparseArray<ICreator> creatorArrayMap);

    protected abstract void putComponentCreators(SparseArray<ICreator> creatorArrayMap);

    protected abstract void putItemCreators(SparseArray<ICreator> creatorArrayMap);

    protected abstract void putModuleParsers(SparseArray<IParser> parserArrayMap);

    protected abstract void putComponentParsers(SparseArray<IParser> parserArrayMap);

    protected abstract void putItemParsers(SparseArray<IParser> parserArrayMap);

    /**
     * Final template: allocates an empty array, lets the subclass put its entries, and returns it;
     * the other five getters work the same way.
     */
    public final SparseArray<ICreator> getModuleCreators() {
        SparseArray<ICreator> moduleCreators = new SparseArray<>();
        putModuleCreators(moduleCreators);
        return moduleCreators;
    }

    public final SparseArray<ICreator> getComponentCreators() {
        SparseArray<ICreator> componentCreators = new SparseArray<>();
        putComponentCreators(componentCreators);
        return componentCreators;
    }

    public final SparseArray<ICreator> getItemCreators() {
        SparseArray<ICreator> itemCreators = new SparseArray<>();
        putItemCreators(itemCreators);
        return itemCreators;
    }

    public final SparseArray<IParser> getModuleParsers() {
        SparseArray<IParser> moduleParsers = new SparseArray<>();
        putModuleParsers(moduleParsers);
        return moduleParsers;
    }

    public final SparseArray<IParser> getComponentParsers() {
        SparseArray<IParser> componentParsers = new SparseArray<>();
        putComponentParsers(componentParsers);
        return componentParsers;
    }

    public final SparseArray<IParser> getItemParsers() {
        SparseArray<IParser> itemParsers = new SparseArray<>();
        putItemParsers(itemParsers);
        return itemParsers;
    }
}
