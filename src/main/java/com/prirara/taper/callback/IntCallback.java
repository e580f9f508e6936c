package com.prirara.taper.callback;

/**
 * 回调接口：接受整数参数
 */
public interface IntCallback {
    /**
     * 接收整数值
     * @param value 整型参数
     */
    void accept(int value);
}
