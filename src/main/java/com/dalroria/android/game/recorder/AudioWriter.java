/*
 * Abstract base for sinks of recorded audio bytes; subclasses supply start, write and finish,
 * while cancel does nothing unless overridden.
 */
package com.dalroria.android.game.recorder;

public abstract class AudioWriter {
    protected AudioRecordHost.RecordConfig recordHandler;
    /**
     * Private, so subclasses read it through getSavePath.
     */
    private String savePath;
    protected AudioFileListener listener;

    /**
     * Package-private, so only classes in this package can extend this one.
     */
    AudioWriter(AudioFileListener listener) {
        this.listener = listener;
    }

    public void setRecordHandler(AudioRecordHost.RecordConfig recordHandler) {
        this.recordHandler = recordHandler;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * 开始
     */
    public abstract void start();

    /**
     * 数据
     */
    public abstract void write(byte[] bytes, int offsetInBytes, int sizeInBytes);

    /**
     * 结束
     */
    public abstract void finish();

    /**
     * 取消
     */
    public void cancel() {
    }

}
