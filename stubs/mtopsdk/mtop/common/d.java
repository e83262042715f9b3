// Stand-in for a class of the MTOP gateway client that the code imports and does not use (outside code,
// not served by any registry).
package mtopsdk.mtop.common;

public class d {
}
