package com.yc.module.interactive.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

/**
 * Details of an interactive game: its config and the materials to choose from.
 */
public class GameDetailResDTO extends BaseDTO {
    public CoProductionGameConfigDTO configDTO;
    public List<CoProductionGameMaterialDTO> materials;
}
