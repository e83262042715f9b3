// Stand-in for the mtop SDK's after-response filter contract (outside code, not served by any registry).
package mtopsdk.framework.filter;

import mtopsdk.framework.domain.MtopContext;

public interface IAfterFilter {
    String getName();

    /** Returns "CONTINUE" to hand the response on to the next filter. */
    String doAfter(MtopContext mtopContext);
}
