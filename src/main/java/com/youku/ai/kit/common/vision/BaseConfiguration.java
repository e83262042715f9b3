package com.youku.ai.kit.common.vision;

import java.io.Serializable;

/**
 * Root of the vision kit's detector settings; each detector's configuration extends it with its
 * own options.
 */
public abstract class BaseConfiguration implements Serializable {

    private static final long serialVersionUID = 3378513766451226719L;
}
