package com.garsalia.ytx.prefs;

/** 路径菜单的使用者; 菜单保存它, 但不回调它的成员 */
public interface MenuListener {
}
