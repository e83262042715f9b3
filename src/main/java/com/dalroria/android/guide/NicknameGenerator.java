/*
 * Builds a random nickname for a child from fixed Chinese word lists, using the boy or girl noun
 * list according to gender. generateName picks one of three word patterns with randomBetween and
 * fills each slot with pickRandom. It then cuts the result to at most 8 characters. pickRandom and
 * randomBetween share one static Random instance.
 */
package com.dalroria.android.guide;

import com.yc.sdk.business.babyinfo.BabyInfo;

import java.util.Random;

/**
 * 昵称生成
 */
public class NicknameGenerator {


    /**
     * Word lists are sampled uniformly by index, so a word listed twice, such as 旋风 or 火箭 here, is
     * twice as likely to be chosen as a word listed once.
     */
    private static String prefixWords[] = {"飞翔", "飓风", "旋风", "火箭", "宇宙", "彩虹", "旋风", "阳光", "火箭", "闪电", "闪光", "月亮", "暴风", "水晶", "惊奇", "搞怪", "神勇", "名侦探", "少年",};
    private static String traitWords[] = {"快乐", "自由", "勇敢", "坚强", "爱冒险", "无敌", "神奇", "神秘", "闪光", "欢乐", "开心", "正义", "可爱", "聪明", "愉快", "幽默", "有趣", "诚实", "博学", "神圣", "搞笑",
            "万能", "乖巧", "机智", "迅猛", "非凡", "出奇", "倔强", "自强", "英明", "真实", "优秀", "自信", "好学", "友善", "天真", "勤劳", "拼搏", "活泼", "调皮", "有趣", "神采奕奕", "开朗乐观",
            "伶牙俐齿", "足智多谋", "搞xiao", "勇猛", "坚持不懈", "不可小视", "武功盖世"};
    /**
     * The empty entry lets the link slot add nothing, so pattern 1 can produce both 勇敢熊猫 and 勇敢的熊猫
     * style names.
     */
    private static String linkWords[] = {"", "的", "de"};
    private static String boyNouns[] = {"斗牛犬", "企鹅", "哈士奇", "小孩", "熊猫", "太空人", "海盗", "超人", "队长", "小子",
            "猎豹", "虎", "小猪", "小熊", "宝贝", "哥哥", "王子", "皮卡丘", "战士", "黑骑士", "红火箭", "红坦克", "红蜘蛛", "绿巨人", "幻视侠", "幻影猫", "黄蜂侠", "大黄蜂", "绿灯侠", "圣骑士", "石头人",
            "神力人", "神力侠", "火星人", "猎手", "守护者", "博士", "骑士", "圣斗士", "杰克", "猎手", "杰瑞", "蜘蛛侠", "小蜘蛛", "终结者", "金龟子", "鸣人", "柯南", "汤姆", "剑圣", "猎人", "猎鹰",
            "亨利", "伯爵", "安东尼", "外星人", "宇航员", "欢欢", "杰里", "马克", "乐乐", "蚂蚁", "金刚", "狮子"};
    private static String girlNouns[] = {"兔兔", "小兔子", "小公主", "公主", "芭比", "女孩", "仙子", "仙女", "精灵", "娃娃", "猫咪", "小海豚", "小鹿", "天使", "宝贝",
            "小布丁", "小妹", "米兰达", "米歇尔", "玛丽", "蜜莉恩", "露西亚", "喵星人", "小魔女", "茉伊拉", "企鹅人", "巧克力", "花仙子", "小龙女", "小怪兽", "小喵咪", "泡芙", "樱花", "樱桃", "花仙子",
            "小仙女", "小猫咪", "小雪", "小丫", "丽贝卡", "索菲娅", "彩虹糖", "甜甜圈", "泡芙", "星星", "丫头", "甜心", "小花仙", "珍妮", "茜茜公主", "雅典娜", "盈盈", "圆圆", "棉花糖", "奶糖", "大白兔",
            "小雪", "豆豆", "贝贝", "妮妮", "图图", "考拉", "松鼠", "丫丫"};


    private static String intensifiers[] = {"最", "很", "非常", "十分", "格外", "特别", "有点", "超级", "相当"};

    private static Random random = new Random();


    public static String generateName(int gender) {
        int wordsCount = 3;
        // With a start of 0, randomBetween(0, 3) returns 0, 1 or 2, which selects one of the three
        // switch cases below.
        int type = randomBetween(0, wordsCount);

        // Stays null when gender matches neither BabyInfo constant, and that null is returned to
        // the caller.
        String name = null;

        if (gender == BabyInfo.GENDER_INDEX_BOY) {
            switch (type) {
                case 0: {
                    name = pickRandom(prefixWords) + pickRandom(boyNouns);
                    break;
                }
                case 1: {
                    name = pickRandom(traitWords) + pickRandom(linkWords) + pickRandom(boyNouns);
                    break;
                }
                case 2: {
                    name = pickRandom(boyNouns) + pickRandom(intensifiers) + pickRandom(traitWords);
                    break;
                }
            }
        } else if (gender == BabyInfo.GENDER_INDEX_GIRL) {
            switch (type) {
                case 0: {
                    name = pickRandom(prefixWords) + pickRandom(girlNouns);
                    break;
                }
                case 1: {
                    name = pickRandom(traitWords) + pickRandom(linkWords) + pickRandom(girlNouns);
                    break;
                }
                case 2: {
                    name = pickRandom(girlNouns) + pickRandom(intensifiers) + pickRandom(traitWords);
                    break;
                }
            }
        }

        // Caps the nickname at 8 characters: 神采奕奕 + de + 守护者 is 9 characters long and becomes
        // 神采奕奕de守护.
        if (name != null && name.length() > 8) {
            name = name.substring(0, 8);
        }

        return name;
    }

    public static String pickRandom(String arrays[]) {
        // A null or empty array gives an empty string instead of an index error, so the caller's
        // string concatenation still works.
        if (arrays == null || arrays.length == 0) {
            return "";
        }
        return arrays[randomBetween(0, arrays.length)];
    }

    public static int randomBetween(int startInclusive, int endExclusive) {
        // Equal bounds return the bound directly; for (0, 0) this also avoids calling nextInt(0),
        // which throws.
        if (endExclusive == startInclusive) {
            return startInclusive;
        }

        // When startInclusive is 0, nextInt(endExclusive) is already in 0..endExclusive-1, and the
        // modulus by endExclusive+1 leaves it unchanged; for example, (0, 19) returns a value from
        // 0 to 18.
        return random.nextInt(endExclusive) % (endExclusive - startInclusive + 1) + startInclusive;
    }
}
