/*
 * Holds analytics keys for the "page_newhome_video" page. Most spm strings are built as SITE, the
 * page name, an area and an action, all joined with dots. Control names for click events and
 * dotted prefixes and suffixes for composing dynamic spm values sit alongside them. The fields are
 * public static but not final, and they are computed once, in declaration order, when the class
 * initializes. Assigning PAGE_NAME later therefore changes none of the strings already derived
 * from it.
 */
package com.yc.buss.kidshome;

import com.yc.sdk.business.service.IUTBase;

public class NewHomeVideoKeys {
    /**
     * Must stay above every field that reads it, because static initializers run in textual order.
     */
    public static String PAGE_NAME = "page_newhome_video";
    /**
     * Gives "<SITE>.page_newhome_video"; the modal keys below append their segments to it.
     */
    public static String pageSpm = IUTBase.SITE + "." + PAGE_NAME;
    // page
    public static String guideContentSpm = IUTBase.SITE + "." + PAGE_NAME + ".guide.content";
    public static String ipContentSpm = IUTBase.SITE + "." + PAGE_NAME + ".IP.content";
    public static String privacyEnterSpm = IUTBase.SITE + "." + PAGE_NAME + ".privacy.enter";
    public static String searchButtonSpm = IUTBase.SITE + "." + PAGE_NAME + ".search.button";
    public static String searchEditSpm = IUTBase.SITE + "." + PAGE_NAME + ".search.edit";
    public static String userCenterEnterSpm = IUTBase.SITE + "." + PAGE_NAME + ".userCenter.enter";
    public static String rocketButtonSpm = IUTBase.SITE + "." + PAGE_NAME + ".rocket.button";
    public static String ageButtonSpm = IUTBase.SITE + "." + PAGE_NAME + ".age.button";
    public static String parentButtonSpm = IUTBase.SITE + "." + PAGE_NAME + ".parent.button";
    public static String userInstructionEnterSpm = IUTBase.SITE + "." + PAGE_NAME + ".user_instrcution.enter";
    public static String userInstructionButtonSpm = IUTBase.SITE + "." + PAGE_NAME + ".user_instrcution.button";

    // modal
    public static String popNewBenefitsReceiveSpm = pageSpm + ".pop_new_benefits.receive";
    public static String popNewBenefitsCloseSpm = pageSpm + ".pop_new_benefits.close";
    public static String popBenefitsReceiveSpm = pageSpm + ".pop_benefits.receive";
    public static String popBenefitsCloseSpm = pageSpm + ".pop_benefits.close";
    public static String popNewGetresultNextSpm = pageSpm + ".pop_new_getresult.next";
    public static String popNewGetresultCloseSpm = pageSpm + ".pop_new_getresult.close";
    public static String popGetresultNextSpm = pageSpm + ".pop_getresult.next";
    public static String popGetresultCloseSpm = pageSpm + ".pop_getresult.close";
    public static String popBackRetainSpm = pageSpm + ".pop_back.retain";
    public static String popBackRetainReceiveSpm = pageSpm + ".pop_back.retain_receive";
    public static String popBackRetainLeaveSpm = pageSpm + ".pop_back.retain_leave";
    public static String popBackRetainCloseSpm = pageSpm + ".pop_back.retain_close";

    // failure
    public static String failureOlduserSpm = IUTBase.SITE + "." + PAGE_NAME + ".failure_olduser";
    public static String outOfStockSpm = IUTBase.SITE + "." + PAGE_NAME + ".out_of_stock";
    public static String failureOtherSpm = IUTBase.SITE + "." + PAGE_NAME + ".failure_other";
    public static String popBabyinfoEnterSpm = IUTBase.SITE + "." + PAGE_NAME + ".pop_babyinfo.enter";
    public static String expAgePopSpm = IUTBase.SITE + "." + PAGE_NAME + ".exp_age_pop";
    
    // control
    public static String clickSearchEdit = "Click_searchEdit";
    public static String clickSearchButton = "Click_searchButton";
    public static String clickUserCenter = "Click_userCenter";
    public static String clickUserInstruction = "Click_user_instruction";
    public static String clickIpContent = "Click_IPcontent";
    public static String clickGuideContent = "Click_guideContent";
    
    public static String clickPlanet = "Click_planet";
    public static String clickRecommend = "Click_recommend";
    public static String clickIpRabbit = "Click_IPrabbit";
    public static String clickRocket = "Click_rocket";
    public static String clickAge = "Click_age";
    public static String clickParent = "Click_parent";
    public static String clickReceive = "Click_receive";
    public static String clickPopNewClose = "click_pop_new_close";
    public static String clickPopBackClose = "click_pop_back_close";

    /**
     * Ends in a dot so callers append segments directly: pageSpmPrefix + "x" + ballSuffix gives
     * "<SITE>.page_newhome_video.x.ball".
     */
    public static String pageSpmPrefix = IUTBase.SITE + "." + PAGE_NAME + ".";
    
    /**
     * Each suffix starts with its own dot, so it can be appended straight after a segment.
     */
    public static String ballSuffix = ".ball";
    public static String recommendSuffix = ".recommend";
    
    public static String ipRabbitSpm = IUTBase.SITE + "." + PAGE_NAME + ".IP.rabiit";

    // parent message
    public static String expParentMessageKey = "exp_parent_message";
    /**
     * The key doubles as an spm segment, giving "<SITE>.page_newhome_video.exp_parent_message."
     * ready for a further segment.
     */
    public static String expParentMessageSpmPrefix = IUTBase.SITE + "." + PAGE_NAME + "."
            + expParentMessageKey + ".";
    public static String clickParentMessageKey = "click_parent_message";
    /**
     * Built the same way from clickParentMessageKey, ending in a dot for the caller's segment.
     */
    public static String clickParentMessageSpmPrefix = IUTBase.SITE + "." + PAGE_NAME + "."
            + clickParentMessageKey + ".";
}
