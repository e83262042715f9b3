// Stand-in for the file uploader SDK (outside code, not served by any registry).
package com.uploader.export;

import java.util.Map;

public interface ITaskResult {
    String getFileUrl();

    String getBizResult();

    Map<String, String> getResult();
}
