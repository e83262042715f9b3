package com.yc.module.interactive.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One scene of a template and its media layers.
 */
public class ProjectSceneDTO implements Serializable {
    public String name;
    public ArrayList<ProjectMediaLayerDTO> mediaLayer;
}
