// Stands in for the openad library's url request: the url to load and a tag naming the request.
package org.openad.common.net;

public class XYDURLRequest {
    private final String url;
    private final String tag;

    public XYDURLRequest(String url, String tag) {
        this.url = url;
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }
}
