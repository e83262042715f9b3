/*
 * Turns a Node into a module value. A subclass's parse builds the value, and the final
 * parseElement copies the node's fields onto it. It then derives a tracking parameter string from
 * the value's report extend and caches it in the value's extend map. A null from parse skips both
 * the copy and the tracking step.
 */
package com.youku.arch.v2.parser.module;

import android.text.TextUtils;

import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.parser.IParser;
import com.youku.arch.v2.pom.BasicModuleValue;
import com.youku.middlewareservice.provider.youku.nobel.NobelSDKProviderProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsModuleParser<ELEMENT extends BasicModuleValue> implements IParser<Node, ELEMENT> {


    @Override
    public final ELEMENT parseElement(Node node) {
        ELEMENT value = parse(node);
        if (value != null) {
            readornNode(value, node);
            preloadUtParam(value);
        }
        return value;
    }


    /**
     * Copies the same fields as the model parser, plus layout. It runs after parse, so the node's
     * values override the parsed ones.
     */
    private void readornNode(ELEMENT mv, Node node) {
        mv.setId(node.getId());

        mv.setParent(node.getParent());
        mv.setLevel(node.getLevel());
        mv.setType(node.getType());
        mv.setMore(node.isMore());

        mv.setData(node.getData());
        mv.setRender(node.getRender());

        mv.setStyle(node.getStyle());
        mv.setLayout(node.getLayout());
        mv.setChildren(node.getChildren());

        mv.setConfig(node.getConfig());
    }


    /**
     * Sends spmAB and arg1 (as nobelKey1) to the Nobel proxy, plus a nobelKey2. nobelKey2 is
     * chosen by priority: scmC if it is non-empty, otherwise element 2 of the split scm. A
     * positive module id, written last, replaces either choice, so an id of 42 gives nobelKey2
     * "42" whatever scmC holds.
     */
    private void preloadUtParam(BasicModuleValue mv) {
        ReportExtend reportExtend = getItemReportExtend(mv);
        if (reportExtend != null) {
            Map<String, String> mArgs = new HashMap<>();
            mArgs.put("spmAB", reportExtend.spmAB);
            mArgs.put("nobelKey1", reportExtend.arg1);

            if (!TextUtils.isEmpty(reportExtend.scmC)) {
                mArgs.put("nobelKey2", reportExtend.scmC);
            } else if (!TextUtils.isEmpty(reportExtend.scm)) {
                List<String> scmArgs = NobelSDKProviderProxy.split(reportExtend.scm, ".");
                // The size check guards get(2) when the split result has fewer than three
                // elements. In that case nobelKey2 stays unset unless the id supplies it.
                if(scmArgs.size() > 2) {
                    mArgs.put("nobelKey2", scmArgs.get(2));
                }
            }

            if (mv != null && mv.getId() > 0) {
                mArgs.put("nobelKey2", String.valueOf(mv.getId()));
            }

            Map<String, String> utParam = NobelSDKProviderProxy.addUtparam(mArgs);
            // Only the "utparam" entry of the returned map is cached, and a null entry is stored
            // as null.
            if (utParam != null) {
                cacheUtParam(mv, utParam.get("utparam"));
            }
        }
    }

    /**
     * Ignores a null mv. Otherwise it creates the extend map on first use and replaces any earlier
     * CacheUtParams entry.
     */
    public static void cacheUtParam(BasicModuleValue mv, String utParams) {
        if (mv != null) {
            if (mv.extend == null) {
                mv.extend = new HashMap<>();
            }
            mv.extend.put("CacheUtParams", utParams);
        }
    }

    /**
     * Prefers the module's own action report extend. Only when that is missing does it fall back
     * to the first keyword's action, whose report extend may itself be null.
     */
    private ReportExtend getItemReportExtend(BasicModuleValue mv) {
        ReportExtend ut = null;
        if (mv != null && mv.action != null && mv.action.getReportExtend() != null) {
            ut = mv.action.getReportExtend();
        } else if (mv != null && mv.keywords != null && mv.keywords.size() > 0 && mv.keywords.get(0) != null && mv.keywords.get(0).action != null) {
            ut = mv.keywords.get(0).action.getReportExtend();
        }
        return ut;
    }

    public abstract ELEMENT parse(Node node);
}
