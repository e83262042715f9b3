/*
 * Carries out server-pushed commands that switch the stream or quality of the video now playing. A
 * broadcast receiver on the player's activity passes each command to handleAccsCommand. That
 * method rejects the command unless a non-cached video from player source "1" is playing, then
 * requests fresh video info and merges it into the player. If neither the current stream type nor
 * the current quality is still offered, a lower quality is picked from a fixed ladder and switched
 * to silently. The result goes back through confirmAccsCommand, either at once or later from the
 * quality-change success and failure listeners.
 */
package com.youku.player2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.mtop.util.MtopDataConverter;
import com.youku.oneplayer.PlayerContext;
import com.youku.player.accs.heartbeat.AccsConfirmUtils;
import com.youku.player.accs.heartbeat.AccsDownwardsCmd;
import com.youku.player.accs.heartbeat.HeartbeatAccsCore;
import com.youku.player.util.PlayerLog;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.player2.util.PlayerUtils3;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.UpsVideoInfoRequest;
import com.youku.playerservice.VideoInfoRequest;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.prefs.VideoQualityPrefs;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works against one PlayerContext for its whole life. The constructor subscribes it to the event
 * bus and registers the receiver, and onPlayerDestroy unregisters the receiver.
 */
public class AccsDownwardsStrategy {

    /**
     * Non-static inner class, so it writes straight into the outer mAccsDownwardsCmd and calls the
     * outer handleAccsCommand on the receiving context.
     */
    public class AccsDownwardsReceiver extends BroadcastReceiver {

        AccsDownwardsReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            PlayerLog.d("AccsDownwardsStrategy", "onReceive");
            // The command is read as a Parcelable extra whose key is the action string plus
            // ".extra". If the extra is absent nothing is handled and nothing is confirmed.
            mAccsDownwardsCmd = (AccsDownwardsCmd) intent.getParcelableExtra("com.youku.player.accs.action.ACCS_ISSUED_COMMAND" + ".extra");
            if (mAccsDownwardsCmd != null) {
                PlayerLog.d("AccsDownwardsStrategy", "mAccsDownwardsCmd is not null");
                handleAccsCommand(context, mAccsDownwardsCmd);
            }
        }
    }

    /**
     * Maps a stream_type string from the video info to the quality code used by currentQuality,
     * the ladder and VideoQualityPrefs. Many stream types share one code, so switchDataSource
     * compares qualities and not stream types. A type missing from this map is skipped in that
     * comparison.
     */
    private static Map<String, Integer> streamQualityMap = new HashMap<String, Integer>() {
        {
            put("flv",     2);
            put("flvhd",   2);
            put("flvhdv3", 2);
            put("mp4sd",   2);
            put("mp5sd",   2);
            put("mp5sdv3", 2);

            put("mp4hd",   1);
            put("mp4hdv3", 1);
            put("mp5hd",   1);
            put("mp5hdv3", 1);

            put("mp4hd2",   0);
            put("mp4hd2v2", 0);
            put("mp4hd2v3", 0);
            put("mp5hd2",   0);
            put("mp5hd2v3", 0);

            put("mp4hd3",   4);
            put("mp4hd3v2", 4);
            put("mp4hd3v3", 4);
            put("mp5hd3",   4);
            put("mp5hd3v3", 4);

            put("3gp",     5);
            put("3gphd",   5);
            put("3gphdv3", 5);

            put("mp5hd4",   6);
            put("mp5hd4v3", 6);

            // Every vision and dolby variant shares code 99, the top rung of qualityLadder.
            put("mp5hd3v2vision_atmos",   99);
            put("mp5hd3v3vision_atmos",   99);
            put("mp5hd3v3visiontv_atmos", 99);
            put("mp5hd3v2vision_dolby",   99);
            put("mp5hd3v3vision_dolby",   99);
            put("mp5hd3v3visiontv_dolby", 99);
            put("mp5hd3v2hdr_dolby",      99);
            put("mp5hd3v3hdr_dolby",      99);
            put("mp4hd3v2sdr_dolby",      99);
            put("mp4hd3v3sdr_dolby",      99);

            /**
             * HLS
             */
            //SD
            put("hls4sd_sdr",     12);
            // For HLS types the code depends only on resolution and frame rate. The hls4/hls5
            // prefix and the sdr/hdr suffix do not change it.
            put("hls5sd_sdr",     12);
            put("hls5sd_hdr",     12);
            //HD
            put("hls4hd_sdr",     11);
            put("hls5hd_sdr",     11);
            put("hls5hd_hdr",     11);
            //HD2
            put("hls4hd2_sdr",    10);
            put("hls5hd2_sdr",    10);
            put("hls5hd2_hdr",    10);
            //HD2 HFR
            put("hls4hd2_sdr_hfr",    20);
            put("hls5hd2_sdr_hfr",    20);
            put("hls5hd2_hdr_hfr",    20);
            //HD3
            put("hls4hd3_sdr",    14);
            put("hls5hd3_sdr",    14);
            put("hls5hd3_hdr",    14);
            //HD3 HFR
            put("hls4hd3_sdr_hfr",    24);
            put("hls5hd3_sdr_hfr",    24);
            put("hls5hd3_hdr_hfr",    24);
            //HD4
            put("hls4hd4_sdr",    16);
            put("hls5hd4_sdr",    16);
            put("hls5hd4_hdr",    16);
            //HD4 HFR
            put("hls4hd4_sdr_hfr",    26);
            put("hls5hd4_sdr_hfr",    26);
            put("hls5hd4_hdr_hfr",    26);

        }
    };

    /**
     * Both fields are captured in handleAccsCommand before the video info request and read later
     * in its callback by switchDataSource. A command that arrives before that callback overwrites
     * them.
     */
    private int currentQuality;  //当前清晰度
    private String currentStreamType;  //当前码流

    /**
     * Used like an array: keys 0 to 5 are ladder positions from lowest to highest, and the values
     * are quality codes.
     */
    private HashMap<Integer, Integer> qualityLadder;
    /**
     * Holds the latest command. The quality-change listeners use it to confirm a switch that
     * finished after switchDataSource returned.
     */
    private AccsDownwardsCmd mAccsDownwardsCmd;
    /**
     * Set only when switchDataSource starts a quality change. Whichever of the success or failure
     * listeners fires next confirms the result and clears it.
     */
    private boolean mStartChangeQuality;

    private UpsVideoInfoRequest ups;
    private PlayerContext mPlayerContext;

    private AccsDownwardsReceiver mReceiver;

    private void registerReceiver3() {
        // Registers at most once, and only while an activity exists. Without an activity no
        // command can reach this class.
        if (mReceiver == null && mPlayerContext.getActivity() != null) {
            PlayerLog.d("AccsDownwardsStrategy", "new AccsDownwardsReceiver");
            mReceiver = new AccsDownwardsReceiver();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.youku.player.accs.action.ACCS_ISSUED_COMMAND");

            // On newer Android versions the overload that takes a flags argument is used. Older
            // versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                mPlayerContext.getActivity().registerReceiver(mReceiver, intentFilter, 4);
            }else {
                mPlayerContext.getActivity().registerReceiver(mReceiver, intentFilter);
            }
        }
    }

    public AccsDownwardsStrategy(PlayerContext playerContext) {
        PlayerLog.d("AccsDownwardsStrategy", "AccsDownwardsStrategy");
        mPlayerContext = playerContext;
        mPlayerContext.getEventBus().register(this);
        // The ladder must exist before the receiver can deliver a command, because
        // chooseFallbackQuality reads it.
        initQualityLadder();
        registerReceiver3();
    }

    /**
     * accs接收广播后判断accs下发指令
     */
    public void handleAccsCommand(Context context, AccsDownwardsCmd accsDownwardsCmd) {
        PlayerLog.d("AccsDownwardsStrategy", "doRequireUPSProcess, accsDownwardsCmd: " + accsDownwardsCmd.toString());
        mAccsDownwardsCmd = accsDownwardsCmd;
        if (accsDownwardsCmd == null) {
            PlayerLog.e("AccsDownwardsStrategy", "accsDownwardsCmd is null, just return");
            confirmAccsCommand(accsDownwardsCmd, 400);
            return;
        }
        // Every rejection below reports a code through confirmAccsCommand, so the sender always
        // gets an answer for a command that reaches this point.
        if (accsDownwardsCmd.cmdType != 1 && accsDownwardsCmd.cmdType != 2) {
            //cmdType=1：码流切换；2：清晰度切换
            PlayerLog.e("AccsDownwardsStrategy", "accsDownwardsCmd cmdType: " + accsDownwardsCmd.cmdType + " is not stream or resolution change, just return");
            confirmAccsCommand(accsDownwardsCmd, 400);
            return;
        }

        SdkVideoInfo sdkVideoInfo = mPlayerContext.getPlayer().getVideoInfo();
        String playerSource = "0";
        // playerSource defaults to "0" when the config or its extras are missing. That value is
        // then rejected below with 407.
        if (mPlayerContext.getPlayer().getPlayerConfig() != null && mPlayerContext.getPlayer().getPlayerConfig().getExtras() != null) {
            playerSource = mPlayerContext.getPlayer().getPlayerConfig().getExtras().getString("playerSource", "0");
        }

        if (sdkVideoInfo == null) {
            PlayerLog.d("AccsDownwardsStrategy", "Now playing cached video or feed streams, just return");
            confirmAccsCommand(accsDownwardsCmd, 407);
        } else if (sdkVideoInfo.isCached() || !playerSource.equals("1")) {
            PlayerLog.d("AccsDownwardsStrategy", "Now playing cached video or feed streams, just return");
            confirmAccsCommand(accsDownwardsCmd, 407);
        } else {
            // Saved for switchDataSource, which runs after the asynchronous request returns and
            // compares the new streams against what was playing here.
            this.currentQuality = sdkVideoInfo.getCurrentFormat();
            this.currentStreamType = sdkVideoInfo.getCurrentBitStream().getStreamType();
            PlayerLog.e("AccsDownwardsStrategy", "mCurrentQuality: " + this.currentQuality + ", mCurrentStreamType: " + this.currentStreamType);

            // The player state codes are checked in a fixed order. States 5 and 7 are refused as
            // ad playback, 9 as paused, quality code 9 as audio, and any state other than 6 as not
            // playing.
            if (mPlayerContext.getPlayer().getCurrentState() == 5 || mPlayerContext.getPlayer().getCurrentState() == 7) {
                PlayerLog.d("AccsDownwardsStrategy", "we are playing ADs right now");
                confirmAccsCommand(accsDownwardsCmd, 401);
            } else if (mPlayerContext.getPlayer().getCurrentState() == 9) {
                PlayerLog.d("AccsDownwardsStrategy", "Player.STATE_PAUSED");
                confirmAccsCommand(accsDownwardsCmd, 406);

            } else if (this.currentQuality == 9) {
                PlayerLog.d("AccsDownwardsStrategy", "we are playing audio right now, just return");
                confirmAccsCommand(accsDownwardsCmd, 400);

            } else {
                PlayerLog.d("AccsDownwardsStrategy", "Player CurrentState: " + mPlayerContext.getPlayer().getCurrentState());
                //暂停的不接受，只有在播放过程中的才能接受码流切换
                if (!(mPlayerContext.getPlayer().getCurrentState() == 6)) {
                    PlayerLog.d("AccsDownwardsStrategy", "Not in playing state");
                    confirmAccsCommand(accsDownwardsCmd, 404);
                } else {
                    PlayerLog.d("AccsDownwardsStrategy", "Playing state，go ahead");
                    //在播放过程中，vid与当前播放的vid相同，再接受码流切换
                    String vid = accsDownwardsCmd.vid;
                    String currentVid = sdkVideoInfo.getVid();
                    PlayerLog.d("AccsDownwardsStrategy", "vid: " + vid);
                    PlayerLog.d("AccsDownwardsStrategy", "currentVid: " + currentVid);

                    // Only stream switches (cmdType 1) must name the current vid. Quality switches
                    // (cmdType 2) go ahead whatever vid they carry.
                    if (accsDownwardsCmd.cmdType == 1 && !vid.equals(currentVid)) {
                        PlayerLog.d("AccsDownwardsStrategy", "vid is not the same");
                        confirmAccsCommand(accsDownwardsCmd, 403);
                    } else {
                        PlayerLog.d("AccsDownwardsStrategy", "begin to require ups info again");
                        // A new request object is built for each accepted command and kept in the
                        // ups field.
                        ups = new UpsVideoInfoRequest(mPlayerContext.getContext(), mPlayerContext.getPlayerConfig(), null);
                        PlayVideoInfo playVideoInfo = mPlayerContext.getPlayer().getPlayVideoInfo();
                        // The license URL and trial flag are set on the PlayVideoInfo object the
                        // player returns, before it is sent in the request. For cmdType 2 the
                        // license URL becomes "plic_2".
                        playVideoInfo.setLicenseUrl("plic" + "_" + accsDownwardsCmd.cmdType);
                        playVideoInfo.setTrial(true);
                        ups.request(playVideoInfo, new VideoInfoRequest.Callback() {
                            @Override
                            public void onSuccess(SdkVideoInfo info) {
                                PlayerLog.d("AccsDownwardsStrategy", "request UPS succeed");

                                // The new info is merged into the player before the switch is
                                // decided, so the player already holds the refreshed streams when
                                // a quality change starts.
                                resetVideoInfo(context, info);
                                boolean preSwitchResult = preSwitchDataSource(accsDownwardsCmd, info);
                                // A true result means the command was either already confirmed
                                // with 200 or is waiting on a quality-change event. A false result
                                // is answered here with 400.
                                if (!preSwitchResult) {
                                    confirmAccsCommand(accsDownwardsCmd, 400);
                                }
                            }

                            @Override
                            public void onFailure(PlayErrorInfo playErrorInfo) {
                                PlayerLog.e("AccsDownwardsStrategy", "request UPS failed");
                                confirmAccsCommand(accsDownwardsCmd, 501);
                            }

                            @Override
                            public void onStat(ConnectStat connectStat) {
                                PlayerLog.d("AccsDownwardsStrategy", "onStat: " + connectStat.statusCode);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 替换sdk cache中的videoinfo信息
     */
    private void resetVideoInfo(Context context, SdkVideoInfo sdkVideoInfo) {
        PlayerLog.d("AccsDownwardsStrategy", "resetSdkVideoInfo");
        YoukuVideoInfo youkuVideoInfo;

        // The new info is applied to the SdkVideoInfo the player already holds rather than
        // replacing it. If the player has none, the merge is skipped but preSwitchDataSource still
        // runs.
        if (mPlayerContext.getPlayer().getVideoInfo() != null) {
            Player player = mPlayerContext.getPlayer();
            player.getVideoInfo().applyVideoInfoOnly(context, sdkVideoInfo.getVideoInfo(), player.getPlayerConfig());
            youkuVideoInfo = PlayerUtils3.getYoukuVideoInfo2(mPlayerContext);

            Event videoInfoEvent = new Event("kubus://player/notification/on_get_youku_video_info_success");
            HashMap<String, Object> data = new HashMap<>();
            data.put("video_url_info", youkuVideoInfo);
            videoInfoEvent.data = data;
            // Posted sticky, so a subscriber that registers later still gets the refreshed video
            // info.
            mPlayerContext.getEventBus().postSticky(videoInfoEvent);

            PlayerLog.d("AccsDownwardsStrategy", "通知UI层去update");
            Event updateChangeBtn = new Event("kubus://player/notification/on_get_bitstream_list_success");  //更新清晰度列表
            // A second, non-sticky event prompts the UI to rebuild its quality list from the
            // merged streams.
            mPlayerContext.getEventBus().post(updateChangeBtn);
        } else {
            PlayerLog.e("AccsDownwardsStrategy", "mPlayerContext.getPlayer().getVideoInfo() is null");
        }
    }


    /**
     * 校验指令类型和事件，返回false表示不支持的指令
     */
    private boolean preSwitchDataSource(AccsDownwardsCmd accsDownwardsCmd, SdkVideoInfo sdkVideoInfo) {
        PlayerLog.d("AccsDownwardsStrategy", "preSwitchDataSource");
        int cmdType = accsDownwardsCmd.cmdType;
        int event = accsDownwardsCmd.event;
        // Repeats the cmdType check from handleAccsCommand because the command is checked again
        // after the asynchronous request.
        if (!(cmdType == 1 || cmdType == 2)) {
            PlayerLog.e("AccsDownwardsStrategy", "accsDownwardsCommand cmdType: " + cmdType + " is not stream or resolution change, just return");
            return false;
        }

        switch (cmdType) {
            case 1: // 码流切换
                // Stream switches accept events 1 to 3 and quality switches accept events 1 and 2.
                // Anything else returns false, which the caller reports as 400.
                if (event != 1 && event != 2 && event != 3) {
                    PlayerLog.e("AccsDownwardsStrategy", "event: " + event + "is not supported");
                    return false;
                }

                return switchDataSource(accsDownwardsCmd, sdkVideoInfo);
            case 2:  // 清晰度切换
                if (event != 1 && event != 2) {
                    PlayerLog.e("AccsDownwardsStrategy", "event: " + event + " is not supported");
                    return false;
                }

                return switchDataSource(accsDownwardsCmd, sdkVideoInfo);

            default:
                break;
        }
        return false;
    }

    /**
     * 切换码流，包括码流和清晰度的平滑切换
     * 返回false表示无法处理
     */
    private boolean switchDataSource(AccsDownwardsCmd accsDownwardsCmd, SdkVideoInfo sdkVideoInfo) {
        PlayerLog.d("AccsDownwardsStrategy", "switchDataSource");

        VideoInfo upsVideoInfo = sdkVideoInfo.getVideoInfo();
        if (upsVideoInfo == null) {
            PlayerLog.e("AccsDownwardsStrategy", "upsVideoInfo is null");
            return false;
        }

        //新下发码流中可用的清晰度
        List<Integer> streamQualityList = new ArrayList<>();
        Stream[] streams = upsVideoInfo.getStream();
        if (streams != null && streams.length != 0) {
            for (int i = 0; i < streams.length; i++) {
                Stream stream = streams[i];
                String streamType = stream.stream_type;
                // A stream whose type matches the one playing ends the scan at once with 200, even
                // if streams listed before it had other types.
                if (currentStreamType.equals(streamType)) {
                    PlayerLog.d("AccsDownwardsStrategy", "No need to switch source 0");
                    confirmAccsCommand(accsDownwardsCmd, 200);
                    return true;
                } else {
                    try {
                        // For a type missing from the map, get returns null and unboxing it
                        // throws. The catch logs the type and moves on, so unknown types are left
                        // out of the list.
                        int quality = streamQualityMap.get(streamType);
                        if (!streamQualityList.contains(quality)) {
                            streamQualityList.add(quality);
                        }
                    } catch (Exception e) {
                        PlayerLog.e("AccsDownwardsStrategy", "No such quality defined: " + streamType);
                    }
                }
            }
        } else {
            PlayerLog.e("AccsDownwardsStrategy", "upsVideoInfo.getStream failed");
            return false;
        }

        if (streamQualityList.isEmpty()) {
            PlayerLog.e("AccsDownwardsStrategy", "No known quality in streams");
            return false;
        }

        // Example: currentQuality 0 with streams mapping to {2, 5}. Code 0 is not in the list, so
        // chooseFallbackQuality walks down the ladder from position 3 and returns 2.
        if (!streamQualityList.contains(currentQuality)) {
            PlayerLog.d("AccsDownwardsStrategy", "currentQuality does not exist, need change source");
            int newQuality = chooseFallbackQuality(currentQuality, streamQualityList);
            PlayerLog.d("AccsDownwardsStrategy", "currentQuality: " + currentQuality);
            PlayerLog.d("AccsDownwardsStrategy", "newQuality: " + newQuality);
            if (currentQuality != newQuality) {
                // switchVideoQuality
                VideoQualityPrefs.setAutoSwitchQuality(false);
                VideoQualityPrefs.setVideoQuality(newQuality);
                VideoQualityManager videoQualityManager = new VideoQualityManager(mPlayerContext);
                //静默切换
                disableQualityTip();
                videoQualityManager.changeVideoQuality(newQuality);
                enableQualityTip();
                // Success or failure is now reported from the event listeners below and not from
                // this method.
                mStartChangeQuality = true;
                return true;
            } else {
                PlayerLog.d("AccsDownwardsStrategy", "No need to switch source 1");
                confirmAccsCommand(accsDownwardsCmd, 200);
                return true;
            }
        } else {
            PlayerLog.d("AccsDownwardsStrategy", "No need to switch source 2");
            confirmAccsCommand(accsDownwardsCmd, 200);
            return true;
        }
    }

    /**
     * 恢复清晰度切换提示
     */
    private void enableQualityTip() {
        Event event = new Event("kubus://quality/request/quality_tip_enable");
        event.data = true;
        mPlayerContext.getEventBus().post(event);
    }

    /**
     * 设置淡化切换为静默过渡
     */
    private void disableQualityTip() {
        Event event = new Event("kubus://quality/request/quality_tip_enable");
        event.data = false;
        mPlayerContext.getEventBus().post(event);
    }

    /**
     * 按清晰度梯度选取比当前清晰度低且可用的清晰度，否则按默认顺序选取
     */
    private int chooseFallbackQuality(int currentQuality, List<Integer> streamQualityList) {
        // Finds currentQuality on the ladder, then checks each lower rung from nearest to lowest
        // and returns the first one the streams offer. Example: current 4 sits at position 4, and
        // streams {2, 5} give position 3 (0) no, position 2 (1) no, position 1 (2) yes, so 2 is
        // returned.
        if (qualityLadder != null && qualityLadder.size() > 0) {
            int size = qualityLadder.size();
            for (int i = 0; i < size; i++) {
                int currentQualityTemp = qualityLadder.get(i);
                if (currentQuality == currentQualityTemp) {
                    for (int j = i; j >= 1; j--) {
                        int nextQualityTemp = qualityLadder.get(j - 1);
                        if (streamQualityList.contains(nextQualityTemp)) {
                            return qualityLadder.get(j - 1);
                        }
                    }
                }
            }
        }

        // Reached when currentQuality is not on the ladder or no lower rung is offered. The order
        // 0, 1, 2, 5 is tried, and otherwise the first quality collected from the streams is used.
        // The list is never empty here, because switchDataSource returns early on an empty list.
        if (streamQualityList.contains(0)) {
            return 0;
        } else if (streamQualityList.contains(1)) {
            return 1;
        } else if (streamQualityList.contains(2)) {
            return 2;
        } else if (streamQualityList.contains(5)) {
            return 5;
        } else {
            PlayerLog.d("AccsDownwardsStrategy", "Last choice: " + streamQualityList.get(0));
            return streamQualityList.get(0);
        }
    }

    /**
     * Positions run from lowest to highest quality: 5, 2, 1, 0, 4, 99. Quality codes not listed
     * here, such as the HLS codes, skip the ladder search.
     */
    private void initQualityLadder() {
        qualityLadder = new HashMap<Integer, Integer>();

        //清晰度梯度，从低到高排列
        qualityLadder.put(0, 5);
        qualityLadder.put(1, 2);
        qualityLadder.put(2, 1);
        qualityLadder.put(3, 0);
        qualityLadder.put(4, 4);
        qualityLadder.put(5, 99);
    }

    /**
     * 通知服务器，客户端是否接受或者拒绝
     */
    private void confirmAccsCommand(AccsDownwardsCmd accsDownwardsCmd, int success) {
        PlayerLog.d("AccsDownwardsStrategy", "confirmAccsCommand: " + success);
        HeartbeatAccsCore.AccsConfirmCommandInfo confirmCommandInfo = new HeartbeatAccsCore.AccsConfirmCommandInfo();
        confirmCommandInfo.msgType = 99;
        // The cmdId comes from the static HeartbeatAccsCore.cmdId and not from the command, while
        // cmdType does come from the command.
        confirmCommandInfo.content.cmdId = HeartbeatAccsCore.cmdId;
        confirmCommandInfo.content.cmdType = accsDownwardsCmd.cmdType;
        confirmCommandInfo.content.deviceId = MtopDataConverter.getUtdid();
        confirmCommandInfo.content.success = success;
        confirmCommandInfo.content.ext = "";
        AccsConfirmUtils.sendConfirmCommand(confirmCommandInfo);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_destroy"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerDestroy(Event event) {
        PlayerLog.d("AccsDownwardsStrategy", "onPlayerDestroy");
        // Unregistering is skipped when no activity exists. The IllegalArgumentException that
        // Android throws for a receiver that was never registered is caught, so destroy always
        // ends with mReceiver cleared.
        if (mReceiver != null && mPlayerContext.getActivity() != null) {
            PlayerLog.d("AccsDownwardsStrategy", "mReceiver is not null, unregisterReceiver");
            try {
                mPlayerContext.getActivity().unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                PlayerLog.e("AccsDownwardsStrategy", "exception:Receiver not registered");
            }
            mReceiver = null;
        }
    }

    /**
     * 清晰度变化成功
     */
    @Subscribe(eventType = {"kubus://player/notification/on_quality_change_success"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onQualityChangeSuccess(Event event) {
        // The flag is cleared even when no change was pending, so a quality change started
        // elsewhere never sends a confirmation.
        if (mStartChangeQuality && mAccsDownwardsCmd != null) {
            PlayerLog.d("AccsDownwardsStrategy", "onQualityChangeSuccess, mStartChangeQuality: " + mStartChangeQuality);
            confirmAccsCommand(mAccsDownwardsCmd, 200);
        }
        mStartChangeQuality = false;
    }

    /**
     * 清晰度平滑切换失败
     */
    @Subscribe(eventType = {"kubus://player/notification/on_quality_smooth_change_fail"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onQualityChangeFail(Event event) {
        // Answers a pending silent switch with 503. It handles only the smooth-change failure
        // event, and other failure events leave the flag set.
        if (mStartChangeQuality && mAccsDownwardsCmd != null) {
            PlayerLog.e("AccsDownwardsStrategy", "onQualityChangeFail, mStartChangeQuality: " + mStartChangeQuality);
            confirmAccsCommand(mAccsDownwardsCmd, 503);
        }
        mStartChangeQuality = false;
    }
}
