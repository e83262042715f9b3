/*
 * A plain mutable value holder for a task's material record: private fields exposed through
 * matching getters and setters, plus a nested bean type for each material entry. No parsing or
 * checks happen here, so whatever fills it through the setters decides what the values hold.
 */
package com.youku.arch.v2.pom.property;

import com.youku.arch.pom.ValueObject;

import java.util.List;

public class MaterialInfo implements ValueObject {

    private String bizExtProperty;
    /**
     * Start and end times are kept as raw strings; nothing here parses them or checks that the
     * start comes before the end.
     */
    private String endTime;
    private String positionProperty;
    private String positionTag;
    private String startTime;
    /**
     * Numeric fields are 0 until set, so 0 cannot be told apart from "never set".
     */
    private int taskId;
    private int timeType;
    private String trackInfo;
    /**
     * Stays null until setMaterialInfoList is called.
     */
    private List<MaterialInfoListBean> materialInfoList;

    public String getBizExtProperty() {
        return bizExtProperty;
    }

    public void setBizExtProperty(String bizExtProperty) {
        this.bizExtProperty = bizExtProperty;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPositionProperty() {
        return positionProperty;
    }

    public void setPositionProperty(String positionProperty) {
        this.positionProperty = positionProperty;
    }

    public String getPositionTag() {
        return positionTag;
    }

    public void setPositionTag(String positionTag) {
        this.positionTag = positionTag;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public String getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(String trackInfo) {
        this.trackInfo = trackInfo;
    }

    public List<MaterialInfoListBean> getMaterialInfoList() {
        return materialInfoList;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getMaterialInfoList.
     */
    public void setMaterialInfoList(List<MaterialInfoListBean> materialInfoList) {
        this.materialInfoList = materialInfoList;
    }

    /**
     * Static nested bean, one per entry of materialInfoList; like the outer class it only stores
     * what its setters receive.
     */
    public static class MaterialInfoListBean implements ValueObject {

        private int materialId;
        private int materialType;
        private String materialValue;
        /**
         * Held as a string, while the other ids here are ints.
         */
        private String metaId;
        private int taskMaterialId;

        public int getMaterialId() {
            return materialId;
        }

        public void setMaterialId(int materialId) {
            this.materialId = materialId;
        }

        public int getMaterialType() {
            return materialType;
        }

        public void setMaterialType(int materialType) {
            this.materialType = materialType;
        }

        public String getMaterialValue() {
            return materialValue;
        }

        public void setMaterialValue(String materialValue) {
            this.materialValue = materialValue;
        }

        public String getMetaId() {
            return metaId;
        }

        public void setMetaId(String metaId) {
            this.metaId = metaId;
        }

        public int getTaskMaterialId() {
            return taskMaterialId;
        }

        public void setTaskMaterialId(int taskMaterialId) {
            this.taskMaterialId = taskMaterialId;
        }
    }
}
