// Stand-in for the MTOP gateway client's bean-to-request conversion (outside code, not served by any registry).
package mtopsdk.mtop.util;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

public class MtopConvert {

    /**
     * Builds a request from a request bean: its API_NAME and VERSION fields name the API, NEED_ECODE and
     * NEED_SESSION set the flags, and every other field goes into the data.
     */
    public static MtopRequest inputDoToMtopRequest(Object inputDo) {
        if (inputDo == null) {
            return null;
        }
        if (inputDo instanceof MtopRequest) {
            return (MtopRequest) inputDo;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName(ReflectUtil.getStringField(inputDo, "API_NAME"));
        request.setVersion(ReflectUtil.getStringField(inputDo, "VERSION"));
        request.setNeedEcode(Boolean.parseBoolean(ReflectUtil.getStringField(inputDo, "NEED_ECODE")));
        request.setNeedSession(Boolean.parseBoolean(ReflectUtil.getStringField(inputDo, "NEED_SESSION")));
        Map<String, String> params = ReflectUtil.parseDataParams(inputDo);
        request.setDataParams(params);
        request.setData(ReflectUtil.convertMapToDataStr(params));
        return request;
    }
}
