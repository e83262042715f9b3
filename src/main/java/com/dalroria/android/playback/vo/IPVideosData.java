package com.dalroria.android.playback.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * The IPs listed before the videos of the play list.
 */
public class IPVideosData {

    public List<IP> mIps = new ArrayList<>();
}
