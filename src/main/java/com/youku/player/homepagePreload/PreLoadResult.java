/*
 * Serializable wrapper around a PreLoadData, whose list of PreLoadResultItem entries toString
 * renders as one string with no separators between items.
 */
package com.youku.player.homepagePreload;

import java.io.Serializable;
import java.util.List;

public class PreLoadResult implements Serializable {
    PreLoadData datas;

    public PreLoadData getDatas() {
        return this.datas;
    }

    public void setDatas(PreLoadData datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        String preLoadResult = "";
        // Requires datas and its list to be non-null; two items print as "PreLoadResult:" followed
        // by both item strings back to back.
        for (int i = 0; i < datas.getData().size(); i += 1) {
            preLoadResult += datas.getData().get(i).toString();
        }
        return "PreLoadResult:" + preLoadResult;
    }

    /**
     * Inner, non-static class, so each instance holds a reference to an enclosing PreLoadResult.
     */
    public class PreLoadData implements Serializable {
        List<PreLoadResultItem> data;

        public List<PreLoadResultItem> getData() {
            return data;
        }
        @Override
        public String toString() {
            String preLoadResult = "";
            for (int i = 0; i < data.size(); i += 1) {
                preLoadResult += data.get(i).toString();
            }
            return "PreLoadResult:" + preLoadResult;
        }
    }
}
