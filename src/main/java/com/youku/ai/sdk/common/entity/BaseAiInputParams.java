/*
 * Common base for AI input parameter objects, carrying an SDK environment number, SDK info as JSON
 * and the task type. It is abstract, so only subclasses are created, and SupportTypeEntity refers
 * to such subclasses by class.
 */
package com.youku.ai.sdk.common.entity;

import com.youku.ai.sdk.common.enums.TaskTypeEnums;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseAiInputParams implements Serializable {

    private static final long serialVersionUID = -3676072884355384501L;

    /**
     * SDK环境
     */
    private Integer env;

    /**
     * ai sdk相关信息
     */
    private JSONObject aiSdkInfo;

    /**
     * 任务类型
     */
    private TaskTypeEnums taskType;

    /**
     * An Integer rather than an int, so an unset environment reads as null.
     */
    public Integer getEnv() {
        return env;
    }

    public void setEnv(Integer env) {
        this.env = env;
    }

    public JSONObject getAiSdkInfo() {
        return aiSdkInfo;
    }

    public void setAiSdkInfo(JSONObject aiSdkInfo) {
        this.aiSdkInfo = aiSdkInfo;
    }

    public TaskTypeEnums getTaskType() {
        return taskType;
    }

    public void setTaskType(TaskTypeEnums taskType) {
        this.taskType = taskType;
    }
}
