package com.garsalia.frame.common;

import com.garsalia.frame.filechoose.ChooseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One album of the device: a folder's name, how many photos it holds, and the photos, newest first.
 */
public final class AlbumItem {
	public String name;
	public int count;
	public final List<ChooseItem> images = new ArrayList<ChooseItem>();
}
