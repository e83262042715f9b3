/*
 * Reads the x-orange-p-i header from the gateway response in the MtopContext, URL-decodes it as
 * UTF-8 and hands the result to the XcmdEventMgr singleton. Failures are logged with the request
 * sequence number and do not stop the filter chain.
 */
package mtopsdk.framework.filter.after;

import java.net.URLDecoder;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.mtop.xcommand.XcmdEventMgr;

/**
 * Process the XCommand header fields returned from gateway
 */
public class XCommandAfterFilter implements IAfterFilter {
    private static final String TAG = "mtopsdk.XCommandAfterFilter";

    @Override
    public String getName() {
        return TAG;
    }


    @Override
    public String doAfter(MtopContext mtopContext) {
        // ============> layer1 : get headerFields
        String xcmdOrangePI = HeaderHandlerUtil.getSingleHeaderFieldByKey(mtopContext.mtopResponse.getHeaderFields(),
                "x-orange-p-i");

        // Only a non-blank header value is decoded; without the header the response is left
        // untouched.
        if (StringUtils.isNotBlank(xcmdOrangePI) && StringUtils.isNotBlank(xcmdOrangePI)) {
            try {
                // ============> layer2 : get xcmd
                String mtopXCommand = URLDecoder.decode(xcmdOrangePI, "utf-8");

                // ============> layer3 : handlerXCMD
                XcmdEventMgr.getInstance().handleXCommand(mtopXCommand);
            } catch (Exception e) {
                // Catching every exception keeps a malformed header from breaking response
                // processing.
                TBSdkLog.logE(TAG, mtopContext.seqNo, "parse XCommand header field x-orange-p error,xcmdOrange=" + xcmdOrangePI, e);
            }
        }
        // Returned on every path so the following after-filters still run.
        return "CONTINUE";
    }
}
