/*
 * Pairs one input parameter class with one output parameter class, limited by generics to
 * subclasses of BaseAiInputParams and BaseAiOutPutParams.
 */
package com.youku.ai.sdk.common.entity;

import java.io.Serializable;

public class SupportTypeEntity implements Serializable {

    private static final long serialVersionUID = 4181646622739534866L;

    /**
     * Holds one Class object; Class is serializable, so this field does not stop the pair from
     * being serialized.
     */
    private Class<? extends BaseAiInputParams> inputTypes;

    private Class<? extends BaseAiOutPutParams> outputTypes;

    public Class<? extends BaseAiInputParams> getInputTypes() {
        return inputTypes;
    }

    public void setInputTypes(Class<? extends BaseAiInputParams> inputTypes) {
        this.inputTypes = inputTypes;
    }

    public Class<? extends BaseAiOutPutParams> getOutputTypes() {
        return outputTypes;
    }

    public void setOutputTypes(Class<? extends BaseAiOutPutParams> outputTypes) {
        this.outputTypes = outputTypes;
    }
}
