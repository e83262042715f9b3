/*
 * Result of a hot-word call, extending BaseAiOutPutParams and carrying one WaitWordsEntity. The
 * entity is null until setWaitWordsEntity is called.
 */
package com.youku.ai.textsearch.hotword.entity;

import com.youku.ai.sdk.common.entity.BaseAiOutPutParams;

public class HotWordBizOutputParams extends BaseAiOutPutParams {
    private static final long serialVersionUID = 6226170182671548651L;

    private WaitWordsEntity waitWordsEntity;

    public WaitWordsEntity getWaitWordsEntity() {
        return waitWordsEntity;
    }

    public void setWaitWordsEntity(WaitWordsEntity waitWordsEntity) {
        this.waitWordsEntity = waitWordsEntity;
    }

    @Override
    public String toString() {
        return "HotWordBizOutputParams{" +
                "waitWordsEntity=" + waitWordsEntity +
                '}';
    }
}
