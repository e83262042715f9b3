/*
 * Describes a template as a serializable data object: a tag, flags for dynamic rendering and
 * Kaleido, a template link and version, and a list of container settings held in the nested
 * TemplateConfigDTO. Only tag has a getter and setter; the other fields are read and written
 * directly. Each method first asks AndroidInstantRuntime whether $ipChange handles its id and, if
 * so, returns whatever that dispatch yields instead of running its own body.
 */
package com.yc.module.cms.dto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class TemplateDTO implements Serializable {

    /**
     * Static and transient, so serialization never writes it; when it holds a change that supports
     * a method's id, that method's body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final long serialVersionUID = 768462713803132916L;


    public String tag;
    // 自定义组件是否为动态组件
    public Boolean isDynamic;
    //自定义组件模板链接
    public String url;
    //自定义组件版本号
    public String version;
    /**
     * Boxed Boolean, like isDynamic, so it can be null when the source leaves it out, which is
     * distinct from false.
     */
    public Boolean enableKaleido;

    /**
     * May be null; toString prints it through the list's own toString, so each TemplateConfigDTO
     * appears in its own format.
     */
    public List<TemplateConfigDTO> config;

    public String getTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15409")) {
            return (String) change.ipc$dispatch("15409", new Object[]{this});
        }
        return tag;
    }

    public void setTag(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15413")) {
            // The return skips the assignment below, so tag is only stored here when no dispatched
            // change handles this id.
            change.ipc$dispatch("15413", new Object[]{this, tag});
            return;
        }

        this.tag = tag;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15416")) {
            return (String) change.ipc$dispatch("15416", new Object[]{this});
        }
        return "TemplateDTO{" +
                "tag='" + tag + '\'' +
                ", isDynamic=" + isDynamic +
                ", url='" + url + '\'' +
                ", version='" + version + '\'' +
                ", enableKaleido=" + enableKaleido +
                ", config=" + config +
                '}';
    }

    /**
     * Container settings for a template, serialized with the outer class; width and height are
     * boxed Integers and aspectRatio a boxed Double, so any of them can be null when absent.
     */
    public static class TemplateConfigDTO implements Serializable {
        private static transient IpChange $ipChange;

        public static final long serialVersionUID = 478430998373163479L;

        // 容器跳转地址
        public String weexUrl;
        // 容器h5跳转地址
        public String h5Url;
        // 容器顶部活动动态图地址
        public String dynamicLayoutUrl;
        // 顶部活动动态图版本
        public String dynamicLayoutVersion;
        // 容器宽
        public Integer width;
        // 容器高
        public Integer height;
        //容器宽高比例
        public Double aspectRatio;

        @Override
        public String toString() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15387")) {
                return (String) change.ipc$dispatch("15387", new Object[]{this});
            }
            return "TemplateConfigDTO{" +
                    ", weexUrl='" + weexUrl + '\'' +
                    ", h5Url='" + h5Url + '\'' +
                    ", dynamicLayoutUrl='" + dynamicLayoutUrl + '\'' +
                    ", dynamicLayoutVersion='" + dynamicLayoutVersion + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    ", aspectRatio=" + aspectRatio +
                    '}';
        }
    }


}
