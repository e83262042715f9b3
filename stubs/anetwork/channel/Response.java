// Stand-in for the network SDK's response (outside code, not served by any registry).
package anetwork.channel;

import java.util.List;
import java.util.Map;

import anetwork.channel.statist.StatisticData;

public interface Response {

    int getStatusCode();

    byte[] getBytedata();

    Map<String, List<String>> getConnHeadFields();

    String getDesc();

    Throwable getError();

    StatisticData getStatisticData();
}
