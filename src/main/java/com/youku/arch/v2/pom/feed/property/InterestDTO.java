/*
 * Parses follow entries that reuse every field of BaseFeedDTO and add none of their own.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注DTO
 */

public class InterestDTO extends BaseFeedDTO {


	/**
	 * All field filling is delegated to the inherited formatBaseFeedDTO.
	 */
	public static InterestDTO formatInterestDTO(JSONObject data) {
		if (data != null) {
			InterestDTO interestDTO = new InterestDTO();
			formatBaseFeedDTO(data, interestDTO);

	
			return interestDTO;
		}
		return null;
	}
	
	
	/**
	 * Null or empty arrays give null, not an empty list; otherwise the list holds one entry per
	 * array element, in order, and a null from formatInterestDTO is added as it is.
	 */
	public static List<InterestDTO> formatInterestDTOs(JSONArray dataList){
		if (dataList != null && dataList.size() > 0) {
			int size = dataList.size();
			List<InterestDTO> list = new ArrayList<InterestDTO>(size);

			for (int i = 0; i < size; i++) {
				list.add(formatInterestDTO(dataList.getJSONObject(i)));
			}
			return list;
		}
		return null;
	}
}
