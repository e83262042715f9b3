/*
 * Turns a fastjson object describing a feed tag into a TagDTO, along with its optional style and
 * icon, and turns an array of such objects into a list. formatTagDTOs calls formatTagDTO for each
 * element. formatTagDTO hands "action" to Action.formatAction and the nested "tagStyleDTO" object
 * to TagStyleDTO.formatTagStyleDTO, which in turn hands "tagIconDTO" to
 * TagIconDTO.formatTagIconDTO. Each of the three object parsers returns null for a null input;
 * otherwise it returns a fresh object with fields set only for keys the JSON contains, so absent
 * keys keep Java defaults. Fields are public and also have plain getters and setters, so callers
 * can use either.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

import java.util.ArrayList;
import java.util.List;

public class TagDTO implements ValueObject {
    public String spm;
    public String id;
    public String title;
    public Action action;
    /**
     * Stays 0 when the JSON has no "index" key, which is the same value as an explicit 0, so a
     * missing position can't be told apart from the first one.
     */
    public int index;
    public String scm;
    public String trackInfo;
    public TagStyleDTO tagStyleDTO;
    /**
     * Parsed from its own "hasIcon" key, separately from whether tagStyleDTO carries a tagIconDTO;
     * nothing in this class keeps the two in step.
     */
    public boolean hasIcon;

    public String getSpm() {
        return spm;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getScm() {
        return scm;
    }

    public void setScm(String scm) {
        this.scm = scm;
    }

    public String getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(String trackInfo) {
        this.trackInfo = trackInfo;
    }

    public TagStyleDTO getTagStyleDTO() {
        return tagStyleDTO;
    }

    public void setTagStyleDTO(TagStyleDTO tagStyleDTO) {
        this.tagStyleDTO = tagStyleDTO;
    }

    public boolean isHasIcon() {
        return hasIcon;
    }

    public void setHasIcon(boolean hasIcon) {
        this.hasIcon = hasIcon;
    }

    /**
     * Background colour, font colour and font size arrive as strings and are stored as they are,
     * with no parsing; the optional icon sits one level deeper.
     */
    public static class TagStyleDTO implements ValueObject {
        public String backGroundColor;
        public String fontColor;
        public String fontSize;
        public TagIconDTO tagIconDTO;

        public String getBackGroundColor() {
            return backGroundColor;
        }

        public void setBackGroundColor(String backGroundColor) {
            this.backGroundColor = backGroundColor;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public String getFontSize() {
            return fontSize;
        }

        public void setFontSize(String fontSize) {
            this.fontSize = fontSize;
        }

        public TagIconDTO getTagIconDTO() {
            return tagIconDTO;
        }

        public void setTagIconDTO(TagIconDTO tagIconDTO) {
            this.tagIconDTO = tagIconDTO;
        }

        /**
         * Returns null only when json is null; an empty object gives a TagStyleDTO whose fields
         * are all null.
         */
        public static TagStyleDTO formatTagStyleDTO(JSONObject json) {
            TagStyleDTO tagStyleDTO = null;
            if (json != null) {
                tagStyleDTO = new TagStyleDTO();
                if (json.containsKey("backGroundColor")) {
                    tagStyleDTO.backGroundColor = JsonUtils.getString(json, "backGroundColor", "");
                }
                if (json.containsKey("fontColor")) {
                    tagStyleDTO.fontColor = JsonUtils.getString(json, "fontColor", "");
                }
                if (json.containsKey("fontSize")) {
                    tagStyleDTO.fontSize = JsonUtils.getString(json, "fontSize", "");
                }
                // A key that is present but mapped to JSON null reaches formatTagIconDTO as null,
                // so tagIconDTO stays null.
                if (json.containsKey("tagIconDTO")) {
                    tagStyleDTO.tagIconDTO = TagIconDTO.formatTagIconDTO(json.getJSONObject("tagIconDTO"));
                }
            }
            return tagStyleDTO;
        }
    }

    /**
     * The icon address and its height and width are all kept as strings; nothing here converts or
     * checks the sizes.
     */
    public static class TagIconDTO implements ValueObject {
        public String defaultIcon;
        public String iconHeight;
        public String iconWidth;

        public String getDefaultIcon() {
            return defaultIcon;
        }

        public void setDefaultIcon(String defaultIcon) {
            this.defaultIcon = defaultIcon;
        }

        public String getIconHeight() {
            return iconHeight;
        }

        public void setIconHeight(String iconHeight) {
            this.iconHeight = iconHeight;
        }

        public String getIconWidth() {
            return iconWidth;
        }

        public void setIconWidth(String iconWidth) {
            this.iconWidth = iconWidth;
        }

        /**
         * Same pattern as formatTagStyleDTO: null in gives null out, and otherwise only the keys
         * present are copied.
         */
        public static TagIconDTO formatTagIconDTO(JSONObject json) {
            TagIconDTO tagIconDTO = null;
            if (json != null) {
                tagIconDTO = new TagIconDTO();
                if (json.containsKey("defaultIcon")) {
                    tagIconDTO.defaultIcon = JsonUtils.getString(json, "defaultIcon", "");
                }
                if (json.containsKey("iconHeight")) {
                    tagIconDTO.iconHeight = JsonUtils.getString(json, "iconHeight", "");
                }
                if (json.containsKey("iconWidth")) {
                    tagIconDTO.iconWidth = JsonUtils.getString(json, "iconWidth", "");
                }
            }
            return tagIconDTO;
        }
    }

    /**
     * Each present key is copied with its own type: strings through JsonUtils.getString, index as
     * an int with default 0, hasIcon as a boolean with default false, and action and tagStyleDTO
     * through their own parsers. For {"id":"7","index":2} the result has id "7" and index 2, with
     * title, action and tagStyleDTO null and hasIcon false.
     */
    public static TagDTO formatTagDTO(JSONObject json) {
        TagDTO tagDTO = null;
        if (json != null) {
            tagDTO = new TagDTO();
            if (json.containsKey("id")) {
                tagDTO.id = JsonUtils.getString(json, "id", "");
            }
            if (json.containsKey("title")) {
                tagDTO.title = JsonUtils.getString(json, "title", "");
            }
            if (json.containsKey("action")) {
                tagDTO.action = Action.formatAction(json.getJSONObject("action"));
            }
            if (json.containsKey("index")) {
                tagDTO.index = JsonUtils.getInt(json, "index", 0);
            }
            if (json.containsKey("spm")) {
                tagDTO.spm = JsonUtils.getString(json, "spm", "");
            }
            if (json.containsKey("scm")) {
                tagDTO.scm = JsonUtils.getString(json, "scm", "");
            }
            if (json.containsKey("trackInfo")) {
                tagDTO.trackInfo = JsonUtils.getString(json, "trackInfo", "");
            }
            if (json.containsKey("tagStyleDTO")) {
                tagDTO.tagStyleDTO = TagStyleDTO.formatTagStyleDTO(json.getJSONObject("tagStyleDTO"));
            }
            if (json.containsKey("hasIcon")) {
                tagDTO.hasIcon = JsonUtils.getBoolean(json, "hasIcon", false);
            }
        }
        return tagDTO;
    }


    /**
     * Returns null, not an empty list, for a null or zero-length array, so callers must check for
     * null. Otherwise the list is sized to the array and keeps its order; for example, three
     * objects give three TagDTOs in the same order. An element for which getJSONObject yields null
     * becomes a null entry, because formatTagDTO returns null for it.
     */
    public static List<TagDTO> formatTagDTOs(JSONArray jsonArray) {
        List<TagDTO> tagDTOList = null;
        if (jsonArray != null && jsonArray.size() > 0) {
            int size = jsonArray.size();
            tagDTOList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                tagDTOList.add(formatTagDTO(jsonArray.getJSONObject(i)));
            }
        }
        return tagDTOList;
    }

}
