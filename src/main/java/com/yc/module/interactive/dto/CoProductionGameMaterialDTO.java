package com.yc.module.interactive.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.io.Serializable;

/**
 * A material (character template) of an interactive game. A "charges" mode material must be
 * bought (purchaseStatus) before use, through the product's cashier page.
 */
public class CoProductionGameMaterialDTO extends BaseDTO {
    public long templateId;
    public String mode;
    public boolean purchaseStatus;
    public String templateName;
    public String coverImg;
    public String materialZipUrl;
    public StarDTO star;
    public ProductDTO product;

    public static class StarDTO implements Serializable {
        public String starImgUrl;
    }

    public static class ProductDTO implements Serializable {
        public String cashierUrl;
    }
}
