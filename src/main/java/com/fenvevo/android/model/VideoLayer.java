/*
 * Turns a builder into a timed layer that can carry a video processor, an audio processor or both.
 * Each processor becomes its own graphics or audio track over the layer's time range.
 * setVideoSource can fill both from one media file by probing the file for an audio track. The
 * filter, transition and effect methods forward to the graphics track and do nothing for
 * audio-only layers.
 */
package com.fenvevo.android.model;

import android.app.Application;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;

import com.fenvevo.android.audio.AudioDecodeDataProcessor;
import com.fenvevo.android.base.AnchorPoint;
import com.fenvevo.android.base.Position;
import com.fenvevo.android.base.Size;
import com.fenvevo.android.processor.AudioInputProcessor;
import com.fenvevo.android.processor.GlProcessor;
import com.fenvevo.android.processor.ModelProcessor;
import com.fenvevo.android.processor.TextureInputProcessor;
import com.fenvevo.android.processor.TextureProcessor;
import com.fenvevo.android.util.AppHolder;
import com.fenvevo.android.util.LogUtil;
import com.fenvevo.android.util.MediaUtils;
import com.fenvevo.android.video.VideoFrameSource;

import java.io.IOException;

public class VideoLayer extends TimedLayer
{
    private int zOrder;

    private Size size;

    private Position position;

    private AnchorPoint anchorPoint;

    protected GraphicsLayer videoTrack;

    protected AudioLayer audioTrack;

    /**
     * Settings read once by the VideoLayer constructor. The public fields are set directly and the
     * processors through the setters.
     */
    public static class LayerBuilder
    {
        public String name;

        public long startTime;

        public long endTime;

        public int zOrder;

        public Size size;

        public Position position;

        public AnchorPoint anchorPoint;

        protected TextureInputProcessor videoProcessor;

        protected AudioInputProcessor audioProcessor;

        /**
         * Always installs a file-based video source from the config. When the config names a file,
         * a MediaExtractor probes it. If an audio track exists, an audio decoder over the same
         * file and clip range is installed with that track's format. An IOException leaves the
         * builder without audio.
         */
        public LayerBuilder setVideoSource(VideoFrameSource.VideoFrameSourceConfig config, boolean autoReleaseFrame)
        {
            videoProcessor = new VideoFrameSource(config);

            if (config != null && !TextUtils.isEmpty(config.filePath))
            {
                try
                {
                    Application application = AppHolder.getApplication();
                    MediaExtractor mediaExtractor = MediaUtils.createExtractor(application, config.filePath);
                    int index = MediaUtils.selectAudioTrack(mediaExtractor);

                    if (index >= 0)
                    {
                        audioProcessor = new AudioDecodeDataProcessor(config.filePath, config.startTime, config.endTime, autoReleaseFrame);

                        MediaFormat format = mediaExtractor.getTrackFormat(index);
                        ((AudioDecodeDataProcessor) audioProcessor).setMediaFormat(format);
                    }
                    // The extractor serves only the probe; decoding happens in the audio
                    // processor.
                    mediaExtractor.release();
                }
                catch (IOException e)
                {
                    if (LogUtil.DEBUG)
                    {
                        e.printStackTrace();
                    }
                }
            }

            return this;
        }

        /**
         * Replaces any video source, including one set by setVideoSource; the audio processor is
         * left as it is.
         */
        public LayerBuilder setVideoProcessor(TextureInputProcessor processor)
        {
            videoProcessor = processor;
            return this;
        }

        public LayerBuilder setAudioProcessor(AudioInputProcessor processor)
        {
            audioProcessor = processor;
            return this;
        }


    }

    /**
     * Both tracks take the start and end times stored by the superclass, so they cover the same
     * range.
     */
    public VideoLayer(LayerBuilder builder)
    {
        super(builder.name, builder.startTime, builder.endTime);

        zOrder = builder.zOrder;
        size = builder.size;
        position = builder.position;
        anchorPoint = builder.anchorPoint;

        if (builder.videoProcessor != null)
        {
            videoTrack = new GraphicsLayer(startTime, endTime, zOrder, size, position, anchorPoint);
            videoTrack.setProcessor(builder.videoProcessor);
        }

        if (builder.audioProcessor != null)
        {
            audioTrack = new AudioLayer(startTime, endTime);
            audioTrack.setProcessor(builder.audioProcessor);
        }
    }

    public VideoLayer addFilter(GlProcessor filter)
    {
        if (videoTrack != null)
            videoTrack.addFilter(filter);

        return this;
    }

    /**
     * Passes the ModelProcessor to the graphics track through addDataProcessor; without a graphics
     * track it is ignored.
     */
    public VideoLayer addTransition(ModelProcessor transition)
    {
        if (videoTrack != null)
            videoTrack.addDataProcessor(transition);

        return this;
    }

    /**
     * Passes the TextureProcessor to the graphics track through its addTransition method.
     */
    public VideoLayer addEffect(TextureProcessor effect)
    {
        if (videoTrack != null)
            videoTrack.addTransition(effect);

        return this;
    }

    /**
     * Null when the builder had no audio processor.
     */
    public AudioLayer getAudioTrack()
    {
        return audioTrack;
    }
}
