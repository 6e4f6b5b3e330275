/*
 * Deletes one grid entry. It removes the entry from the adapter's shared list at the captured
 * position and refreshes the grid. It then deletes the stored record whose id is the entry's
 * recordId parsed as an integer, and shows a toast.
 */
package com.bellemex.apps.momentofinnertia;

import android.view.View;
import android.widget.Toast;

class DeleteClickListener implements View.OnClickListener {
    final ItemAdapter adapter;
    final int position;
    final SavedAreaItem item;

    DeleteClickListener(ItemAdapter adapter, int position, SavedAreaItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The position was captured at bind time. notifyDataSetChanged rebinds the remaining rows,
        // so later rows get listeners with their new positions.
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
        AreaDatabaseHelper storageHelper = new AreaDatabaseHelper(adapter.context);
        int identifier = Integer.parseInt(item.recordId);
        storageHelper.deleteArea(identifier);
        Toast.makeText(adapter.context, "Deleted", Toast.LENGTH_SHORT).show();
    }
}
