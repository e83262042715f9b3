package com.youku.arch.pom;

import java.io.Serializable;

/**
 * Function: 标记数据模型对象（DTO），可随 Intent、Bundle 或缓存以 Java 序列化传递
 */

public interface ValueObject extends Serializable {
}
