/*
 * Mutable holder for one media album: its display name, image count and images.
 */
package com.garsalia.ytx.v3.image;

import java.util.List;

public final class ImageBucket {
	
    public int count = 0;
    public String bucketName;
    
    public List<ImageItem> images;
    
}
