/*
 * Answers per-device branding questions from the remote multiscreen config. Each getter hands one
 * config entry and a fallback to branding_util, which picks the value for the given device; the
 * getter then converts it to a boolean, an int or an object. getBrandingDesc and putBrandingProps
 * combine the getters into a summary string and into properties. The singleton must be created
 * once before getInst is used; calling createInst twice, or getInst before creation, fails the
 * Preconditions check.
 */
package com.yunos.tvhelper.youku.dlna.biz.branding;

import android.text.TextUtils;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.PropertiesBuilder;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.renretra.tv.lib.ali_tvsharelib.all.config.ConfigManager2;
import com.youku.multiscreen.Client;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;
import com.yunos.tvhelper.youku.dlna.api.branding.DlnaBranding_preBiz;

import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class DlnaBrandingImpl implements DlnaPublic.IDlnaBranding {
    private String tag() {
        return Logger2.tag(this);
    }
    /////////////////////////////////////////////////////////////////////////
    // impl of singleton

    private static DlnaBrandingImpl inst = null;

    public static void createInst() {
        // A second create fails this check. freeInstIf clears the instance so a fresh create is
        // allowed again.
        Preconditions.check(inst == null);
        inst = new DlnaBrandingImpl();
    }

    public static void freeInstIf() {
        DlnaBrandingImpl old = inst;
        if (old != null) {
            inst = null;
            old.closeObj();
        }
    }

    public static DlnaBrandingImpl getInst() {
        Preconditions.check(inst != null);
        return inst;
    }

    /////////////////////////////////////////////////////////////////////////
    // constructor

    private DlnaBrandingImpl() {
        Logger2.i(tag(), "hit");
    }

    private void closeObj() {
        Logger2.i(tag(), "hit");
    }

    /////////////////////////////////////////////////////////////////////////
    // impl IDlnaBranding

    @Override
    public boolean shouldUseMp4(Client dev) {
        // The local FORCE_USE_MP4 switch wins. Otherwise the device-specific value decides, and
        // anything that Boolean.parseBoolean does not read as "true" (ignoring case) means false.
        String val = ConfigManager2.getInstance().getBoolean("FORCE_USE_MP4", false) ? "true" :
                DlnaApiBu.api().branding_util.pickConfig(dev, SupportApiBu.api().orange().multiscreen().branding_use_mp4, "false");
        return Boolean.parseBoolean(val);
    }

    @Override
    public String rchannelType(Client dev) {
        // This is the same constant for every device.
        return "INVALID";
    }

    @Override
    public String getUrlDlnaopt(Client dev) {
        return DlnaApiBu.api().branding_util.pickConfig(dev, SupportApiBu.api().orange().multiscreen().branding_url_dlnaopt, "");
    }

    @Override
    public DlnaBranding_preBiz preBiz(Client dev) {
        return DlnaApiBu.api().branding_util.pickData(dev, SupportApiBu.api().orange().multiscreen().branding_pre_biz,
            DlnaBranding_preBiz.class, new DlnaBranding_preBiz());
    }

    @Override
    public boolean shouldIgnoreUt(Client dev) {
        return Boolean.parseBoolean(DlnaApiBu.api().branding_util.pickConfig(dev, SupportApiBu.api().orange().multiscreen().branding_ignore_ut, "false"));
    }

    @Override
    public int getFastReqInterval(Client dev) {
        // Missing or unparseable values fall back to 0.
        return StringUtils2.parseInt(
            DlnaApiBu.api().branding_util.pickConfig(dev, SupportApiBu.api().orange().multiscreen().branding_fastreq_interval, "0"),
            0);
    }

    @Override
    public String getBrandingDesc(Client dev) {
        Preconditions.check(dev != null);

        List<String> elems = new LinkedList<String>();
        if (shouldUseMp4(dev)) {
            elems.add("mp4");
        }
        String url = getUrlDlnaopt(dev);
        if (StringUtils2.isValidStr(url)) {
            elems.add("opt " + url);
        }
        elems.add(preBiz(dev).toString());

        if (shouldIgnoreUt(dev)) {
            elems.add("no-ut");
        }
        elems.add("fast " + getFastReqInterval(dev));

        // elems is never empty here, because preBiz and the fast interval are always added, so a
        // joined string is always returned. For example, mp4 on, no opt URL, ut kept and interval
        // 0 give "mp4;<preBiz text>;fast 0".
        return elems.isEmpty() ? null : TextUtils.join(";", elems);
    }

    public void putBrandingProps(Client dev, Properties props) {
        Preconditions.check(dev != null);

        // Only three of the branding values go into the properties; the opt URL and the ut flag
        // are left out.
        PropertiesBuilder.put(props,
            "proj_branding_use_mp4", String.valueOf(shouldUseMp4(dev)),
            "proj_branding_prebiz", preBiz(dev).toString(),
            "proj_branding_fastreq_interval", String.valueOf(getFastReqInterval(dev)));
    }
}
