/*
 * Groups layers that share one time range. Every layer's graphics track goes into a single
 * GraphicsScene created on first need, and audio tracks are kept in a list. The engine's addScene
 * takes only that GraphicsScene, so a scene holding only audio layers is ignored there. The
 * looping flag is passed to the graphics scene's setVisible.
 */
package com.fenvevo.android.model;

import com.fenvevo.android.base.AnchorPoint;
import com.fenvevo.android.base.Position;
import com.fenvevo.android.base.Size;
import com.fenvevo.android.processor.TextureSourceProcessor;

import java.util.ArrayList;

public class VideoScene extends TimedScene
{
    /**
     * Created by attachLayer; it stays null until a layer with video is attached.
     */
    protected GraphicsScene track;

    /**
     * Installed as head and tail processors only when the track is created, so they have an effect
     * only if set before the first video layer is attached.
     */
    protected TextureSourceProcessor startProcessor, endProcessor;

    protected boolean looping = true;

    protected int zOrder;

    protected Size size;

    protected Position position;

    protected AnchorPoint anchorPoint;

    protected ArrayList<AudioLayer> layers;

    public VideoScene(long startTime, long endTime, int zOrder, Size size, Position position, AnchorPoint anchorPoint)
    {
        super("VideoScene", startTime, endTime);
        this.zOrder = zOrder;
        this.size = size;
        this.position = position;
        this.anchorPoint = anchorPoint;
        layers = new ArrayList<>();
    }

    public VideoScene(long startTime, long endTime, int zOrder, Size size)
    {
        this(startTime, endTime, zOrder, size, null, null);
    }

    /**
     * Builds the layer and attaches it; filters added later to the returned layer still reach the
     * shared track.
     */
    public VideoLayer addLayer(VideoLayer.LayerBuilder builder)
    {
        VideoLayer layer = new VideoLayer(builder);
        attachLayer(layer);
        return layer;
    }

    public void attachLayer(VideoLayer layer)
    {
        if (layer.videoTrack != null)
        {
            if (track == null)
            {
                track = new GraphicsScene(startTime, endTime, zOrder, size, position, anchorPoint);
                track.setVisible(looping);
                if (startProcessor != null)
                    track.setHeadProcessor(startProcessor);
                if (endProcessor != null)
                    track.setTailProcessor(endProcessor);
            }

            track.addLayer(layer.videoTrack);
        }

        if (layer.audioTrack != null)
            layers.add(layer.audioTrack);
    }

    /**
     * Prefills start, end, size and name from the scene. zOrder comes from the track's root layer
     * once a track exists, otherwise 0. Position and anchor are left unset.
     */
    public VideoLayer.LayerBuilder newLayerBuilder()
    {
        VideoLayer.LayerBuilder builder = new VideoLayer.LayerBuilder();
        builder.startTime = startTime;
        builder.endTime = endTime;
        builder.zOrder = track != null ? track.rootLayer.zOrder : 0;
        builder.size = size;
        builder.name = "video_layer";

        return builder;
    }

    /**
     * Takes effect at once when the track exists, otherwise when it is created.
     */
    public void setLooping(boolean looping)
    {
        this.looping = looping;
        if (track != null)
        {
            track.setVisible(looping);
        }
    }
}
