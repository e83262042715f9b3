/*
 * Reads a UTF-8 file one line per read call for a DetectStream consumer. Each line is returned
 * with PlayerUtil.LINE_SEPARATOR appended, null marks the end of the file, and the named read
 * always yields an empty string.
 */
package com.youku.player.detect.io;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player2.util.PlayerUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileLineInput implements DetectStream.Input {
    private static transient IpChange $ipChange;
    private BufferedReader reader;

    /**
     * Opens the file immediately, so a missing file throws here, and the caller must call close to
     * release it.
     */
    public FileLineInput(String inputFile) throws IOException {
        this.reader = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile), "UTF-8"));
    }

    @Override // com.youku.player.detect.io.DetectStream.Input
    public String read() throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13882")) {
            return (String) ipChange.ipc$dispatch("13882", new Object[]{this});
        }
        String line = this.reader.readLine();
        // readLine strips the line terminator, so LINE_SEPARATOR is appended in its place whether
        // the file used "\n" or "\r\n".
        return line == null ? null : line + PlayerUtil.LINE_SEPARATOR;
    }

    @Override // com.youku.player.detect.io.DetectStream.Input
    public void close() throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13876")) {
            ipChange.ipc$dispatch("13876", new Object[]{this});
        } else {
            this.reader.close();
        }
    }

    @Override // com.youku.player.detect.io.DetectStream.Input
    public String read(String name) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13879") ? (String) ipChange.ipc$dispatch("13879", new Object[]{this, name}) : "";
    }
}
