/*
 * Formats output with the same line rules as FileLineOutput, either "name=value" or raw content
 * followed by PlayerUtil.LINE_SEPARATOR. The text goes into a StringBuilder the caller supplies,
 * so the caller reads the result from its own reference.
 */
package com.youku.player.detect.io;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player2.util.PlayerUtil;

import java.io.IOException;

public class StringBuilderOutput implements DetectStream.Output {
    private static transient IpChange $ipChange;
    private StringBuilder builder;

    public StringBuilderOutput(StringBuilder output) throws Exception {
        // Keeps the caller's builder itself, so text appended by later writes is visible through
        // the caller's reference.
        this.builder = output;
    }

    @Override // com.youku.player.detect.io.DetectStream.Output
    public void write(String name, String value) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13930")) {
            ipChange.ipc$dispatch("13930", new Object[]{this, name, value});
            return;
        }
        // A null name or value becomes empty, so write("k", null) appends "k=" followed by the
        // separator.
        if (name == null) {
            name = "";
        }
        if (value == null) {
            value = "";
        }
        this.builder.append(name + "=" + value + PlayerUtil.LINE_SEPARATOR);
    }

    @Override // com.youku.player.detect.io.DetectStream.Output
    public void write(String content) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13937")) {
            ipChange.ipc$dispatch("13937", new Object[]{this, content});
        } else {
            // Null content is appended as the text "null".
            this.builder.append(content + PlayerUtil.LINE_SEPARATOR);
        }
    }

    @Override // com.youku.player.detect.io.DetectStream.Output
    public void close() throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13926")) {
            ipChange.ipc$dispatch("13926", new Object[]{this});
        } else {
            // Only drops this object's reference, so the caller's builder keeps its text, and any
            // write after close throws NullPointerException.
            this.builder = null;
        }
    }
}
