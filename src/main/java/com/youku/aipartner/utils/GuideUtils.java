/*
 * Selects topic guides whose type matches a key: either a random text and audio pair or the first
 * matching DTO, with null when nothing matches. pickRandomGuideByTypes keeps the last chosen index
 * in a static field shared across all calls and all lists, and uses it to avoid repeating the same
 * position.
 */
package com.youku.aipartner.utils;

import android.util.Pair;

import com.youku.aipartner.dto.HomeDetailDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GuideUtils {
    private static int lastIndex;

    /**
     * Collects the text and audio of every guide whose type equals key, then returns one of them
     * uniformly at random. A null or empty list gives null.
     */
    public static Pair<String, String> pickRandomGuide(List<HomeDetailDto.IPTopicGuideDTO> guides, String key) {
        List<Pair<String, String>> result = new ArrayList<>();
        if (guides != null && !guides.isEmpty()) {
            for (HomeDetailDto.IPTopicGuideDTO dto : guides) {
                if (dto.type.equals(key))
                    result.add(new Pair<>(dto.text, dto.audio));
            }
        }
        if (!result.isEmpty()) {
            return result.get(new Random().nextInt(result.size()));
        }
        return null;
    }

    /**
     * Returns the first guide in list order whose type equals key, or null.
     */
    public static HomeDetailDto.IPTopicGuideDTO findGuideByType(List<HomeDetailDto.IPTopicGuideDTO> guides, String key) {
        HomeDetailDto.IPTopicGuideDTO result = null;

        if (guides != null && !guides.isEmpty()) {
            for (HomeDetailDto.IPTopicGuideDTO dto : guides) {
                if (dto.type.equals(key)){
                    result = dto;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 随机引导，尽量不与上次选中的位置相同
     */
    public static Pair<String, Pair<String, String>> pickRandomGuideByTypes(List<HomeDetailDto.IPTopicGuideDTO> guides, String... keys) {
        List<Pair<String, Pair<String, String>>> result = new ArrayList<>();
        if (guides != null && !guides.isEmpty()) {
            for (HomeDetailDto.IPTopicGuideDTO dto : guides) {
                // A guide is added once per matching key, so a key passed twice makes that guide
                // twice as likely to be drawn.
                for (String key : keys) {
                    if (dto.type.equals(key)) {
                        result.add(new Pair<String, Pair<String, String>>(key, new Pair<>(dto.text, dto.audio)));
                    }
                }
            }
        }
        if (!result.isEmpty()) {
            Random random = new Random();
            int index = random.nextInt(result.size());
            // The draw is repeated only while there are two or more candidates and the index
            // equals lastIndex. Example: with 3 candidates and lastIndex 1, a draw of 1 is
            // repeated until it gives 0 or 2. The comparison is by position, not by guide.
            while (result.size() > 1 && index == lastIndex) {
                index = random.nextInt(result.size());
            }
            lastIndex = index;
            return result.get(index);
        }
        return null;
    }



}
