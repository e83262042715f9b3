/*
 * Tracks one pre-projection flow through device picking and reports it as a single "tp_preproj"
 * event. onResult collects the picker's result into a Properties bag. onDevsSelected then moves
 * the state on: with a client it starts the stopwatch and waits in UPS_REQUESTING, and with none
 * it commits at once. The commit stamps the bag with a fresh random UUID and sends it through the
 * support API's ut() channel.
 */
package com.yunos.tvhelper.ui.app.preproj;

import androidx.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.PropertiesBuilder;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Timers;
import com.youku.multiscreen.Client;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.ui.api.UiApiDef;
import com.yunos.tvhelper.ui.app.UiAppDef;

import java.util.Properties;
import java.util.UUID;

public class PreProjHandler implements UiApiDef.IDevpickerListener {

    private enum Stat {
        IDLE,
        DEV_SELECTING,
        UPS_REQUESTING,
        PRE_COMMIT,
        DONE
    }

    /**
     * Starting in DEV_SELECTING lets onDevsSelected pass its check once; after that the state has
     * moved on and a second call fails.
     */
    private Stat stat = Stat.DEV_SELECTING;
    private Properties params;
    private Timers.Stopwatch requester = new Timers.Stopwatch();

    private String tag() {
        return Logger2.tag(this);
    }

    /** The picker hands its session result over before onDevsSelected: it goes out with the commit. */
    public void onResult(UiAppDef.DevpickerResult result) {
        // toUtProp is given the existing bag when there is one, else a new one, so params is
        // non-null after the first call.
        params = result.toUtProp(null != params ? params : new Properties());
    }

    @Override
    public void onDevsSelected(@Nullable Client client, UiApiDef.DevpickerSource source) {
        Preconditions.checkArgument("unexpected stat: " + stat, Stat.DEV_SELECTING == stat);

        Logger2.i(tag(), "hit");

        if (null != client) {
            stat = Stat.UPS_REQUESTING;
            requester.start();
        } else {
            stat = Stat.PRE_COMMIT;
            commitPreProj();
        }
    }

    private void commitPreProj() {
        Preconditions.checkArgument("unexpected stat: " + stat, Stat.PRE_COMMIT == stat);

        stat = Stat.DONE;
        requester.stop();

        // commitPreProj needs params set by an earlier onResult, and the key must be absent, so
        // one handler sends one id.
        Preconditions.checkState(!params.containsKey("preproj_uuid"));
        PropertiesBuilder.setPair(params, new String[]{"preproj_uuid", UUID.randomUUID().toString()});
        SupportApiBu.api().ut().commitEvt("tp_preproj", params);
    }
}
