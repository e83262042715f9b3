/*
 * Maps a URL-transform response and turns its unordered url entries into a list positioned by each
 * entry's spseq value.
 */
package com.youku.phone.freeflow.unicom.bean;

import com.youku.phone.freeflow.utils.FreeFlowErrorReporter;
import com.youku.phone.freeflow.utils.NumberParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HRTransformUrls implements Serializable {

    public String resultcode;
    public String overstep;
    public String isvideo;
    public String errorinfo;
    public List<HRUrl> urls;

    public class HRUrl implements Serializable {
        public String url;
        public String spseq;
    }

    /**
     * Pre-fills size nulls so set() can place entries in any order. For example, with size 3 and
     * entries spseq "2"→a and "0"→b, the result is [b, null, a]. A spseq that does not parse as an
     * int goes to slot 0. A duplicate index keeps the later entry. A negative index makes set
     * throw IndexOutOfBoundsException.
     */
    public ArrayList<String> parseToSortedUrls(int size) {
        ArrayList<String> transformUrls = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            transformUrls.add(null);
        }

        for (HRUrl hrUrl : urls) {
            int index = NumberParser.parseIndex(hrUrl.spseq);
            // Out-of-range indexes are reported and dropped, leaving that slot null.
            if (index >= size) {
                FreeFlowErrorReporter.reportError("免流换地址", "不应该出现的index:" + index + hrUrl.url);
            } else {
                transformUrls.set(index, hrUrl.url);
            }
        }

        return transformUrls;
    }
}
