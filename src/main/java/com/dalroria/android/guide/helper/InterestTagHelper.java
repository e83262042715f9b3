/*
 * Turns the interest tags held by TagManager into TagItem lists, pairing each tag with an icon
 * drawable and giving tag names a colour that depends on the child's age. A static initializer
 * runs before any method and fills three age-banded icon lists of 12, 12 and 8 entries. It also
 * builds their concatenation allIcons and three name-to-colour maps. buildTags takes one age
 * band's icons for a single age-specific tag group. paginate splits all tags into up to three
 * pages and walks allIcons in order, while colorFor reads the baby's cached birth date to choose a
 * colour map.
 */
package com.dalroria.android.guide.helper;

import android.graphics.Color;
import android.text.TextUtils;

import com.yc.foundation.util.ListUtil;
import com.yc.sdk.SdkServices;
import com.yc.sdk.business.babyinfo.BabyInfoUtils;
import com.dalroria.android.R;
import com.dalroria.android.dto.ChildTagDTO;
import com.dalroria.android.dto.InterestTagVo;
import com.dalroria.android.guide.data.TagItem;
import com.dalroria.android.manager.TagManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterestTagHelper {
    private static List<Integer> smallIcons = new ArrayList<>();
    private static List<Integer> mediumIcons = new ArrayList<>();
    private static List<Integer> largeIcons = new ArrayList<>();


    /**
     * Holds the three lists concatenated in small, medium, large order, 32 entries in all;
     * paginate indexes it in sequence and never places more than 32 tags, so the index stays in
     * range.
     */
    private static List<Integer> allIcons = new ArrayList<Integer>();

    /**
     * Each map goes from tag name to an ARGB int produced by Color.parseColor; colorFor falls back
     * to white for any name absent from the chosen map.
     */
    private static HashMap<String, Integer> tagColorsYounger = new HashMap<>();
    private static HashMap<String, Integer> tagColorsMiddle = new HashMap<>();
    private static HashMap<String, Integer> tagColorsOlder = new HashMap<>();

    static {
        //0-3岁
        smallIcons.add(R.drawable.ic_interest_green1);
        smallIcons.add(R.drawable.ic_interest_purple1);
        smallIcons.add(R.drawable.ic_interest_yellow1);
        smallIcons.add(R.drawable.ic_interest_purple2);
        smallIcons.add(R.drawable.ic_interest_red1);
        smallIcons.add(R.drawable.ic_interest_yellow2);
        smallIcons.add(R.drawable.ic_interest_blue1);
        smallIcons.add(R.drawable.ic_interest_green2);
        smallIcons.add(R.drawable.ic_interest_blue2);
        smallIcons.add(R.drawable.ic_interest_red2);
        smallIcons.add(R.drawable.ic_interest_green3);
        smallIcons.add(R.drawable.ic_interest_red3);

        //4-6岁
        mediumIcons.add(R.drawable.ic_interest_yellow1);
        mediumIcons.add(R.drawable.ic_interest_green1);
        mediumIcons.add(R.drawable.ic_interest_purple1);
        mediumIcons.add(R.drawable.ic_interest_blue1);
        mediumIcons.add(R.drawable.ic_interest_green2);
        mediumIcons.add(R.drawable.ic_interest_red1);
        mediumIcons.add(R.drawable.ic_interest_green3);
        mediumIcons.add(R.drawable.ic_interest_yellow2);
        mediumIcons.add(R.drawable.ic_interest_red2);
        mediumIcons.add(R.drawable.ic_interest_purple2);
        mediumIcons.add(R.drawable.ic_interest_blue2);
        mediumIcons.add(R.drawable.ic_interest_red3);

        //7岁以上
        largeIcons.add(R.drawable.ic_interest_purple1);
        largeIcons.add(R.drawable.ic_interest_red3);
        largeIcons.add(R.drawable.ic_interest_green3);
        largeIcons.add(R.drawable.ic_interest_yellow1);
        largeIcons.add(R.drawable.ic_interest_yellow2);
        largeIcons.add(R.drawable.ic_interest_purple2);
        largeIcons.add(R.drawable.ic_interest_blue2);
        largeIcons.add(R.drawable.ic_interest_red1);

        // Must run after the three lists are filled, because addAll takes only the elements
        // present at the time of the call.
        allIcons.addAll(smallIcons);
        allIcons.addAll(mediumIcons);
        allIcons.addAll(largeIcons);

        initColors();
    }

    private static void initColors() {
        //0-3岁
        tagColorsYounger.put("儿歌", Color.parseColor("#34C5A5"));
        tagColorsYounger.put("生活习惯", Color.parseColor("#34C5A5"));
        tagColorsYounger.put("绘本故事", Color.parseColor("#34C5A5"));

        tagColorsYounger.put("早教", Color.parseColor("#8460EE"));
        tagColorsYounger.put("情商培养", Color.parseColor("#8460EE"));

        tagColorsYounger.put("亲子游戏", Color.parseColor("#FACA44"));
        tagColorsYounger.put("英文儿歌", Color.parseColor("#FACA44"));

        tagColorsYounger.put("语言启蒙", Color.parseColor("#FF6F55"));
        tagColorsYounger.put("玩具", Color.parseColor("#FF6F55"));
        tagColorsYounger.put("绘画", Color.parseColor("#FF6F55"));


        tagColorsYounger.put("人际交往", Color.parseColor("#56A0FB"));
        tagColorsYounger.put("逻辑思维", Color.parseColor("#56A0FB"));


        tagColorsYounger.put("探索纪实", Color.parseColor("#8460EE"));
        tagColorsYounger.put("艺术", Color.parseColor("#FF6F55"));
        tagColorsYounger.put("少儿综艺", Color.parseColor("#34C5A5"));
        tagColorsYounger.put("国学", Color.parseColor("#FACA44"));
        tagColorsYounger.put("课程辅导", Color.parseColor("#FACA44"));
        tagColorsYounger.put("英文动画", Color.parseColor("#8460EE"));
        tagColorsYounger.put("运动", Color.parseColor("#56A0FB"));
        tagColorsYounger.put("科普", Color.parseColor("#FF6F55"));


        //4-6岁
        tagColorsMiddle.put("早教", Color.parseColor("#34C5A5"));
        tagColorsMiddle.put("语言启蒙", Color.parseColor("#34C5A5"));

        tagColorsMiddle.put("逻辑思维", Color.parseColor("#8460EE"));
        tagColorsMiddle.put("情商培养", Color.parseColor("#8460EE"));

        tagColorsMiddle.put("识字", Color.parseColor("#FACA44"));
        tagColorsMiddle.put("动物", Color.parseColor("#FACA44"));

        tagColorsMiddle.put("绘画", Color.parseColor("#FF6F55"));
        tagColorsMiddle.put("安全教育", Color.parseColor("#FF6F55"));
        tagColorsMiddle.put("玩具", Color.parseColor("#FF6F55"));

        tagColorsMiddle.put("手工DIY", Color.parseColor("#56A0FB"));
        tagColorsMiddle.put("绘本故事", Color.parseColor("#56A0FB"));
        tagColorsMiddle.put("海洋", Color.parseColor("#56A0FB"));


        // Several names below were already put above, for example 早教 first as #34C5A5 and now as
        // #8460EE; HashMap.put replaces the earlier value, so the later line is the colour
        // actually used.
        tagColorsMiddle.put("儿歌", Color.parseColor("#34C5A5"));
        tagColorsMiddle.put("早教", Color.parseColor("#8460EE"));
        tagColorsMiddle.put("亲子游戏", Color.parseColor("#FACA44"));
        tagColorsMiddle.put("情商培养", Color.parseColor("#8460EE"));
        tagColorsMiddle.put("语言启蒙", Color.parseColor("#FF6F55"));
        tagColorsMiddle.put("英文儿歌", Color.parseColor("#FACA44"));
        tagColorsMiddle.put("人际交往", Color.parseColor("#56A0FB"));
        tagColorsMiddle.put("思维逻辑", Color.parseColor("#34C5A5"));


        tagColorsMiddle.put("生活习惯", Color.parseColor("#56A0FB"));
        tagColorsMiddle.put("绘画", Color.parseColor("#FF6F55"));
        tagColorsMiddle.put("绘本故事", Color.parseColor("#34C5A5"));
        tagColorsMiddle.put("玩具", Color.parseColor("#FF6F55"));


        //7岁以上
        tagColorsOlder.put("国学", Color.parseColor("#34C5A5"));
        tagColorsOlder.put("探索纪实", Color.parseColor("#8460EE"));
        tagColorsOlder.put("英文动画", Color.parseColor("#8460EE"));
        tagColorsOlder.put("少儿综艺", Color.parseColor("#FACA44"));
        tagColorsOlder.put("课程辅导", Color.parseColor("#FACA44"));
        tagColorsOlder.put("艺术", Color.parseColor("#FF6F55"));
        tagColorsOlder.put("科普", Color.parseColor("#FF6F55"));
        tagColorsOlder.put("运动", Color.parseColor("#56A0FB"));


        tagColorsOlder.put("儿歌", Color.parseColor("#FACA44"));
        tagColorsOlder.put("早教", Color.parseColor("#34C5A5"));
        tagColorsOlder.put("亲子游戏", Color.parseColor("#8460EE"));
        tagColorsOlder.put("情商培养", Color.parseColor("#56A0FB"));
        tagColorsOlder.put("语言启蒙", Color.parseColor("#34C5A5"));
        tagColorsOlder.put("英文儿歌", Color.parseColor("#FF6F55"));
        tagColorsOlder.put("人际交往", Color.parseColor("#34C5A5"));
        tagColorsOlder.put("思维逻辑", Color.parseColor("#FACA44"));
        tagColorsOlder.put("生活习惯", Color.parseColor("#FF6F55"));
        tagColorsOlder.put("绘画", Color.parseColor("#8460EE"));
        tagColorsOlder.put("绘本故事", Color.parseColor("#56A0FB"));
        tagColorsOlder.put("玩具", Color.parseColor("#FF6F55"));

    }

    public static int colorFor(String tagName) {
        // getAgeFromString gives whole years, so the bands are coarse: age 3 is 36 months and uses
        // tagColorsYounger, age 4 is 48 months and uses tagColorsMiddle, and age 7 is 84 months
        // and uses tagColorsOlder.
        int age = BabyInfoUtils.getAgeFromString(SdkServices.getBabyInfo().getCache().birth);//age in years

        int months = age * 12;
        HashMap<String, Integer> aTagColors = null;
        if (months <= 36) {
            aTagColors = tagColorsYounger;
        } else if (months <= 72) {
            aTagColors = tagColorsMiddle;
        } else {
            aTagColors = tagColorsOlder;
        }
        // An empty name, or a name missing from the chosen map, yields Color.WHITE.
        if (TextUtils.isEmpty(tagName) || aTagColors == null) {
            return Color.WHITE;
        }
        Integer color = aTagColors.get(tagName);
        if (color != null) {
            return color;
        }
        return Color.WHITE;
    }

    /**
     * birthDay is a number in text form parsed by Long.parseLong, which throws
     * NumberFormatException for non-numeric input; an empty birthDay leaves age at -1, which
     * becomes -12 months below.
     */
    public static List<TagItem> buildTags(String birthDay) {
        List<TagItem> tags = new ArrayList<TagItem>();
        int age = -1;
        if (!TextUtils.isEmpty(birthDay)) {
            long birthTime = Long.parseLong(birthDay);
            age = BabyInfoUtils.getAge(birthTime);
        }


        List<InterestTagVo> vos = null;

        ChildTagDTO group = TagManager.getInstance().getTag();
        // When TagManager has no tag data, the method returns an empty list rather than null.
        if (group == null) {
            return new ArrayList<TagItem>(1);
        }
        int ageInMonths = age * 12;
        vos = group.getTagGroupForAge(ageInMonths).tags;

        // iconsFor treats a negative age as 60 months, so the no-birthday case draws its icons
        // from mediumIcons.
        List<Integer> iconsList = iconsFor(ageInMonths);
        int count = iconsList.size();

        int tagListSize = vos.size();
        // Takes the smaller of the icon count and the tag count rounded down to a multiple of 4:
        // 14 tags with 12 icons gives min(12, 12) = 12, and 10 tags gives 8. Every icon list holds
        // 12 or 8 entries, so the result is always a multiple of 4.
        count = tagListSize / 4 * 4 > count ? count : tagListSize / 4 * 4;
        for (int i = 0; i < count; i++) {
            // Icons are matched to tags by position only, so reordering a band list changes which
            // tag shows which icon.
            TagItem item = new TagItem(iconsList.get(i), vos.get(i).getName(), vos.get(i).isSelected(), vos.get(i).getId());
            tags.add(item);
        }


        return tags;
    }

    /**
     * Returns null, not an empty list, when the group, its tag groups or its combined tag list is
     * null or empty, so callers must check for null.
     */
    public static List<TagPage> paginate(ChildTagDTO group) {
        if (group == null) {
            return null;
        }
        if (ListUtil.isEmpty(group.getTagGroups()))
        {
            return null;
        }
        ArrayList<InterestTagVo> vos = group.getAllTags();
        if (ListUtil.isEmpty(vos)) {
            return null;
        }


        List<List<InterestTagVo>> pages = new ArrayList<List<InterestTagVo>>();
        // Pages hold 12, 12 and at most 8 tags, and anything past the 32nd tag is dropped; 30 tags
        // give pages of 12, 12 and 6, and 40 tags give 12, 12 and 8.
        if (vos.size() <= 12) {
            List<InterestTagVo> onePage = new ArrayList<InterestTagVo>();
            onePage.addAll(vos);
            pages.add(onePage);
        } else {
            List<InterestTagVo> onePage = new ArrayList<InterestTagVo>();
            onePage.addAll(vos.subList(0, 12));
            pages.add(onePage);//第一页

            if (vos.size() <= 24) {
                List<InterestTagVo> snd = new ArrayList<InterestTagVo>();
                snd.addAll(vos.subList(12, vos.size()));
                pages.add(snd); //第二页
            } else {
                List<InterestTagVo> snd = new ArrayList<InterestTagVo>();
                snd.addAll(vos.subList(12, 24));
                pages.add(snd); //第二页


                // Caps the third page at 8, the size of largeIcons, so the total never goes past
                // the 32 entries in allIcons.
                int max = Math.min(vos.size() - 24, 8);
                List<InterestTagVo> thd = new ArrayList<InterestTagVo>();
                thd.addAll(vos.subList(24, 24 + max));
                pages.add(thd); //第三页
            }
        }

        if (ListUtil.isEmpty(pages)) {
            return null;
        }
        List<TagPage> tagPages = new ArrayList<TagPage>();

        // iconIdx runs across pages without resetting, so page one takes icons in smallIcons
        // order, page two in mediumIcons order and page three in largeIcons order.
        int iconIdx = 0;
        for (List<InterestTagVo> v : pages) {
            TagPage page = new TagPage();
            for (InterestTagVo vo : v) {
                TagItem item = new TagItem(allIcons.get(iconIdx), vo.getName(), vo.isSelected(), vo.getId());
                iconIdx++;
                page.items.add(item);
            }
            tagPages.add(page);
        }
        return tagPages;
    }


    /**
     * The item list starts empty and is filled by paginate.
     */
    public static class TagPage {
        public List<TagItem> items = new ArrayList<>();
    }


    /**
     * Uses the same cutoffs as colorFor: up to 36 months gives the small band, 37 to 72 the medium
     * band and above 72 the large band; a negative input, as when there is no birthday, becomes 60
     * months and lands in the medium band.
     */
    private static List<Integer> iconsFor(int ageInMonths) {
        if (ageInMonths < 0) {
            ageInMonths = 5 * 12;
        }
        int age = ageInMonths / 12;
        if (ageInMonths <= 36) //0-3岁
        {
            return smallIcons;
        } else if (ageInMonths <= 72) //4-6岁
        {
            return mediumIcons;
        } else //7岁以上
        {
            return largeIcons;
        }
    }
}
