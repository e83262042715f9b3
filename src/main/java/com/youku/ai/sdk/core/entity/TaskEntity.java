/*
 * Mutable holder for one task: its type, job id, business name, input parameters, expected output
 * class, listener with its id, callback and timing values. Each is set and read through plain
 * accessors with no checks. Every field starts null, so readers must handle values that were never
 * set.
 */
package com.youku.ai.sdk.core.entity;

import com.youku.ai.sdk.common.entity.BaseAiInputParams;
import com.youku.ai.sdk.common.entity.BaseAiOutPutParams;
import com.youku.ai.sdk.common.enums.TaskTypeEnums;
import com.youku.ai.sdk.common.interfaces.IAiCallback;
import com.youku.ai.sdk.common.interfaces.IAiListener;

import java.io.Serializable;

public class TaskEntity implements Serializable {

  /**
   * A fixed serial version keeps serialized forms compatible when fields are added or removed.
   */
  private static final long serialVersionUID = -4505870657888270048L;

  //任务类型
  private TaskTypeEnums taskType;
  //任务ID
  private String jobId;
  //业务入口: 文本搜索，语音识别.....
  private String bizName;
  //模块的输入参数
  private BaseAiInputParams inputParams;
  //输出参数(输出类型)类型class对象
  private Class<? extends BaseAiOutPutParams> outputType;
  //结果监听器
  private IAiListener aiListener;
  //监听器标识,区分不同监听
  private String listenerId;
  //回调参数
  private IAiCallback aiCallback;
  //任务创建时间
  private Long creatTimes;

  /**
   * Set only through setConsumeTimes. Like creatTimes it is a boxed Long and stays null until set.
   */
  private Long consumeTimes;

  public TaskTypeEnums getTaskType() {
    return taskType;
  }

  public void setTaskType(TaskTypeEnums taskType) {
    this.taskType = taskType;
  }

  public String getJobId() {
    return jobId;
  }

  public void setJobId(String jobId) {
    this.jobId = jobId;
  }

  public String getBizName() {
    return bizName;
  }

  public void setBizName(String bizName) {
    this.bizName = bizName;
  }

  public BaseAiInputParams getInputParams() {
    return inputParams;
  }

  public void setInputParams(BaseAiInputParams inputParams) {
    this.inputParams = inputParams;
  }

  /**
   * Returns the Class object, not an instance. It is bounded to BaseAiOutPutParams subtypes, so
   * any type stored here is one of those.
   */
  public Class<? extends BaseAiOutPutParams> getOutputType() {
    return outputType;
  }

  public void setOutputType(Class<? extends BaseAiOutPutParams> outputType) {
    this.outputType = outputType;
  }

  public Long getCreatTimes() {
    return creatTimes;
  }

  public void setCreatTimes(Long creatTimes) {
    this.creatTimes = creatTimes;
  }

  public IAiListener getAiListener() {
    return aiListener;
  }

  public void setAiListener(IAiListener aiListener) {
    this.aiListener = aiListener;
  }

  public IAiCallback getAiCallback() {
    return aiCallback;
  }

  public void setAiCallback(IAiCallback aiCallback) {
    this.aiCallback = aiCallback;
  }

  public String getListenerId() {
    return listenerId;
  }

  public void setListenerId(String listenerId) {
    this.listenerId = listenerId;
  }

  public Long getConsumeTimes() {
    return consumeTimes;
  }

  public void setConsumeTimes(Long consumeTimes) {
    this.consumeTimes = consumeTimes;
  }

  /**
   * Leaves out inputParams and consumeTimes, so neither appears in logged output. The listener and
   * callback print through their own toString.
   */
  @Override
  public String toString() {
    return "TaskEntity{" + "taskType=" + taskType + ", jobId='" + jobId + "', bizName='" + bizName
        + "', outputType=" + outputType + ", aiListener=" + aiListener + ", listenerId='"
        + listenerId + "', aiCallback=" + aiCallback + ", creatTimes=" + creatTimes + '}';
  }
}
