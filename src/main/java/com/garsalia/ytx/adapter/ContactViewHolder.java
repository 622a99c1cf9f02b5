/*
 * Holds the views of one contact search row so ContactSearchAdapter can refill a recycled row
 * without looking them up again.
 */
package com.garsalia.ytx.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder {
    ImageView icon;
    TextView details;
    TextView time;
    TextView linkman;
    final ContactSearchAdapter adapter;

    ContactViewHolder(ContactSearchAdapter adapter2) {
        this.adapter = adapter2;
    }
}
