package com.yunos.tvhelper.devmgr.biz.mnds;

/**
 * A TV found by an mDNS search: its instance name, address, device id (mac) from the TXT record,
 * the service port from the SRV record and the projection port the TV announces.
 */
public class DnsDevInfo {
    private String name;
    private String ip;
    private String mac;
    private int port;
    private int projectionPort;

    public DnsDevInfo() {
    }

    public DnsDevInfo(String name, String ip, String mac, int port, int projectionPort) {
        this.name = name;
        this.ip = ip;
        this.mac = mac;
        this.port = port;
        this.projectionPort = projectionPort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getProjectionPort() {
        return projectionPort;
    }

    public void setProjectionPort(int projectionPort) {
        this.projectionPort = projectionPort;
    }

    @Override
    public String toString() {
        return "DnsDevInfo{name=" + name + ", ip=" + ip + ", mac=" + mac + ", port=" + port
                + ", projectionPort=" + projectionPort + "}";
    }
}
