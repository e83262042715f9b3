package com.youku.pbplayer.base.dto;

import java.sql.Timestamp;
import java.util.List;

/**
 * Plain data holder with public fields and no validation; object fields stay null and numeric
 * fields stay zero until set.
 */
public class BookInfoDTO {
    public long bookId;  //书籍id
    public String bookName;  //书籍名称
    public String badge;  // 标记
    public String thumburl;  //缩略图
    public String desc;   //描述
    public String author;  //作者
    public String publisher;  //出版社
    public String category;  //类别
    public long ageMin;   //最小年龄
    public long ageMax;   // 最大年龄
    public String audioLang;  //语言类别
    public boolean purchase;

    public String purchaseLinks; // 购买链接
    public long zipFileSize;  //zip包大小
    public String zipPageSizeInfo;  //页面大小
    /**
     * The authorization window uses java.sql.Timestamp values, while expireTime is kept as an
     * unparsed string.
     */
    public Timestamp begAuthTime; //授权开始时间
    public Timestamp endAuthTime;  // 授权禁用时间
    public String expireTime;    //过期时间
    public boolean paid;   //true 付费情况。false 免费情况
    public long effectiveDays;
    public String tags;   //标签
    public long starPrice;  // 观星分数
    public String guideline;  //育儿指导
    public List<String> prizeList; // 奖品信息列表
    public boolean online;  //true 上架状态
    public int totalPages;  //总页数
    public String verticalThumburl;
    public String area;   //地址
    public long bookSerieId;  //书籍系列id
    public String brand;  //书籍品牌
    public int source;   //来源
    
    public String difficultyType;
}
