package com.garsalia.ytx.prefs;

/** 路径菜单中一个按钮的位置(相对菜单左上角的像素坐标) */
public final class PathPoint {
	public final int x;
	public final int y;

	public PathPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
