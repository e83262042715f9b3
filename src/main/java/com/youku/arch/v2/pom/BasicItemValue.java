/*
 * Holds the display data of one content item as public fields and builds it from a JSON object.
 * formatBasicItemValue(Node) takes the node's data and passes it to
 * formatBasicItemValue(JSONObject, BasicItemValue). That method walks a fixed list of keys. For
 * each key that is present, it copies a string, number or flag, or hands the nested value to the
 * matching property type's own format method. Absent keys leave the target field as it was, so
 * passing an existing instance merges new data into it; useColor is the one field written whether
 * or not its key appears.
 */
package com.youku.arch.v2.pom;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.youku.arch.pom.item.property.BidDTO;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.item.property.CategoryDTO;
import com.youku.arch.pom.item.property.ComplainDTO;
import com.youku.arch.pom.item.property.FavorDTO;
import com.youku.arch.pom.item.property.FeedBackDTO;
import com.youku.arch.pom.item.property.FollowDTO;
import com.youku.arch.pom.item.property.LikeDTO;
import com.youku.arch.pom.item.property.NegativeFeedbackInfo;
import com.youku.arch.pom.item.property.PopPreviewDTO;
import com.youku.arch.pom.item.property.PreviewDTO;
import com.youku.arch.pom.item.property.RecInfoDTO;
import com.youku.arch.pom.item.property.ReserveDTO;
import com.youku.arch.pom.item.property.SceneInfoDTO;
import com.youku.arch.pom.item.property.TextDTO;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.core.ItemValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.pom.feed.property.CircleDTO;
import com.youku.arch.v2.pom.feed.property.Guidance;
import com.youku.arch.v2.pom.feed.property.OuterCommentDTO;
import com.youku.arch.v2.pom.feed.property.RankPointDTO;
import com.youku.arch.v2.pom.feed.property.RankTagDTO;
import com.youku.arch.v2.pom.feed.property.RecInfoExtraDTO;
import com.youku.arch.v2.pom.feed.property.SeriesDTO;
import com.youku.arch.v2.pom.feed.property.SubInfoDTO;
import com.youku.arch.v2.pom.feed.property.UploaderDTO;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.pom.property.Activity;
import com.youku.arch.v2.pom.property.Call;
import com.youku.arch.v2.pom.property.Comment;
import com.youku.arch.v2.pom.property.DanmuInfo;
import com.youku.arch.v2.pom.property.Go;
import com.youku.arch.v2.pom.property.Mark;
import com.youku.arch.v2.pom.property.Popularity;
import com.youku.arch.v2.pom.property.Poster;
import com.youku.arch.v2.pom.property.RankInfo;
import com.youku.arch.v2.pom.property.Rating;
import com.youku.arch.v2.pom.property.Reason;
import com.youku.arch.v2.pom.property.Score;
import com.youku.arch.v2.pom.property.TextItem;
import com.youku.arch.v2.pom.property.TitleIcon;
import com.youku.arch.v2.pom.property.Trend;
import com.youku.arch.v2.pom.property.WaterMark;
import com.youku.arch.v2.pom.property.Welcome;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneadsdk.model.AdvItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fields are public and carry no range checks, so readers see whatever the JSON held or the
 * fallback value the parser passed to JsonUtils.
 */
