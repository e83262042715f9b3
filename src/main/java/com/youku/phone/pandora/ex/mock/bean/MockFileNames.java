/*
 * A serializable holder for a list of Branch entries.
 */
package com.youku.phone.pandora.ex.mock.bean;

import java.io.Serializable;
import java.util.List;

public class MockFileNames implements Serializable{

    public List<Branch> branches;
}
