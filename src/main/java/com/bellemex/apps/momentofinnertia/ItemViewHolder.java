/*
 * Holds the thumbnail, delete icon and label views of one list row, together with its ItemAdapter.
 */
package com.bellemex.apps.momentofinnertia;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    final ItemAdapter adapter;
    ImageView thumbnail;
    ImageView deleteIcon;
    TextView label;

    ItemViewHolder(ItemAdapter adapter) {
        this.adapter = adapter;
    }
}
