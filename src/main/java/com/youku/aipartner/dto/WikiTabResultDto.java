package com.youku.aipartner.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Wiki tab list response: one WikiTabDto per knowledge type, each with its topics.
 */
public class WikiTabResultDto implements Serializable {

    public List<WikiTabDto> result;

    public static class WikiTabDto implements Serializable {
        public String knowledgeTypeKey;
        public String typeName;
        public String icon;
        public List<WikiTabDetailDto> ipKnowledgeDTOList;
    }
}
