package com.youku.phone.clue;

/**
 * 所有空Traceable实现的接口
 * 如果要对某个Traceable对象进行“空”判断，判断是否实现了这个接口
 * */
interface FakeTraceable {
}
