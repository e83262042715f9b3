/*
 * A serializable record of one branch name and its mock JSON entries; the entry list starts empty.
 */
package com.youku.phone.pandora.ex.mock.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Branch implements Serializable {
    public String branchName;
    public List<JsonDes> json = new ArrayList<>();
}
