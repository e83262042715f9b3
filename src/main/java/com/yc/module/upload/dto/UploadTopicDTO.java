/*
 * Wraps a single UploadPublishModel that links a topic id to a video id. The outer class and the
 * nested model expose only getters and setters. Each of them first asks
 * AndroidInstantRuntime.support whether its key has a replacement in that class's own $ipChange,
 * and delegates to it instead of touching the field when one exists.
 */
package com.yc.module.upload.dto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.io.Serializable;

public class UploadTopicDTO extends BaseDTO{

    private static transient  IpChange $ipChange;
    private UploadPublishModel model;

    public UploadPublishModel getModel() {
                if (AndroidInstantRuntime.support($ipChange, "29251")) {
                    return (UploadPublishModel)$ipChange.ipc$dispatch("29251",new Object[]{this});
                }

        return model;
    }

    /**
     * Stores the reference as given, so later changes made through that model object are also seen
     * via getModel.
     */
    public void setModel(UploadPublishModel model) {
                if (AndroidInstantRuntime.support($ipChange, "29253")) {
                    $ipChange.ipc$dispatch("29253",new Object[]{this,model});
                    return;
                }

        this.model = model;
    }

    /**
     * Implements Serializable so the model can go through Java serialization; $ipChange is static
     * and transient and so is not part of the serialized state.
     */
    public static class UploadPublishModel implements Serializable{

        private static transient  IpChange $ipChange;
        /**
         * topicId defaults to 0 and videoId to null until their setters are called.
         */
        private long topicId;
        private String videoId;

        public long getTopicId() {
                        if (AndroidInstantRuntime.support($ipChange, "29237")) {
                            return (long)$ipChange.ipc$dispatch("29237",new Object[]{this});
                        }

            return topicId;
        }

        public void setTopicId(long topicId) {
                        if (AndroidInstantRuntime.support($ipChange, "29239")) {
                            $ipChange.ipc$dispatch("29239",new Object[]{this,topicId});
                            return;
                        }

            this.topicId = topicId;
        }

        public String getVideoId() {
                        if (AndroidInstantRuntime.support($ipChange, "29238")) {
                            return (String)$ipChange.ipc$dispatch("29238",new Object[]{this});
                        }

            return videoId;
        }

        public void setVideoId(String videoId) {
                        if (AndroidInstantRuntime.support($ipChange, "29243")) {
                            $ipChange.ipc$dispatch("29243",new Object[]{this,videoId});
                            return;
                        }

            this.videoId = videoId;
        }
    }
}
