package com.youku.arch.pom.component.property;

import com.youku.arch.pom.ValueObject;

import java.util.HashMap;
import java.util.List;

/**
 * How a card type is rendered: its type id, the model/view/presenter class names and layout, an
 * optional lighter set (the *Opt fields), a big-font layout, its style and the extra parameters
 * handed to the presenter.
 */
public class AbsConfig implements ValueObject {
    public String type;
    public String mClassName;
    public String vClassName;
    public String pClassName;
    public int layoutId;
    public String mClassNameOpt;
    public String vClassNameOpt;
    public String pClassNameOpt;
    public int layoutIdOpt;
    public String layoutStrBigFont;
    public int layoutIdBigFont;
    public List style;
    public HashMap<String, Object> extra = new HashMap<>();
}
