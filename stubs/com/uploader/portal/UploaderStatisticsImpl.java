// Stand-in for the file uploader SDK (outside code, not served by any registry).
package com.uploader.portal;

/** The uploader's statistics: none are sent. */
public class UploaderStatisticsImpl {
}
