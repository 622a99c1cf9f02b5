package com.garsalia.frame.filechoose;

import com.garsalia.ytx.v3.image.ImageItem;

import java.io.File;

/**
 * One choosable photo: a picture found on the device, or an entry of the chosen map. Its key is
 * its path.
 */
public final class ChooseItem {
	private String name;
	private int size;
	private String path;
	private String id;
	private String dirId;
	private String thumbnailPath;
	private boolean selected = false;

	public ChooseItem(String name, int size, String path) {
		this.name = name;
		this.size = size;
		this.path = path;
	}

	/** A picture of the device's media store; its album is the folder that holds it. */
	public ChooseItem(ImageItem image) {
		this(image.displayName, image.size, image.path);
		this.id = image.id;
		this.thumbnailPath = image.thumbnailPath;
		this.dirId = new File(image.path).getParent();
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}

	public String getPath() {
		return path;
	}

	public String getKey() {
		return path;
	}

	public String getId() {
		return id;
	}

	public int getImageId() {
		return id == null ? 0 : Integer.parseInt(id);
	}

	public String getDirId() {
		return dirId;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
