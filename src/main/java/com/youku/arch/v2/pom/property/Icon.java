package com.youku.arch.v2.pom.property;

import java.io.Serializable;

/**
 * The icon of a module title, as it comes in the module's data.
 */
public class Icon implements Serializable {
}
