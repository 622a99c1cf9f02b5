package com.garsalia.ytx.bean;

/**
 * Kinds of post. The declaration order fixes each ordinal, so reordering changes ordinal() and
 * compareTo results.
 */
public enum PostKind
{
	State,       // 状态
	Dynamic      // 动态
}
