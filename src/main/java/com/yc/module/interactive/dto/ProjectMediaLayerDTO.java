package com.yc.module.interactive.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One media layer of a template scene: an audio, image or image-sequence source (a path inside
 * the template folder), and its own sub-layers.
 */
public class ProjectMediaLayerDTO implements Serializable {
    public String name;
    public String sourceType;
    public String source;
    public ArrayList<ProjectMediaLayerDTO> mediaLayer;
}
