/*
 * Represents one option with an integer code, a name and a selected flag that callers toggle with
 * setSelected.
 */
package com.garsalia.ytx.bean;

import android.text.TextUtils;

import java.io.Serializable;

public final class OptionItem implements Serializable {
    public OptionItem() {
    }

    public OptionItem(final String name) {
        this.name = name;
    }

    public final int getCode() {
        return code;
    }

    public final void setCode(final int code) {
        this.code = code;
    }

    /**
     * A null or empty name reads back as a fixed fallback label, so the returned name is never
     * empty. The stored field keeps whatever was set.
     */
    public final String getName() {
        return TextUtils.isEmpty(name) ? "其他" : name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(final boolean selected) {
        this.selected = selected;
    }

    private int code;
    private String name;
    private boolean selected;
}
