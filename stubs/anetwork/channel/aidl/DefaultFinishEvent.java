// Stand-in for the network SDK's finish event (outside code, not served by any registry).
package anetwork.channel.aidl;

import anetwork.channel.NetworkEvent;
import anetwork.channel.statist.StatisticData;

public class DefaultFinishEvent implements NetworkEvent.FinishEvent {

    private final int code;
    private final String desc;
    private final StatisticData statisticData;
    private Object context;

    public DefaultFinishEvent(int code) {
        this(code, null, null);
    }

    public DefaultFinishEvent(int code, String desc, StatisticData statisticData) {
        this.code = code;
        this.desc = desc;
        this.statisticData = statisticData == null ? new StatisticData() : statisticData;
        this.statisticData.resultCode = code;
    }

    @Override
    public int getHttpCode() {
        return code;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public StatisticData getStatisticData() {
        return statisticData;
    }

    public Object getContext() {
        return context;
    }

    public void setContext(Object context) {
        this.context = context;
    }

    @Override
    public String toString() {
        return "DefaultFinishEvent[code=" + code + ", desc=" + desc + "]";
    }
}
