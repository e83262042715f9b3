/*
 * Plain getter-and-setter beans filled from a page's component config: a list of components, each
 * with a type number, a layout (layout type, adapter class names, free params), one container item
 * and a list of item view types. Each item names its layout, view holder and render plugin factory
 * as text, and MVP items also name their model, presenter and view classes. isMVPArchitecture is
 * the only member with logic of its own.
 */
package com.youku.arch.v2.view.config;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The component config file of a page (JSON, read with fastjson): for each component type its
 * layout, its container and the view types of its items.
 */
public class ComponentConfigBean implements Serializable {

    private List<ComponentBean> components;

    public List<ComponentBean> getComponents() {
        return components;
    }

    public void setComponents(List<ComponentBean> components) {
        this.components = components;
    }

    public static class ComponentBean implements Serializable {
        /**
         * An Integer, so a component with no type in the file keeps null here rather than 0.
         */
        private Integer type;
        private LayoutBean layout;
        /**
         * The container has the same shape as one entry of viewTypes.
         */
        private ItemBean container;
        private List<ItemBean> viewTypes;

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public LayoutBean getLayout() {
            return layout;
        }

        public void setLayout(LayoutBean layout) {
            this.layout = layout;
        }

        public ItemBean getContainer() {
            return container;
        }

        public void setContainer(ItemBean container) {
            this.container = container;
        }

        public List<ItemBean> getViewTypes() {
            return viewTypes;
        }

        public void setViewTypes(List<ItemBean> viewTypes) {
            this.viewTypes = viewTypes;
        }

        public static class LayoutBean implements Serializable {
            private String layoutType;
            /**
             * adapterClass and innerAdapterClass are class names kept as text; nothing in this
             * bean loads them.
             */
            private String adapterClass;
            private String innerAdapterClass;
            /**
             * Free settings of the layout; the values keep whatever types the JSON reader gave
             * them.
             */
            private Map<String, Object> params;

            public String getLayoutType() {
                return layoutType;
            }

            public void setLayoutType(String layoutType) {
                this.layoutType = layoutType;
            }

            public String getAdapterClass() {
                return adapterClass;
            }

            public void setAdapterClass(String adapterClass) {
                this.adapterClass = adapterClass;
            }

            public String getInnerAdapterClass() {
                return innerAdapterClass;
            }

            public void setInnerAdapterClass(String innerAdapterClass) {
                this.innerAdapterClass = innerAdapterClass;
            }

            public Map<String, Object> getParams() {
                return params;
            }

            public void setParams(Map<String, Object> params) {
                this.params = params;
            }
        }

        public static class ItemBean implements Serializable {
            /**
             * An int, so an item with no type in the file reads as 0.
             */
            private int type;
            /**
             * A layout name kept as text, not a resource id.
             */
            private String layoutID;
            private String viewHolder;
            private String renderPluginFactory;
            /** "MVP" when the item is drawn by a model, a view and a presenter. */
            private String architecture;
            /** The class names of an MVP item's model, presenter and view. */
            private String model;
            private String present;
            private String view;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getLayoutID() {
                return layoutID;
            }

            public void setLayoutID(String layoutID) {
                this.layoutID = layoutID;
            }

            public String getViewHolder() {
                return viewHolder;
            }

            public void setViewHolder(String viewHolder) {
                this.viewHolder = viewHolder;
            }

            public String getRenderPluginFactory() {
                return renderPluginFactory;
            }

            public void setRenderPluginFactory(String renderPluginFactory) {
                this.renderPluginFactory = renderPluginFactory;
            }

            public String getArchitecture() {
                return architecture;
            }

            public void setArchitecture(String architecture) {
                this.architecture = architecture;
            }

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public String getPresent() {
                return present;
            }

            public void setPresent(String present) {
                this.present = present;
            }

            public String getView() {
                return view;
            }

            public void setView(String view) {
                this.view = view;
            }

            /**
             * Case is ignored, so "mvp" or "Mvp" also count; the literal is the receiver, so a
             * null architecture gives false instead of throwing.
             */
            public boolean isMVPArchitecture() {
                return "MVP".equalsIgnoreCase(architecture);
            }
        }
    }

    /** One style entry of a view type, handed to its view as it stands in the file. */
    public static class StyleBean implements Serializable {
    }
}
