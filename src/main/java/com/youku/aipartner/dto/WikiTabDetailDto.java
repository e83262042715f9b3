package com.youku.aipartner.dto;

import java.io.Serializable;

/**
 * One topic of a wiki tab; its fields carry over into HomeDetailDto.IPKnowledgeDTO when opened.
 */
public class WikiTabDetailDto implements Serializable {
    public String knowledgeKey;
    public String topicTitle;
    public String topicImage;
    public long scgId;
    public String showId;
}
