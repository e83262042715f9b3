/*
 * Splits a total bandwidth among running, non-blocked categories by priority and writes each share
 * into the limit store. setBandWidth stores a new total and reallocates, and refresh reallocates
 * with the stored total after categories start or stop. reset only restores the stored total to
 * unlimited and does not reallocate.
 */
package okhttp3.net.core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RateLimiterManager {
    private BizLimitStore limiter;
    private BizRegistry bizRegistry;
    /**
     * Reversed comparator, so iteration visits the highest priority first and that group takes its
     * share before lower groups.
     */
    private TreeMap<Integer, List<Biz>> priorityGroups = new TreeMap<>(new Comparator<Integer>() {
        @Override
        public int compare(Integer lhs, Integer rhs) {
            return rhs - lhs;
        }
    });
    public double totalWeight, bandWidth = Integer.MAX_VALUE, remainingWeight, remainingBandWidth;

    public RateLimiterManager(BizRegistry bizRegistry, BizLimitStore limiter) {
        this.bizRegistry = bizRegistry;
        this.limiter = limiter;
    }

    public void setBandWidth(double bandWidth) {
        this.bandWidth = bandWidth;
        adjustLimits(this.bandWidth);
    }

    public void refresh() {
        adjustLimits(bandWidth);
    }

    /**
     * Each distinct priority p adds p+1 to the total weight once; each of its n members gets
     * weight (p+1)/n, and each share is taken from what is left. Example with 1000, one category
     * at priority 4 and two at 1: total weight 7, the first gets 1000*5/7≈714.3, then
     * 285.7*1/2≈142.9 and 142.9*1/1≈142.9.
     */
    private void adjustLimits(double bandWidth) {
        ControlCenter.log("adjust " + (this.bandWidth / 8));
        List<Biz> biz = bizRegistry.getBizList();
        priorityGroups.clear();
        totalWeight = 0;
        this.remainingBandWidth = bandWidth;
        int size = 0;
        for (int i = 0; i < biz.size(); i++) {
            Biz b = biz.get(i);
            if (b.isRunning() && bizRegistry.isAllowed(b.bizType)) {
                List<Biz> tmp = priorityGroups.get(b.priority);
                if (tmp == null) {
                    tmp = new ArrayList<>();
                    totalWeight += (b.priority + 1);
                }
                tmp.add(b);
                priorityGroups.put(b.priority, tmp);
                size++;
            } else {
                // Idle or blocked categories are lifted to unlimited, writing only when the stored
                // limit differs.
                if (limiter.getBandwidth(b) != Integer.MAX_VALUE) {
                    limiter.setBandwidth(b, Integer.MAX_VALUE);
                }
            }
        }
        ControlCenter.log("running task count:" + size);
        remainingWeight = totalWeight;
        Iterator<Map.Entry<Integer, List<Biz>>> it = priorityGroups.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, List<Biz>> e = it.next();
            int level = e.getKey();
            List<Biz> tmp = e.getValue();
            int tmpSize = tmp.size();
            double weight = (double) (level + 1) / tmpSize;
            for (int i = 0; i < tmpSize; i++) {
                Biz b = tmp.get(i);
                // Once earlier shares or pending bytes exhaust the total, every remaining category
                // gets a fixed 2048.
                if (remainingBandWidth <= 0) {
                    limiter.setBandwidth(b, 2048.0);
                } else {
                    double rate = remainingBandWidth * (weight / remainingWeight);
                    remainingWeight -= weight;
                    if (b.pendingBytes != 0) {
                        // Pending bytes at or above what is left make this category unlimited and
                        // can drive the remainder negative; pending bytes between the share and
                        // the remainder become the limit itself.
                        if (b.pendingBytes >= remainingBandWidth) {
                            limiter.setBandwidth(b, Integer.MAX_VALUE);
                            remainingBandWidth -= b.pendingBytes;
                        } else if (b.pendingBytes <= rate) {
                            limiter.setBandwidth(b, rate);
                            remainingBandWidth -= rate;
                        } else {
                            limiter.setBandwidth(b, b.pendingBytes);
                            remainingBandWidth -= tmp.get(i).pendingBytes;
                        }
                    } else {
                        limiter.setBandwidth(b, rate);
                        remainingBandWidth -= rate;
                    }
                }
            }
        }
    }

    public void reset() {
        bandWidth = Integer.MAX_VALUE;
    }
}
