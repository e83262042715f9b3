/*
 * Prepares frame-processing parameters for on-demand video and hands them to the player. Each new
 * play info gets a fresh rotation processor that parses the stream. When the processor calls back,
 * a JSON string is built from its path, the stream's HLS offset and the ad cut points. Delivery
 * needs both that JSON and markPlayerReady, in either order. Both paths end in flushCutPoints,
 * which sends the pending JSON once.
 */
package com.youku.playerservice.axp.modules.postprocessing;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.item.VodItem;
import com.youku.playerservice.axp.modules.FeatureSwitch;
import com.youku.playerservice.axp.modules.BaseModule;
import com.youku.playerservice.axp.modules.postprocessing.rotation.RotationProcessor;
import com.youku.playerservice.axp.player.Player2;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.playinfo.VodPlayInfo;
import com.youku.playerservice.playinfo.AdCuePoint;

import java.util.HashMap;
import java.util.List;

/**
 * 收集旋转处理得到的路径与切点信息，在播放器就绪后下发给播放器
 */
public class RotationCutPointModule extends BaseModule {

    private static HashMap<Integer, String> emptyInfoNames = new HashMap<Integer, String>() {{
        put(1, "EMPTYINFO");
    }};

    /**
     * Pending JSON not yet given to the player; cleared after it is sent and on new play data.
     */
    private String cutPointJson;

    private boolean nativeParseEnabled;
    private RotationProcessor rotationProcessor = null;

    private boolean playerReady;

    public RotationCutPointModule(Context context, Player2 player) {
        super(context, player);
        // Read once per module; while false, buildCutPointJson returns before building anything.
        nativeParseEnabled = FeatureSwitch.enable("frame_processing_native_parse", "0");
    }

    @Override
    public void onDataReady(PlayInfo playInfo) {
        // Resetting here means JSON left from the previous video is dropped, and the new one waits
        // for a fresh markPlayerReady.
        playerReady = false;
        cutPointJson = null;
        rotationProcessor = new RotationProcessor(mContext);
        rotationProcessor.setNativeParseEnabled(nativeParseEnabled);

        rotationProcessor.setCallback(new Runnable() {

            @Override
            public void run() {
                buildCutPointJson();
            }
        });

        // Only on-demand play is parsed here; for other types the processor is created but given
        // no stream.
        if (playInfo.getPlayType() == PlayDefinition.PlayType.VOD) {
            VodItem vodItem = (VodItem) playInfo.getPlayItem();
            rotationProcessor.parse(playInfo, vodItem.getStream());
        }
    }

    @Override
    public void onQualityChangeFinish(boolean isLocal, Object data) {
        PlayInfo playInfo = mPlayer.getPlayInfo();
        // A local copy makes the null check and the parse use the same processor, and nothing is
        // parsed before the first onDataReady.
        RotationProcessor processor = rotationProcessor;
        if (playInfo.getPlayType() == PlayDefinition.PlayType.VOD && processor != null) {
            VodItem vodItem = (VodItem) playInfo.getPlayItem();
            processor.parse(playInfo, vodItem.getStream());
        }
    }

    public void markPlayerReady() {
        playerReady = true;
        flushCutPoints();
    }

    private void buildCutPointJson() {
        if(!nativeParseEnabled)
            return;
        RotationProcessor processor = rotationProcessor;
        if(processor != null) {
            String path = processor.getPath();
            // Without a path there is nothing to build, so no JSON is produced.
            if(TextUtils.isEmpty(path))
                return;

            PlayInfo playInfo = mPlayer.getPlayInfo();
            if(playInfo == null)
                return;

            if(!(playInfo.getPlayItem() instanceof  VodItem))
                return;

            JSONObject jsonObject = new JSONObject();
            // Resulting shape: {"path":…, "hls_offset":…, "cut_point":[{"start":…,"al":…}]};
            // hls_offset and cut_point are left out when the stream or VOD play info is absent.
            jsonObject.put("path", path);
            VodItem vodItem = (VodItem) playInfo.getPlayItem();
            if(vodItem.getStream() != null){
                jsonObject.put("hls_offset",vodItem.getStream().getHlsOffset());
            }
            if(playInfo.getPlayInfo() instanceof  VodPlayInfo){
                // The cut point list depends on whether the item plays from local storage.
                List<AdCuePoint> adCuePoints = ((VodPlayInfo)playInfo.getPlayInfo()).getCutPoints(vodItem.isLocal());
                JSONArray cutPoints = new JSONArray();
                JSONObject cutPointJson;
                for(AdCuePoint adCuePoint:adCuePoints){
                    cutPointJson = new JSONObject();
                    cutPointJson.put("start",adCuePoint.startTime);
                    cutPointJson.put("al",adCuePoint.alignment);
                    cutPoints.add(cutPointJson);
                }
                jsonObject.put("cut_point",cutPoints);
            }
            // Overwrites any undelivered JSON, so only the latest build reaches the player.
            this.cutPointJson = jsonObject.toString();
            flushCutPoints();
        }
    }

    private void flushCutPoints() {
        // If the callback fires first, the JSON is kept until markPlayerReady. If the player is
        // ready first, the JSON goes out as soon as it is built.
        if (playerReady && !TextUtils.isEmpty(cutPointJson)) {
            mPlayer.setFrameProcessingParams(cutPointJson);
            cutPointJson = null;
        }
    }
}
