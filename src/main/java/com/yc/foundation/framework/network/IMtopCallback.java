package com.yc.foundation.framework.network;

public interface IMtopCallback<T> {

    /**
     * 此方法将在后台线程中执行，子类应该重写此方法以处理实体类。
     * */
    T processResultOnBackground(MtopTask task, T entity) throws MtopException;

    /**
     * executeIfLoggedIn can call onFinish(false, null, task, null), so the exception may be null
     * on failure.
     */
    void onCancel(MtopTask task);

    /**
     * @param isSuccessful 是否成功
     * @param t 返回数据
     * @param msg 错误码及提示
     * */
    void onFinish(boolean isSuccessful, T t, MtopTask task, MtopException msg);
}
