// Stand-in for the network SDK's route table (outside code, not served by any registry): no routes were
// fetched, so none is known.
package anet.channel.strategy;

import java.util.ArrayList;
import java.util.List;

public class e_2 {

    private static final e_2 INSTANCE = new e_2();

    public static e_2 a() {
        return INSTANCE;
    }

    public List<IConnStrategy> getConnStrategyListByHost(String host) {
        return new ArrayList<IConnStrategy>();
    }
}
