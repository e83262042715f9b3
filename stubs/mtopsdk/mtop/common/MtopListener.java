// Stand-in for the MTOP gateway client's listener marker (outside code, not served by any registry).
package mtopsdk.mtop.common;

public interface MtopListener {
}
