package com.dalroria.android.vo.home;

import com.dalroria.android.vo.JumpActionInfo;

import java.io.Serializable;

/**
 * One navigation category of the home page: its name, picture, title colour (as sent, e.g.
 * "0xRRGGBB" or "#RRGGBB") and where it leads.
 */
public class NaviVo implements Serializable {
    public String name;
    public String pic;
    public String color;
    public JumpActionInfo action;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public JumpActionInfo getAction() {
        return action;
    }
}
