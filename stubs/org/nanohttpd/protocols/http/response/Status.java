// Stand-in for NanoHTTPD 3.0's response status (outside code; no registry serves 3.0).
package org.nanohttpd.protocols.http.response;

/**
 * Holds only four statuses, unlike NanoHTTPD's full set of HTTP codes.
 */
public enum Status {
    OK(200, "OK"),
    BAD_REQUEST(400, "Bad Request"),
    METHOD_NOT_ALLOWED(405, "Method Not Allowed"),
    INTERNAL_ERROR(500, "Internal Server Error");

    private final int requestStatus;
    private final String description;

    Status(int requestStatus, String description) {
        this.requestStatus = requestStatus;
        this.description = description;
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    public String getDescription() {
        return requestStatus + " " + description;
    }
}
