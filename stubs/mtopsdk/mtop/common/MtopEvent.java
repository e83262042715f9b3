// Stand-in for the MTOP gateway client's event base (outside code, not served by any registry).
package mtopsdk.mtop.common;

public class MtopEvent {
}