public class BasicItemValue extends ItemValue {
    public int paletteColor;
    public String absorbColor;
    public String title;
    /**
     * The alternate names affect fastjson bean deserialization, such as the nested itemData
     * entries. formatBasicItemValue checks both spellings itself and prefers "subtitle" when both
     * are present.
     */
    @JSONField(alternateNames = {"subTitle", "subtitle"})
    public String subtitle;
    public String desc;
    public String moreDesc;
    public String publishTimeDesc;
    public String img;
    public String imgV2;
    public String gifImg;
    public String frontImg;
    public String titleImg;
    public String verticalImg;
    public String icon;
    public String iconV2;
    public String businessKey;
    public String componentTag;
    public String summary;
    public String summaryType;
    public String bgImg;
    public String bgColor;
    public String bgType;
    public String cardBg;
    public boolean horizontalRankInvolved;
    public boolean rankInvolved;
    public boolean recentPlayed;
    public String rankReason;
    public boolean showing;
    public Action action;
    public Mark mark;
    public Mark lTop;
    public int hideSubtitle;
    public int displayNum;
    public String filterType;
    public Poster poster;
    public RecommendTag recommendTag;
    public Reason reason;
    /**
     * Both reasons and reasonList are built by Reason.formatReasonsDTO, and only from a non-empty
     * array; otherwise they keep their prior value, which is null on a fresh instance.
     */
    public ArrayList<Reason> reasons;
    public ArrayList<Reason> reasonList;
    public Reason theatre;
    public PopPreviewDTO popPreview;
    public PreviewDTO preview;
    public BidDTO bid;
    /**
     * Parsed from the string form of the "ad" value; it keeps its prior value if that parse fails
     * in a non-debuggable app.
     */
    public AdvItem ad;
    public Map<String, String> extend;
    public Map<String, Serializable> extraExtend;
    public Map<String, Serializable> timeLine;
    public ReserveDTO reserve;
    public NegativeFeedbackInfo negativeFeedbackInfo;
    /**
     * The entries are built by fastjson's field mapping, not by formatBasicItemValue. A nested
     * entry without a "useColor" key therefore keeps the field default 0 rather than 1.
     */
    public Map<Integer, BasicItemValue> itemData;
    public FollowDTO follow;
    public TextItem mEnterText;
    public TextItem mChangeText;
    public FavorDTO favor;
    public FavorDTO track;
    public FavorDTO trackShow;
    public Popularity popularity;
    public LikeDTO like;
    public Trend trend;
    public CategoryDTO category;
    public String reservation_type;
    public boolean changeColor;
    /**
     * Kept as the raw JSONObject read under "unifyAd" rather than mapped to a type; the parser
     * does not fill unifyAdvItem.
     */
    public JSONObject unifyAd;
    public AdvItem unifyAdvItem;
    public Rating rating;
    public Score score;
    public RankInfo rankInfo;
    public String word;
    public String label;
    public String labelColor;
    public String showName;
    public String videoTitle;
    public UploaderDTO uploader;
    public String liveState;
    /**
     * The parser writes 1 here whenever the key is absent, and passes 1 as the fallback when it is
     * present. A parsed instance therefore defaults to 1, while the bare constructor leaves 0.
     */
    public int useColor;
    public BasicComponentValue backupBasicComponentValue;
    public SubInfoDTO subinfo;
    public WaterMark watermark;
    public List<TextDTO> lbTexts;
    public ArrayList<DanmuInfo> danmus;
    /**
     * Starts at 0 and is neither read nor written by formatBasicItemValue, so reusing an instance
     * as the merge target keeps its current position.
     */
    public int lastDanmuPos = 0;
    public Welcome welcome;
    public Call call;
    public Activity activity;
    /**
     * The parser reads the two spellings one after the other. Unlike subtitle, "subtitleColor"
     * therefore wins over "subTitleColor" when both appear.
     */
    @JSONField(alternateNames = {"subTitleColor", "subtitleColor"})
    public String subTitleColor;
    public String titleColor;
    public SeriesDTO series;
    public Comment comment;
    public int enableLongTouchPreview;
    public SceneInfoDTO sceneInfo;
    /**
     * Stays 0 when the key is absent; -1 is the JsonUtils fallback only when the key is present.
     */
    public int liveType;
    public Guidance guidance;
    public Go go;
    public List<String> imgs;
    public List<FeedBackDTO> feedback;
    public List<FeedBackDTO> feedbackV2;
    public String ratio;
    public String state;
    public List<ComplainDTO> complain;

    public String hasPlayback;

    public RecInfoDTO recInfo;
    public RecInfoExtraDTO recInfo_extra;
    public CircleDTO circle;
    public CircleDTO topCircle;
    public OuterCommentDTO outerComment;
    public RankTagDTO tag;
    public RankPointDTO sortElement;
    public String today;
    public String interact;
    public String participate;
    public String coverImg;
    public TitleIcon titleIcon;
    public String isTop;
    public boolean isChecked;

    /**
     * Used by the parser when no target is given. Every field starts at its Java default here,
     * including useColor at 0.
     */
    public BasicItemValue() {
    }

