/*
 * Writes detection output to a file as UTF-8, appending to any existing content. Each write
 * produces one line ending in PlayerUtil.LINE_SEPARATOR, either "name=value" or the given content.
 * Text may stay buffered in the writer until close.
 */
package com.youku.player.detect.io;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player2.util.PlayerUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileLineOutput implements DetectStream.Output {
    private static transient IpChange $ipChange;
    private OutputStreamWriter writer;

    public FileLineOutput(String outputFile) throws Exception {
        // Opening in append mode keeps earlier content, so repeated runs against the same path add
        // to one file.
        this.writer = new OutputStreamWriter(new FileOutputStream(outputFile, true), "UTF-8");
    }

    @Override // com.youku.player.detect.io.DetectStream.Output
    public void write(String name, String value) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13907")) {
            ipChange.ipc$dispatch("13907", new Object[]{this, name, value});
            return;
        }
        // A null name or value is written as empty, so write(null, "5") produces the line "=5".
        if (name == null) {
            name = "";
        }
        if (value == null) {
            value = "";
        }
        this.writer.write(name + "=" + value + PlayerUtil.LINE_SEPARATOR);
    }

    @Override // com.youku.player.detect.io.DetectStream.Output
    public void write(String content) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13912")) {
            ipChange.ipc$dispatch("13912", new Object[]{this, content});
        } else {
            // String concatenation turns null content into the text "null".
            this.writer.write(content + PlayerUtil.LINE_SEPARATOR);
        }
    }

    @Override // com.youku.player.detect.io.DetectStream.Output
    public void close() throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13900")) {
            ipChange.ipc$dispatch("13900", new Object[]{this});
        } else {
            // Closing the writer flushes its buffered text and closes the file stream, after which
            // further writes throw IOException.
            this.writer.close();
        }
    }
}
