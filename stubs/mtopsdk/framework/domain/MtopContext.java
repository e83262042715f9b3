// Stand-in for the mtop SDK's per-call context that its filter chain hands on (outside code, not served by any registry).
package mtopsdk.framework.domain;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopContext {
    /** The call's sequence number, used in log lines. */
    public String seqNo;
    public MtopResponse mtopResponse;
}
