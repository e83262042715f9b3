package com.youku.phone.pandora.ex.mock.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Shape of one mock directory's file list JSON: its files, each a name and the API it mocks.
 */
public class MockFiles implements Serializable {
    public List<JsonDes> files;
}
