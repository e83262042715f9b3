// Stand-in for the network SDK's connection event details (outside code, not served by any registry).
package anet.channel.entity;

public class b_2 {

    public final int errorCode;
    public final String errorDetail;

    public b_2(int errorCode, String errorDetail) {
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }
}
