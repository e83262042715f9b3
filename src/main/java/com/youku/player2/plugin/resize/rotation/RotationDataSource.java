package com.youku.player2.plugin.resize.rotation;

import com.youku.player2.PlayerImpl;
import com.youku.playerservice.data.PlaybackStream;

/**
 * The rotation data of the stream being played: the stream's 6DoF rotation angles and the
 * position the play starts from, kept for the player plugins that follow the rotation.
 */
public class RotationDataSource {
    private int rotation;
    private PlaybackStream stream;
    private String rotationAngle6dof;

    public RotationDataSource withRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    /** Takes the rotation angles of the stream the player is about to play. */
    public void apply(PlayerImpl player, PlaybackStream stream) {
        this.stream = stream;
        this.rotationAngle6dof = stream != null ? stream.getRotationAngle6dof() : null;
    }
}
