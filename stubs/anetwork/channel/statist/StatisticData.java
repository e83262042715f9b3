// Stand-in for the network SDK's request statistics (outside code, not served by any registry).
package anetwork.channel.statist;

import java.io.Serializable;

public class StatisticData implements Serializable {

    public String host;
    public int resultCode;
    public long totalSize;
    public long oneWayTime_ANet;

    @Override
    public String toString() {
        return "StatisticData[host=" + host + ", resultCode=" + resultCode + ", totalSize=" + totalSize
                + ", oneWayTime=" + oneWayTime_ANet + "]";
    }
}
