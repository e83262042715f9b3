package com.youku.aipartner.component.box;

import java.util.ArrayList;
import java.util.List;

/**
 * The text the AI box types out: its content, how far it is typed, and the typing speed of each
 * added segment (speedList.get(i) is the delay per character up to addTextIndexList.get(i)).
 */
public class AITextDTO {
    public String content = "";
    public int currentIndex;
    public int lastIndex = -1;
    public List<Long> speedList = new ArrayList<>();
    public List<Integer> addTextIndexList = new ArrayList<>();
}
