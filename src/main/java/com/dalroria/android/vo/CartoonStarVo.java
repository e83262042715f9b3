/*
 * Serializable holder for one star's profile fields and a jump action; StarDetailInfo fills every
 * field but action.
 */
package com.dalroria.android.vo;

import java.io.Serializable;

public class CartoonStarVo implements Serializable{
    public long starId;
    public String picIcon;
    public String picBg;
    public String name;
    public int gender;

    public String birthTime;
    public String introduction;
    public JumpActionInfo action;
}
