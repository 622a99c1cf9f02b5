package com.garsalia.ytx.storage;

import com.garsalia.ytx.bean.MediaFile;

/**
 * 文件列表
 * 
 */
public final class ItemList extends BeanList<MediaFile> {

}
