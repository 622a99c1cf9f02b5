/*
 * Callback through which a face grid reports the chosen face; FaceItemClickListener calls it for
 * dynamic faces.
 */
package com.garsalia.ytx.v5.fragment;

import com.garsalia.ytx.bean.CategoryInfo;

public interface FaceSelectListener {
    /**
     * @param categoryInfo
     *            选中的表情
     */
    public void onFaceSelected(CategoryInfo categoryInfo);
}
