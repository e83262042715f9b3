/*
 * Parses picture entries, singly or as a list, each with an address, a type, width, height and an
 * extra-parameter string.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片DTO
 */
public class PictureDTO implements ValueObject {
	/**
	 * 图片地址
	 */
	public String url;
	/**
	 * 类型
	 */
	public int type;
	/**
	 * 宽度
	 */
	public int width;
	/**
	 * 高度
	 */
	public int height;

	/**
	 * 扩展参数
	 */
	public String propertis;

	/**
	 * Absent keys leave null or 0; the extra parameters are read from the key spelled "propertis",
	 * matching the field.
	 */
	public static PictureDTO formatDTO(JSONObject data) {
		if (data != null) {
			PictureDTO dto = new PictureDTO();
			if (data.containsKey("url"))
				dto.url = JsonUtils.getString(data,"url","");
			if (data.containsKey("type"))
				dto.type = JsonUtils.getInt(data,"type",0);
			if (data.containsKey("width"))
				dto.width = JsonUtils.getInt(data,"width",0);
			if (data.containsKey("height"))
				dto.height = JsonUtils.getInt(data,"height",0);
			if (data.containsKey("propertis"))
				dto.propertis = JsonUtils.getString(data,"propertis","");

			return dto;
		}
		return null;
	}

	/**
	 * Null or empty arrays return null; otherwise the list has one entry per element in array
	 * order, and a null from formatDTO is added as it is.
	 */
	public static List<PictureDTO> formatPictureListDTO(JSONArray dataList) {
		if (dataList != null && dataList.size() > 0) {
			int size = dataList.size();
			List<PictureDTO> list = new ArrayList<PictureDTO>(size);

			for (int i = 0; i < size; i++) {
				list.add(formatDTO(dataList.getJSONObject(i)));
			}
			return list;
		}
		return null;
	}

}
