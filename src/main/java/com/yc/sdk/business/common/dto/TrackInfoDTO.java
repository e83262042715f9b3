/*
 * Wraps a single private track value named sam, reached only through its getter and setter pair.
 */
package com.yc.sdk.business.common.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class TrackInfoDTO extends BaseDTO {
    /**
     * Pins the serialization id so stored forms keep matching.
     */
    private static final long serialVersionUID = -3441484630709670749L;

    private String sam;

    public String getSam() {
        return sam;
    }

    public void setSam(String sam) {
        this.sam = sam;
    }
}
