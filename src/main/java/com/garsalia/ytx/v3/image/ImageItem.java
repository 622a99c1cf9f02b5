/*
 * Serializable image record that the scanner fills with media id, file path, thumbnail path, size
 * and display name.
 */
package com.garsalia.ytx.v3.image;

import java.io.Serializable;

public final class ImageItem implements Serializable {
	
	public String id;
	
	public String path;
	
	public String thumbnailPath;
	
	public int size;
	
	public String displayName;
	
	public boolean selected = false;
	
}
