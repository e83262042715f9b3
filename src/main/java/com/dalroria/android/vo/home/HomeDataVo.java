/*
 * Serializable home page data with navigation and recommendation category lists, plain getters and
 * setters, and a toString that prints both lists.
 */
package com.dalroria.android.vo.home;

import java.io.Serializable;
import java.util.List;

public class HomeDataVo implements Serializable {
    public List<NaviVo> naviList;// 首页导航分类
    public List<RecVo> recList;// 首页推荐分类

    public List<NaviVo> getNaviList() {
        return naviList;
    }

    public void setNaviList(List<NaviVo> naviList) {
        this.naviList = naviList;
    }

    public List<RecVo> getRecList() {
        return recList;
    }

    public void setRecList(List<RecVo> recList) {
        this.recList = recList;
    }

    @Override
    public String toString() {
        return "HomeDataVo{" +
                "naviList=" + naviList +
                ", recList=" + recList +
                '}';
    }
}
