// Stand-in for the MTOP gateway client's finish event (outside code, not served by any registry).
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopFinishEvent extends MtopEvent {

    public MtopResponse mtopResponse;
    public String seqNo;

    public MtopFinishEvent(MtopResponse mtopResponse) {
        this.mtopResponse = mtopResponse;
    }

    public MtopResponse getMtopResponse() {
        return mtopResponse;
    }

    /** Same as {@link #getMtopResponse()}. */
    public MtopResponse a() {
        return mtopResponse;
    }

    public String getSeqNo() {
        return seqNo;
    }

    @Override
    public String toString() {
        return "MtopFinishEvent [seqNo=" + seqNo + ", mtopResponse=" + mtopResponse + "]";
    }
}
