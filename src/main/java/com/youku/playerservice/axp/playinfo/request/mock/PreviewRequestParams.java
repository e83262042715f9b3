package com.youku.playerservice.axp.playinfo.request.mock;

/**
 * Where a preview play asks for its play info: the host header, the server's IP and the extension
 * the server takes.
 */
public class PreviewRequestParams {
    private String header_host;
    private String ups_host_ip;
    private String ups_extend;

    public String getHeader_host() {
        return header_host;
    }

    public void setHeader_host(String header_host) {
        this.header_host = header_host;
    }

    public String getUps_host_ip() {
        return ups_host_ip;
    }

    public void setUps_host_ip(String ups_host_ip) {
        this.ups_host_ip = ups_host_ip;
    }

    public String getUps_extend() {
        return ups_extend;
    }

    public void setUps_extend(String ups_extend) {
        this.ups_extend = ups_extend;
    }
}
