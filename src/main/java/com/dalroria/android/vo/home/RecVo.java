package com.dalroria.android.vo.home;

import com.dalroria.android.vo.JumpActionInfo;
import com.dalroria.android.vo.MarkVo;

import java.io.Serializable;

/**
 * One recommendation of the home page: its name, picture, corner mark, the biz type of its show
 * and where it leads.
 */
public class RecVo implements Serializable {
    public String name;
    public String pic;
    public MarkVo mark;
    public int showBizType;
    public JumpActionInfo action;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public MarkVo getMark() {
        return mark;
    }

    public int getShowBizType() {
        return showBizType;
    }

    public JumpActionInfo getAction() {
        return action;
    }
}
