/*
 * Builds the request for the member scene query. getDefault fills every parameter with a fixed
 * value except ytid, which comes from the logged-in user.
 */
package com.yunos.tvhelper.ui.app.mtop;

import com.alibaba.fastjson.JSON;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.youku.usercenter.passport.api.Passport;
import com.youku.usercenter.passport.remote.UserInfo;
import com.yunos.tvhelper.support.api.MtopPublic;

public class MtopMemberSceneReq
        extends MtopPublic.MtopBaseReq
{
    public String scene; // play_tv
    public String device; // 6
    public String ytid;
    public String videoId; // 0
    public String channel; // 0
    public String psid; // 0
    public String mediaId; // 0
    public String platform; // 0
    public String uid; // 0
    public String mediaType; // 0


    public String API_NAME = "mtop.youku.vip.xadv.member.getscene";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    @Override
    public boolean checkValidMtopDo()
    {
        // Requests carry no required fields, so validation always passes.
        return true;
    }

    static public MtopMemberSceneReq getDefault()
    {
        UserInfo ui;
        // When nobody is logged in there is no user info, and ytid falls back to "0".
        if (Passport.isLogin()) {
            ui = Passport.getUserInfo();
            // The whole user info is logged as JSON at info level.
            Logger2.i("", "user info: " + JSON.toJSON(ui));
        } else {
            ui = null;
            Logger2.i("", "no user info");
        }

        // Each call builds a fresh request, so a caller may change its fields without affecting
        // any other request.
        MtopMemberSceneReq req = new MtopMemberSceneReq();

        req.scene = "play_tv";
        req.device = "6";
        req.ytid = ui != null ? ui.mUid : "0";
        req.videoId = "0";
        req.channel = "0";
        req.psid = "0";
        req.mediaId = "0";
        req.platform = "0";
        req.uid = "0";
        req.mediaType = "0";

        return req;
    };
}
