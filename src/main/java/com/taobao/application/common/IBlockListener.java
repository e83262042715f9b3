package com.taobao.application.common;

public interface IBlockListener {
}
