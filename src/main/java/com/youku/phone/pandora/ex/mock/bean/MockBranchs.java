/*
 * Holds the directory names that fetchDirectories parses from the directory-list JSON.
 */
package com.youku.phone.pandora.ex.mock.bean;

import java.io.Serializable;
import java.util.List;

public class MockBranchs implements Serializable{
    public List<String> directories;
}
