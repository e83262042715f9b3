/*
 * Poster data for an item: image URLs, an image list, corner hints at four positions, a mark and a
 * free-form extend map. formatPoster builds it from a JSON object, handing nested objects to the
 * parsers of HintDTO, Mark, MarkDTO and ImgDTO, while jsonArray2List turns the imgs array into
 * ImgDTO entries. Only keys present in the JSON are touched, so absent ones leave their fields
 * null.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.item.property.HintDTO;
import com.youku.arch.pom.item.property.ImgDTO;
import com.youku.arch.pom.item.property.MarkDTO;
import com.youku.arch.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 海报信息
 */
public class Poster implements ValueObject {

    /**
     * 图片
     */
    public String img;

    public String originalUrl;

    public String headFrame;

    public String thumbnail;

    /**
     * 图片
     */
    public List<ImgDTO> imgs;

    public ImgDTO cover;
    /**
     * 海报角标信息，右下
     */
    public HintDTO rBottom;

    /**
     * 海报角标信息，左下
     */
    public HintDTO lBottom;

    /**
     * 海报角标信息，右上
     */
    public HintDTO rTop;

    /**
     * 海报角标信息，左上
     */
    public Mark lTop;

    public MarkDTO mark;

    /**
     * Extend values come from arbitrary JSON and are held under the Serializable bound.
     */
    public Map<String, Serializable> extend;

    public String summaryInfo;

    public static Poster formatPoster(JSONObject jsonObject) {

        if (jsonObject != null) {
            Poster poster = new Poster();
            if (jsonObject.containsKey("imgs")) {
                poster.imgs = jsonArray2List(jsonObject
                        .getJSONArray("imgs"));
            }
            if (jsonObject.containsKey("img")) {
                poster.img = JsonUtils
                        .getString(jsonObject, "img", "");
            }
            if (jsonObject.containsKey("rBottom")) {
                poster.rBottom = HintDTO.formatHintDTO(jsonObject.getJSONObject("rBottom"));
            }
            if (jsonObject.containsKey("lBottom")) {
                poster.lBottom = HintDTO.formatHintDTO(jsonObject.getJSONObject("lBottom"));
            }
            if (jsonObject.containsKey("rTop")) {
                poster.rTop = HintDTO.formatHintDTO(jsonObject.getJSONObject("rTop"));
            }
            // The top-left corner is parsed by Mark.formatMark, unlike the other three corners,
            // which use HintDTO, so its type differs from theirs.
            if (jsonObject.containsKey("lTop")) {
                poster.lTop = Mark.formatMark(jsonObject.getJSONObject("lTop"));
            }
            if (jsonObject.containsKey("extend")) {
                // getJSONObject yields null when the value is JSON null, hence the guard; the
                // object is then written to text and parsed again with a TypeReference so the
                // result is typed as Map<String, Serializable>.
                JSONObject jsonObject1 = jsonObject.getJSONObject("extend");
                if (jsonObject1 != null) {
                    poster.extend = JSONObject.parseObject(jsonObject1.toJSONString(), new TypeReference<Map<String, Serializable>>() {
                    });
                }
            }

            if (jsonObject.containsKey("mark")) {
                poster.mark = MarkDTO.fotmatMarkDTO(jsonObject.getJSONObject("mark"));
            }
            if (jsonObject.containsKey("summaryInfo")) {
                // Reads through fastjson's getString directly with no default, so a JSON null
                // value leaves summaryInfo null.
                poster.summaryInfo = jsonObject.getString("summaryInfo");
            }
            if (jsonObject.containsKey("cover")) {
                poster.cover = ImgDTO.formatImgDTO(jsonObject.getJSONObject("cover"));
            }

            if (jsonObject.containsKey("originalUrl")) {
                poster.originalUrl = JsonUtils.getString(jsonObject, "originalUrl", "");
            }
            if (jsonObject.containsKey("headFrame")) {
                poster.headFrame = JsonUtils.getString(jsonObject, "headFrame", "");
            }
            if (jsonObject.containsKey("thumbnail")) {
                poster.thumbnail = JsonUtils.getString(jsonObject, "thumbnail", "");
            }

            return poster;
        }

        return null;
    }

    /**
     * Returns null, not an empty list, for a null or empty array, so callers must null-check imgs;
     * e.g. "imgs": [] leaves imgs null. Each element goes through ImgDTO.formatImgDTO in array
     * order.
     */
    private static List<ImgDTO> jsonArray2List(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.size() > 0) {
            List<ImgDTO> adList = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                adList.add(ImgDTO.formatImgDTO(jsonArray.getJSONObject(i)));
            }
            return adList;
        }

        return null;
    }
}
