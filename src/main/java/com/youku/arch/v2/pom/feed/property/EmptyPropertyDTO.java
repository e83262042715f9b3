package com.youku.arch.v2.pom.feed.property;

/**
 * 空属性组件
 */
public class EmptyPropertyDTO {

}
