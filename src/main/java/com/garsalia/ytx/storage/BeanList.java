package com.garsalia.ytx.storage;

/**
 * 抽象列表
 */
public abstract class BeanList<T> {
}
