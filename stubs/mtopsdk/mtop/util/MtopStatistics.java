// Stand-in for the MTOP gateway client's per-call statistics (outside code, not served by any registry).
package mtopsdk.mtop.util;

public class MtopStatistics {
}
