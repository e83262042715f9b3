// Stand-in for the MTOP gateway client's marker for request/response beans (outside code, not served by any registry).
package mtopsdk.mtop.domain;

import java.io.Serializable;

public interface IMTOPDataObject extends Serializable {
}
