/*
 * Finds child views by id through a SparseArray cache stored as the parent view's tag, calling
 * findViewById only on a cache miss.
 */
package com.garsalia.ytx.view;

import android.util.SparseArray;
import android.view.View;

public final class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, int id) {
        // The parent's tag must be empty or this cache; any other tag type makes this cast fail.
        SparseArray<View> views =(SparseArray<View>) view.getTag();
        if(views == null)
        {
          views = new SparseArray<View>();
          view.setTag(views);
        }
        	
        View child = views.get(id);
        // A null result is stored too but still counts as a miss, so a missing id is searched
        // again on every call.
        if(child == null)
        {
          child = view.findViewById(id);
          views.put(id, child);
        }
         
        return (T) child;
    }
}
