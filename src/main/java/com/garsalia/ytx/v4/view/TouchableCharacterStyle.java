/*
 * Abstract text span that marks appearance updates and declares handleTouch for subclasses to take
 * MotionEvents, returning a boolean.
 */
package com.garsalia.ytx.v4.view;

import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.view.MotionEvent;

public abstract class TouchableCharacterStyle extends CharacterStyle
        implements UpdateAppearance {
    public abstract boolean handleTouch(MotionEvent event);
}
