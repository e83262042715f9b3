/*
 * Names the five states of an upload task, with int codes 0 to 4 and Chinese display labels.
 */
package com.yc.module.upload.constant;

public enum UploadStatus {

    WAITING("等待中", 0),
    UPLOADING("上传中", 1),
    PAUSE("暂停中", 2),
    SUCCESS("已完成", 3),
    ERROR("上传失败", 4);

    private int value = 0;
    private String name = "";

    private UploadStatus(String name, int value) {
        this.value = value;
        this.name = name;
    }

    public int value() {
        return this.value;
    }

    /**
     * Maps a stored status code to its label; for example, 3 gives SUCCESS's label. Any code
     * outside 0 to 4 gives null, so callers that show the text must handle null.
     */
    public static String nameOf(int value) {
        if (value == WAITING.value) {
            return WAITING.name;
        }
        if (value == UPLOADING.value) {
            return UPLOADING.name;
        }
        if (value == PAUSE.value) {
            return PAUSE.name;
        }
        if (value == SUCCESS.value) {
            return SUCCESS.name;
        }
        if (value == ERROR.value) {
            return ERROR.name;
        }
        return null;
    }
}
