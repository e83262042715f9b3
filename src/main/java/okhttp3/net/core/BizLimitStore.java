/*
 * Keeps each Biz's bandwidth limit and its RateLimiter in concurrent maps, creating the limiter on
 * the first applyLimit and reusing it afterwards.
 */
package okhttp3.net.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import okhttp3.net.core.ratelimiter.RateLimiter;

/**
 * 限制器仓库
 */
public class BizLimitStore {
    private ConcurrentMap<Biz, Double> bizBandwidths = new ConcurrentHashMap<Biz, Double>();
    private ConcurrentMap<Biz, RateLimiter> bizLimiters = new ConcurrentHashMap<Biz, RateLimiter>();

    public void setBandwidth(final Biz biz, final double bandwidthInContinuous){
        applyLimit(biz, bandwidthInContinuous);
    }

    public void applyLimit(final Biz biz, final double bandWidthLimit){
        bizBandwidths.put(biz, bandWidthLimit);

        RateLimiter rateLimiter = bizLimiters.get(biz);

        if (rateLimiter == null){
            rateLimiter = RateLimiter.create(bandWidthLimit);

            // putIfAbsent makes concurrent first calls share one limiter; the losing call's new
            // instance is dropped.
            RateLimiter old = bizLimiters.putIfAbsent(biz, rateLimiter);
            if (old != null){
                rateLimiter = old;
            }
        }

        ControlCenter.log("limit speed biz " + biz.bizType + " limit bandWidth:" + bandWidthLimit / 8);

        // A limit of zero or less means unlimited; otherwise, for example, 800 becomes 1024 * 800
        // / 8 = 102400.
        if (bandWidthLimit <= 0){
            rateLimiter.setRate(Integer.MAX_VALUE);
        }else {
            rateLimiter.setRate((1024 * bandWidthLimit) / 8);
        }
    }

    public long acquire(final Biz biz, int byteInSize){
        // applyLimit must have run for this biz first, since the limiter is used without a null
        // check.
        RateLimiter rateLimiter = bizLimiters.get(biz);

        return rateLimiter.acquire(byteInSize);
    }

    public double getBandwidth(final Biz biz){
        return bizBandwidths.get(biz);
    }
}
