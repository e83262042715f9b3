// Stand-in for the MTOP gateway client's log sink interface (outside code, not served by any registry).
package mtopsdk.common.log;

public interface LogAdapter {

    void printLog(int level, String tag, String msg, Throwable t);
}
