/*
 * Sampling settings for one scene: a scene name, a white-list flag, a per-mille hit permit and
 * span names to exclude. The public no-arg constructor and public fields let it be filled by
 * reflection, and @Keep keeps it intact.
 */
package com.youku.phone.clue;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Keep
public final class ScenesController {
    public String scenes;
    public boolean isWhite;
    /**采样许可，以千分位整数表示*/
    public int hitPermit;
    /*span黑名单采样配置*/
    public List<String> spanBlackList = new ArrayList<>();

    public ScenesController(){
        //供反射使用的空构造方法
    }

    ScenesController(String scenes, boolean isWhite, int hitPermit, List<String> spanBlackList) {
        this.scenes = scenes;
        this.isWhite = isWhite;
        this.hitPermit = hitPermit;
        // A null list keeps the empty default, so spanBlackList is never null after these
        // constructors.
        if(spanBlackList != null){
            this.spanBlackList = spanBlackList;
        }
    }

    ScenesController(String scenes, boolean isWhite, int hitPermit) {
        this(scenes, isWhite, hitPermit, null);
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        ScenesController other = (ScenesController)obj;
        // Black lists compare by their ClueUtils.join output, so lists that give the same joined
        // text count as equal.
        return !(isWhite != other.isWhite)
                && hitPermit == other.hitPermit
                && Objects.equals(scenes, other.scenes)
                && Objects.equals(ClueUtils.join(spanBlackList,null),ClueUtils.join(other.spanBlackList,null));
    }

    @Override
    public int hashCode() {
        return Objects.hash(scenes, isWhite, hitPermit, spanBlackList);
    }

    @Override
    public String toString() {
        return "ScenesController {scenes='" + scenes
                + "', isWhite=" + isWhite
                + ", hitPermit=" + hitPermit
                + ", spanBlackList=[" + ClueUtils.join(spanBlackList, ",") + "]}";
    }
}
