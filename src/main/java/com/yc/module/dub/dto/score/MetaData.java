/*
 * Serializable pair of model id and task id with plain getters and setters; the names keep their
 * underscores.
 */
package com.yc.module.dub.dto.score;

import java.io.Serializable;

/**
 * 基本信息
 */
public class MetaData implements Serializable{
    private String model_id;
    private String task_id;

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_id() {
        return task_id;
    }
}