    /**
     * Only hands the node to ItemValue and does not run formatBasicItemValue, so the item fields
     * stay at their defaults until that is called.
     */
    public BasicItemValue(Node node) {
        super(node);
    }

    /**
     * Returns null for a null node or a node without data; otherwise it parses the data into a new
     * instance, since no target is passed.
     */
    public static BasicItemValue formatBasicItemValue(Node node) {
        if (node != null && node.getData() != null) {
            return formatBasicItemValue(node.getData(), null);
        }
        return null;
    }

    /**
     * Fills obj, or a new instance when obj is null, from data and returns it; null data returns
     * null and leaves obj untouched. Only keys present in data are written. For example, with obj
     * holding title "Old" and data {"desc":"x"}, the result keeps title "Old", gets desc "x", and
     * has useColor set to 1.
     */
    public static BasicItemValue formatBasicItemValue(JSONObject data, BasicItemValue obj) {
        if (data == null) {
            return null;
        }
        if (obj == null) {
            obj = new BasicItemValue();
        }
        if (data.containsKey("title")) {
            // String keys pass "" as the JsonUtils fallback; recommendTag further down is the
            // exception and passes null.
            obj.title = JsonUtils.getString(data, "title", "");
        }
        // either "subtitle" or "subTitle" may carry the subtitle
        if (data.containsKey("subtitle")) {
            // "subtitle" is checked first, so data {"subTitle":"A","subtitle":"B"} yields subtitle
            // "B" and "A" is ignored.
            obj.subtitle = JsonUtils.getString(data, "subtitle", "");
        } else if (data.containsKey("subTitle")) {
            obj.subtitle = JsonUtils.getString(data, "subTitle", "");
        }
        if (data.containsKey("desc")) {
            obj.desc = JsonUtils.getString(data, "desc", "");
        }
        if (data.containsKey("gifImg")) {
            obj.gifImg = JsonUtils.getString(data, "gifImg", "");
        }
        if (data.containsKey("img")) {
            obj.img = JsonUtils.getString(data, "img", "");
        }
        if (data.containsKey("imgV2")) {
            obj.imgV2 = JsonUtils.getString(data, "imgV2", "");
        }
        if (data.containsKey("icon")) {
            obj.icon = JsonUtils.getString(data, "icon", "");
        }
        if (data.containsKey("iconV2")) {
            obj.iconV2 = JsonUtils.getString(data, "iconV2", "");
        }
        if (data.containsKey("summary")) {
            obj.summary = JsonUtils.getString(data, "summary", "");
        }
        if (data.containsKey("summaryType")) {
            obj.summaryType = JsonUtils.getString(data, "summaryType", "");
        }
        if (data.containsKey("componentTag")) {
            obj.componentTag = JsonUtils.getString(data, "componentTag", "");
        }
        if (data.containsKey("businessKey")) {
            obj.businessKey = JsonUtils.getString(data, "businessKey", "");
        }
        if (data.containsKey("moreDesc")) {
            obj.moreDesc = JsonUtils.getString(data, "moreDesc", "");
        }

        if (data.containsKey("paletteColor")) {
            // Numeric and flag keys pass 0 or false as the fallback. A key present with value
            // false is still written, so it can clear a true flag on a reused instance.
            obj.paletteColor = JsonUtils.getInt(data, "paletteColor", 0);
        }
        if (data.containsKey("absorbColor")) {
            obj.absorbColor = JsonUtils.getString(data, "absorbColor", "");
        }
        if (data.containsKey("hideSubtitle")) {
            obj.hideSubtitle = JsonUtils.getInt(data, "hideSubtitle", 0);
        }
        if (data.containsKey("displayNum")) {
            obj.displayNum = JsonUtils.getInt(data, "displayNum", 0);
        }
        if (data.containsKey("filterType")) {
            obj.filterType = JsonUtils.getString(data, "filterType", "");
        }
        if (data.containsKey("changeColor")) {
            obj.changeColor = JsonUtils.getBoolean(data, "changeColor", false);
        }
        if (data.containsKey("rankInvolved")) {
            obj.rankInvolved = JsonUtils.getBoolean(data, "rankInvolved", false);
        }
        if (data.containsKey("isChecked")) {
            obj.isChecked = JsonUtils.getBoolean(data, "isChecked", false);
        }
        if (data.containsKey("horizontalRankInvolved")) {
            obj.horizontalRankInvolved = JsonUtils.getBoolean(data, "horizontalRankInvolved", false);
        }
        if (data.containsKey("rankInfo")) {
            // From here on, nested objects go to each type's own format method. What happens with
            // a null or malformed object is decided inside that method, not here.
            obj.rankInfo = RankInfo.formatRankInfo(data.getJSONObject("rankInfo"));
        }
        if (data.containsKey("rating")) {
            obj.rating = Rating.formatRating(data.getJSONObject("rating"));
        }
        if (data.containsKey("rankReason")) {
            obj.rankReason = JsonUtils.getString(data, "rankReason", "");
        }
        if (data.containsKey("showing")) {
            obj.showing = JsonUtils.getBoolean(data, "showing", false);
        }
        if (data.containsKey("action")) {
            // action and mark fetch their object through JsonUtils.getJSONObject, while the other
            // nested keys use data.getJSONObject directly.
            obj.action = Action.formatAction(JsonUtils.getJSONObject(data, "action"));
        }
        if (data.containsKey("mark")) {
            obj.mark = Mark.formatMark(JsonUtils.getJSONObject(data, "mark"));
        }
        if (data.containsKey("popPreview")) {
            obj.popPreview = PopPreviewDTO.formatPopPreviewDTO(data.getJSONObject("popPreview"));
        }
        if (data.containsKey("reason")) {
            obj.reason = Reason.formatReason(data.getJSONObject("reason"));
        }
        if (data.containsKey("reasons")) {
            // A null or empty array skips the assignment, so a fresh instance keeps null here
            // instead of an empty list.
            JSONArray reasons = data.getJSONArray("reasons");
            if (reasons != null && reasons.size() > 0) {
                obj.reasons = Reason.formatReasonsDTO(reasons);
            }
        }
        if (data.containsKey("reasonList")) {
            JSONArray reasons = data.getJSONArray("reasonList");
            if (reasons != null && reasons.size() > 0) {
                obj.reasonList = Reason.formatReasonsDTO(reasons);
            }
        }
        if (data.containsKey("theatre")) {
            // theatre goes through the same Reason parser as reason but is stored in its own
            // field.
            obj.theatre = Reason.formatReason(data.getJSONObject("theatre"));
        }
        if (data.containsKey("preview")) {
            obj.preview = PreviewDTO.formatPreviewDTO(data.getJSONObject("preview"));
        }
        if (data.containsKey("poster")) {
            obj.poster = Poster.formatPoster(data.getJSONObject("poster"));
        }
        // The extend object is serialized to text and parsed again with a TypeReference, so
        // fastjson builds a Map<String, String>. A null object under the key is skipped by the
        // guard.
        if (data.containsKey("extend") && data.getJSONObject("extend") != null) {
            obj.extend = JSONObject.parseObject(data.getJSONObject("extend").toJSONString(), new TypeReference<Map<String, String>>() {
            });
        }
        if (data.containsKey("extraExtend")) {
            // Same text round trip as extend, but the target map holds Serializable values.
            obj.extraExtend = JSONObject.parseObject(data.getJSONObject("extraExtend").toJSONString(), new TypeReference<Map<String, Serializable>>() {
            });
        }
        if (data.containsKey("reserve")) {
            obj.reserve = ReserveDTO.formatReserveDTO(data.getJSONObject("reserve"));
        }
        if (data.containsKey("negativeFeedbackInfo")) {
            obj.negativeFeedbackInfo = NegativeFeedbackInfo.formatNegativeFeedbackInfo(data.getJSONObject("negativeFeedbackInfo"));
        }
        if (data.containsKey("timeLine")) {
            // timeLine takes the same round trip into a Map<String, Serializable>.
            obj.timeLine = JSONObject.parseObject(data.getJSONObject("timeLine").toJSONString(), new TypeReference<Map<String, Serializable>>() {
            });
        }
        if (data.containsKey("itemData")) {
            // fastjson converts the map keys to Integer and builds each value as a BasicItemValue
            // from its fields, without applying formatBasicItemValue to the nested objects.
            obj.itemData = JSONObject.parseObject(data.getJSONObject("itemData").toJSONString(), new TypeReference<Map<Integer, BasicItemValue>>() {
            });
        }
        if (data.containsKey("follow")) {
            obj.follow = FollowDTO.formatFollowDTO(data.getJSONObject("follow"));
        }
        if (data.containsKey("mEnterText")) {
            obj.mEnterText = TextItem.formatTextItem(data.getJSONObject("mEnterText"));
        }
        if (data.containsKey("mChangeText")) {
            obj.mChangeText = TextItem.formatTextItem(data.getJSONObject("mChangeText"));
        }
        if (data.containsKey("favor")) {
            // favor, trackShow and track all use the FavorDTO parser and are stored separately.
            obj.favor = FavorDTO.formatFavorDTO(data.getJSONObject("favor"));
        }
        if (data.containsKey("trackShow")) {
            obj.trackShow = FavorDTO.formatFavorDTO(data.getJSONObject("trackShow"));
        }
        if (data.containsKey("track")) {
            obj.track = FavorDTO.formatFavorDTO(data.getJSONObject("track"));
        }
        if (data.containsKey("popularity")) {
            obj.popularity = Popularity.formatPopularity(data.getJSONObject("popularity"));
        }
        if (data.containsKey("like")) {
            obj.like = LikeDTO.formatLikeDTO(data.getJSONObject("like"));
        }
        if (data.containsKey("trend")) {
            obj.trend = Trend.formatTrend(data.getJSONObject("trend"));
        }
        if (data.containsKey("category")) {
            obj.category = CategoryDTO.formatCategoryDTO(data.getJSONObject("category"));
        }
        if (data.containsKey("titleImg")) {
            obj.titleImg = JsonUtils.getString(data, "titleImg", "");
        }
        if (data.containsKey("publishTimeDesc")) {
            obj.publishTimeDesc = JsonUtils.getString(data, "publishTimeDesc", "");
        }
        if (data.containsKey("recommendTag")) {
            // The tag is attached only when "recommendTag" holds an object; its color and title
            // fall back to null, not "".
            RecommendTag tag = new RecommendTag();
            if (data.getJSONObject("recommendTag") != null) {
                tag.color = JsonUtils.getString(data.getJSONObject("recommendTag"), "color", null);
                tag.title = JsonUtils.getString(data.getJSONObject("recommendTag"), "title", null);
                obj.recommendTag = tag;
            }
        }

        if (data.containsKey("guidance")) {
            JSONObject guidance = data.getJSONObject("guidance");
            if (guidance != null) {
                obj.guidance = Guidance.formatGuidance(guidance);
            }
        }
        if (data.containsKey("score")) {
            // Only an object value is parsed; a number or string under "score" is ignored, and
            // score keeps its prior value.
            if (data.get("score") instanceof JSONObject) {
                JSONObject score = data.getJSONObject("score");
                if (score != null) {
                    obj.score = Score.formatScoreDTO(score);
                }
            }
        }
        if (data.containsKey("word")) {
            obj.word = JsonUtils.getString(data, "word", "");
        }
        if (data.containsKey("label")) {
            obj.label = JsonUtils.getString(data, "label", "");
        }
        if (data.containsKey("labelColor")) {
            obj.labelColor = JsonUtils.getString(data, "labelColor", "");
        }
        if (data.containsKey("showName")) {
            obj.showName = JsonUtils.getString(data, "showName", "");
        }
        if (data.containsKey("videoTitle")) {
            obj.videoTitle = JsonUtils.getString(data, "videoTitle", "");
        }
        if (data.containsKey("verticalImg")) {
            obj.verticalImg = JsonUtils.getString(data, "verticalImg", "");
        }
        if (data.containsKey("reservation_type")) {
            obj.reservation_type = JsonUtils.getString(data, "reservation_type", "");
        }
        if (data.containsKey("uploader")) {
            obj.uploader = UploaderDTO.formatUploaderDTO(data.getJSONObject("uploader"));
        }
        if (data.containsKey("liveState")) {
            obj.liveState = JsonUtils.getString(data, "liveState", "");
        }
        if (data.containsKey("useColor")) {
            // This is the one key whose absence still writes a value, so merging data without
            // "useColor" into an instance holding 0 sets it to 1.
            obj.useColor = JsonUtils.getInt(data, "useColor", 1);
        } else {
            obj.useColor = 1;
        }
        if (data.containsKey("frontImg")) {
            obj.frontImg = JsonUtils.getString(data, "frontImg", "");
        }
        if (data.containsKey("subinfo")) {
            JSONObject subinfo = data.getJSONObject("subinfo");
            if (subinfo != null) {
                obj.subinfo = SubInfoDTO.formatSubInfoDTO(subinfo);
            }
        }
        if (data.containsKey("watermark")) {
            JSONObject watermark = data.getJSONObject("watermark");
            if (watermark != null) {
                obj.watermark = WaterMark.formatWaterMarkDTO(watermark);
            }
        }
        if (data.containsKey("lbTexts")) {
            JSONArray texts = data.getJSONArray("lbTexts");
            // As with reasons, lbTexts and danmus are replaced only by a non-empty array.
            if (texts != null && texts.size() > 0) {
                obj.lbTexts = TextDTO.formatTextsDTO(texts);
            }
        }
        if (data.containsKey("danmus")) {
            JSONArray texts = data.getJSONArray("danmus");
            if (texts != null && texts.size() > 0) {
                obj.danmus = DanmuInfo.formatDanmusDTO(texts);
            }
        }
        if (data.containsKey("welcome")) {
            obj.welcome = Welcome.formatWelcomeInfo(data.getJSONObject("welcome"));
        }
        if (data.containsKey("call")) {
            obj.call = Call.formatCallInfo(data.getJSONObject("call"));
        }
        if (data.containsKey("activity")) {
            obj.activity = Activity.formatActivityInfo(data.getJSONObject("activity"));
        }
        if (data.containsKey("titleColor")) {
            obj.titleColor = JsonUtils.getString(data, "titleColor", "");
        }
        if (data.containsKey("subTitleColor")) {
            // Both color spellings are read unconditionally in this order. For data
            // {"subTitleColor":"#111","subtitleColor":"#222"} the field ends as "#222".
            obj.subTitleColor = JsonUtils.getString(data, "subTitleColor", "");
        }
        if (data.containsKey("subtitleColor")) {
            obj.subTitleColor = JsonUtils.getString(data, "subtitleColor", "");
        }
        if (data.containsKey("series")) {
            obj.series = SeriesDTO.formatSeriesDTO(data.getJSONObject("series"));
        }
        if (data.containsKey("lTop")) {
            // lTop uses the same Mark parser as mark.
            obj.lTop = Mark.formatMark(data.getJSONObject("lTop"));
        }
        if (data.containsKey("comment")) {
            obj.comment = Comment.formatComment(data.getJSONObject("comment"));
        }
        if (data.containsKey("enableLongTouchPreview")) {
            obj.enableLongTouchPreview = JsonUtils.getInt(data, "enableLongTouchPreview", 0);
        }
        if (data.containsKey("sceneInfo")) {
            obj.sceneInfo = SceneInfoDTO.formatTextDTO(data.getJSONObject("sceneInfo"));
        }
        if (data.containsKey("cardBg")) {
            obj.cardBg = JsonUtils.getString(data, "cardBg", "");
        }
        if (data.containsKey("liveType")) {
            // Passes -1 as the fallback, whereas an absent key leaves liveType unchanged (0 on a
            // fresh instance).
            obj.liveType = JsonUtils.getInt(data, "liveType", -1);
        }
        if (data.containsKey("go")) {
            obj.go = Go.formatGoInfo(data.getJSONObject("go"));
        }
        if (data.containsKey("imgs")) {
            // imgs and the feedback and complain lists are handed on without the emptiness check
            // used for reasons, so the parsers receive whatever array, empty or not, is present.
            obj.imgs = JsonUtils.toStringList(data.getJSONArray("imgs"));
        }
        if (data.containsKey("feedback")) {
            obj.feedback = FeedBackDTO.formatFeedBackDTOs(data.getJSONArray("feedback"));
        }
        if (data.containsKey("feedbackV2")) {
            obj.feedbackV2 = FeedBackDTO.formatFeedBackDTOs(data.getJSONArray("feedbackV2"));
        }
        if (data.containsKey("complain")) {
            obj.complain = ComplainDTO.formatComplainDTOs(data.getJSONArray("complain"));
        }
        if (data.containsKey("recInfo")) {
            obj.recInfo = RecInfoDTO.formatRecInfoDTO(data.getJSONObject("recInfo"));
        }
        if (data.containsKey("recInfo_extra")) {
            obj.recInfo_extra = RecInfoExtraDTO.formatRecInfoExtraDTO(data.getJSONObject("recInfo_extra"));
        }
        if (data.containsKey("bid")) {
            // bid is converted by fastjson's getObject straight into BidDTO instead of going
            // through a format method.
            obj.bid = data.getObject("bid", BidDTO.class);
        }
        if (data.containsKey("unifyAd")) {
            obj.unifyAd = data.getJSONObject("unifyAd");
        }
        if (data.containsKey("ad")) {
            try {
                // The value is read as a string and then parsed into AdvItem, so an object under
                // "ad" goes through its JSON text.
                obj.ad = JSON.parseObject(data.getString("ad"), AdvItem.class);
            } catch (Throwable e) {
                // Any Throwable from the ad parse is rethrown when AppInfoProvider2 reports a
                // debuggable app. Otherwise it is only printed, ad keeps its prior value and the
                // remaining keys are still parsed.
                if (AppInfoProvider2.isDebuggable()) {
                    throw e;
                } else {
                    e.printStackTrace();
                }
            }
        }
        if (data.containsKey("circle")) {
            obj.circle = CircleDTO.formatCircleDTO(data.getJSONObject("circle"));
        }
        if (data.containsKey("topCircle")) {
            obj.topCircle = CircleDTO.formatCircleDTO(data.getJSONObject("topCircle"));
        }
        if (data.containsKey("outerComment")) {
            obj.outerComment = OuterCommentDTO.formatOuterCommentDTO(data.getJSONObject("outerComment"));
        }
        if (data.containsKey("bgImg")) {
            obj.bgImg = JsonUtils.getString(data, "bgImg", "");
        }
        if (data.containsKey("bgColor")) {
            obj.bgColor = JsonUtils.getString(data, "bgColor", "");
        }

        if (data.containsKey("bgType")) {
            obj.bgType = JsonUtils.getString(data, "bgType", "");
        }

        if (data.containsKey("tag")) {
            // tag and sortElement use methods with the same name, formatTagDTO, on two different
            // types, RankTagDTO and RankPointDTO.
            obj.tag = RankTagDTO.formatTagDTO(data.getJSONObject("tag"));
        }

        if (data.containsKey("sortElement")) {
            obj.sortElement = RankPointDTO.formatTagDTO(data.getJSONObject("sortElement"));
        }

        if (data.containsKey("ratio")) {
            obj.ratio = JsonUtils.getString(data, "ratio", "");
        }

        if (data.containsKey("state")) {
            obj.state = JsonUtils.getString(data, "state", "");
        }

        if (data.containsKey("hasPlayback")) {
            obj.hasPlayback = JsonUtils.getString(data, "hasPlayback", "");
        }

        if (data.containsKey("today")) {
            obj.today = JsonUtils.getString(data, "today", "");
        }

        if (data.containsKey("interact")) {
            obj.interact = JsonUtils.getString(data, "interact", "");
        }
        if (data.containsKey("participate")) {
            obj.participate = JsonUtils.getString(data, "participate", "");
        }

        if (data.containsKey("recentPlayed")) {
            obj.recentPlayed = JsonUtils.getBoolean(data, "recentPlayed", false);
        }

        if (data.containsKey("titleIcon")) {
            // titleIcon is the last key read. coverImg and isTop have no key handled in this
            // method, so they keep whatever the target already held.
            obj.titleIcon = TitleIcon.formatTitleIcon(data.getJSONObject("titleIcon"));
        }
        // When obj was passed in, the same instance is returned, now updated.
        return obj;
    }


    /**
     * Holds a color and a title. formatBasicItemValue fills it only from an object under
     * "recommendTag", with null for missing values.
     */
    public static class RecommendTag implements ValueObject {
        public String color;
        public String title;
    }

}
