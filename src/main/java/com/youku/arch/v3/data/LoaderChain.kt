package com.youku.arch.v3.data

/**
 * Runs the loaders in order: each loader gets a chain at the next index and decides, by calling
 * proceed, whether the later loaders run.
 */
class LoaderChain<T>(private val loaders: List<DataLoader<T>>, private val index: Int, private var param: T) : Chain<T> {

    override fun proceed() {
        if (index < loaders.size) {
            loaders[index].process(LoaderChain(loaders, index + 1, param))
        }
    }

    override fun getParam(): T {
        return param
    }

    override fun setParam(param: T) {
        this.param = param
    }
}
