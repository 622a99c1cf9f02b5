/*
 * Single-method callback that hands a String result to its implementer.
 */
package com.garsalia.ytx.view;

/**
 * 获取结果的回调接口
 */
public interface StringResultCallback {
    public void onResult(String rep);
}
