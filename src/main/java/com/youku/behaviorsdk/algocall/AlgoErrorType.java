package com.youku.behaviorsdk.algocall;

/*
* 算法错误码
*
* */
public interface AlgoErrorType {

    /**
     * All error codes are negative, running from -999 to -994.
     */
    int BUNDLE_NOT_INSTALLED = -999;//bundle模块未安装
    int JARVIS_CALL_FAILED = -998;//jarvis调用失败
    int EMPTY_DATA = -997;//数据数组被调函数置空 原数组不变
    int INVALIAD_DATA = -996;//数据数组下标越界，原数组不变
    int INVALID_REDIRECT_DATA = -995;
    int ALGO_TRIGGER_DISABLE = -994;//算法触发器关闭

}
