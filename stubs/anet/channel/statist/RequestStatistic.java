// Stand-in for the network SDK's per-request statistics (outside code, not served by any registry).
package anet.channel.statist;

public class RequestStatistic {

    public String host;
    public String url;
    public int statusCode;
    public long start;
    public long oneWayTime;
}
