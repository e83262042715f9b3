/*
 * Feeds AsrPacket_in_asrMode.decode an outer JSON object whose asr_data is an inner JSON string
 * with pk_type asr_mode and a non-numeric pk_content, and expects decode to return false.
 */
package com.yunos.tvhelper.asr.biz.main.packet;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ASR mode packet a TV sends over the device connection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsrPacket_in_asrModeTest {

    @Test
    public void modeThatIsNotANumberIsRejected() throws Exception {
        // asr_data is itself a JSON string, so its quotes are escaped twice: once for the inner
        // JSON and once for the Java literal.
        String packet = "{\"asr_name\":\"ASR_COMMAND\","
                + "\"asr_data\":\"{\\\"pk_type\\\":\\\"asr_mode\\\",\\\"pk_content\\\":\\\"auto\\\"}\"}";
        assertFalse(new AsrPacket_in_asrMode().decode(packet.getBytes()));
    }
}
