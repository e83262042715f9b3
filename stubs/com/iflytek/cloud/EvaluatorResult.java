// Stand-in for the iFlytek speech SDK (speech service not rebuilt) (outside code, not served by any registry).
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String resultString;

    public EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
