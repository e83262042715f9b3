package com.yc.module.simplebase.dto;

import com.yc.module.simplebase.videowork.VideoWorkBaseDTO;

/**
 * A video made in an interactive game: the game, activity and material it came from, the score
 * and rank reached, and whether it was clipped.
 */
public class InteractiveVideoWorkDTO extends VideoWorkBaseDTO {
    public long gameId;
    public String activityId;
    public long templateId;
    public String mode;
    public long score;
    public int rank;
    public String relateType;
    public boolean isClip;
}
