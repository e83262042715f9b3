package com.youku.passport.family;

import com.youku.usercenter.passport.result.UserInfo;

/**
 * A family member linked to the signed-in account.
 */
public class Relation {

    /**
     * Kind of family relation asked for in Passport.pullRelation.
     */
    public @interface RelationType {
    }

    public String relationUid;
    public String relationRoleName;
    public UserInfo relationUserInfo;
}
