/*
 * Carries the result of a search call back to the caller: the raw JSON result string, a spoken
 * reply text, paging parameters, the recognized voice query, a code with its message, optional
 * voice audio, tips, a command number and free-form output data. Each field is filled through a
 * setter and read through a getter with no checks or conversions. Until set, every field is null
 * except the int length, which is 0.
 */
package com.youku.ai.sdk.common.biz.entity;

import com.youku.ai.sdk.common.entity.BaseAiOutPutParams;

import java.util.Map;

import org.json.JSONObject;

public class SearchBizOutputParams extends BaseAiOutPutParams {

    private static final long serialVersionUID = 5410101337040321554L;

    /**
     * 请求该参数是json字符串参数
     */
    private String result;

    /**
     * 语音播报文案
     */
    private String nlgText;

    /**
     * 翻页查询参数
     */
    private Map<String, String> nextPageParams;

    /**
     * ASR 转写的文本内容
     */
    private String voiceQuery;

    /**
     * 返回码
     */
    private String code;

    /**
     * 描述 code 含义的提示信息
     */
    private String msg;

    /**
     * 云引擎返回的语音流
     */
    private byte[] voiceData;

    /**
     * 语音流长度
     */
    private int voiceDataLenth;

    /**
     * tips推荐结果
     */
    private TipsEntity tipsEntity;

    /**
     * 命令词
     */
    private Integer actionOp;

    /**
     * aaid
     */
    private String aaid;

    /**
     * 输出参数
     */
    private Map<String, Object> outputParams;

    /**
     * Kept apart from result; nothing in this class builds it from the result string or keeps the
     * two in step.
     */
    private JSONObject dataJsonObject;

    private Integer volume;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public void setDataJsonObject(JSONObject dataJsonObject) {
        this.dataJsonObject = dataJsonObject;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getNlgText() {
        return nlgText;
    }

    public void setNlgText(String nlgText) {
        this.nlgText = nlgText;
    }

    public Map<String, String> getNextPageParams() {
        return nextPageParams;
    }

    /**
     * Stores the caller's map reference as given, so later changes to that map show through
     * getNextPageParams.
     */
    public void setNextPageParams(Map<String, String> nextPageParams) {
        this.nextPageParams = nextPageParams;
    }

    public String getVoiceQuery() {
        return voiceQuery;
    }

    public void setVoiceQuery(String voiceQuery) {
        this.voiceQuery = voiceQuery;
    }

    public Integer getVolume() {
        return volume;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored array itself, not a copy, so changes the caller makes to it are seen by
     * this object.
     */
    public byte[] getVoiceData() {
        return voiceData;
    }

    public void setVoiceData(byte[] voiceData) {
        this.voiceData = voiceData;
    }

    /**
     * Not derived from voiceData; it stays 0 unless set, and nothing here checks that it matches
     * the array's length.
     */
    public int getVoiceDataLenth() {
        return voiceDataLenth;
    }

    public void setVoiceDataLenth(int voiceDataLenth) {
        this.voiceDataLenth = voiceDataLenth;
    }

    public TipsEntity getTipsEntity() {
        return tipsEntity;
    }

    public void setTipsEntity(TipsEntity tipsEntity) {
        this.tipsEntity = tipsEntity;
    }

    /**
     * An Integer, so an absent command reads as null rather than 0.
     */
    public Integer getActionOp() {
        return actionOp;
    }

    public void setActionOp(Integer actionOp) {
        this.actionOp = actionOp;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public Map<String, Object> getOutputParams() {
        return outputParams;
    }

    public void setOutputParams(Map<String, Object> outputParams) {
        this.outputParams = outputParams;
    }

    @Override
    public String toString() {
        return "SearchBizOutputParams{" +
                "result='" + result + '\'' +
                ", nlgText='" + nlgText + '\'' +
                ", nextPageParams=" + nextPageParams +
                ", voiceQuery='" + voiceQuery + '\'' +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", tipsEntity=" + tipsEntity +
                ", actionOp=" + actionOp +
                '}';
    }
}
