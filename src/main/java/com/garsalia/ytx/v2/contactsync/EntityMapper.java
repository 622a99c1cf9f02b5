package com.garsalia.ytx.v2.contactsync;

/**
 * 数据转换的基类
 * @param <T>	需要被转换的类
 */
public abstract class EntityMapper<T> {

}
