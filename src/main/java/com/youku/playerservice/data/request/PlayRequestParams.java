package com.youku.playerservice.data.request;

/**
 * Per-request network overrides handed to the UPS request: a custom UPS host IP with the Host
 * header to send, and the preview host, extension and IP passed on to the player.
 */
public class PlayRequestParams {
    private String ups_host_ip;
    private String header_host;
    private String previewHost;
    private String previewExtend;
    private String previewIp;

    public void setUps_host_ip(String ups_host_ip) {
        this.ups_host_ip = ups_host_ip;
    }

    public void setHeader_host(String header_host) {
        this.header_host = header_host;
    }

    public String getUps_host_ip() {
        return ups_host_ip;
    }

    public String getHeader_host() {
        return header_host;
    }

    public String getPreviewHost() {
        return previewHost;
    }

    public String getPreviewExtend() {
        return previewExtend;
    }

    public String getPreviewIp() {
        return previewIp;
    }
}
