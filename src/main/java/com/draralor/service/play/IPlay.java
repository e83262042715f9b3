package com.draralor.service.play;

/**
 * 播放服务
 */
public interface IPlay {

}
