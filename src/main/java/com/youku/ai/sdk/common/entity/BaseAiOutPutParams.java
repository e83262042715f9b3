package com.youku.ai.sdk.common.entity;

import java.io.Serializable;

/**
 * Root of all task results. A task names the subclass it answers with, and listeners receive an
 * instance of it.
 */
public abstract class BaseAiOutPutParams implements Serializable {

    private static final long serialVersionUID = -5063526462817617470L;
}
