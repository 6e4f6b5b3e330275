/*
 * Binds each SavedAreaItem to a card showing its area label, a thumbnail decoded from its stored
 * image bytes, and a delete icon. Views are inflated once, and their children are cached in an
 * ItemViewHolder kept as the view's tag, so recycled views skip the lookups. The same list object
 * is kept in items so that DeleteClickListener can remove entries and refresh the grid.
 */
package com.bellemex.apps.momentofinnertia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellemex.apps.app02_momentofinnertia.R;

import java.io.ByteArrayInputStream;
import java.util.List;

/**
 * A simple array adapter that creates a list of cards representing the Retrieved {@link SavedAreaItem} objects.
 */
public class ItemAdapter extends ArrayAdapter {

    private boolean showOpenView = true;
    public List items;
    /**
     * Used here for the inflater, and by DeleteClickListener for its AreaDatabaseHelper and toast.
     */
    Context context;

    public ItemAdapter(final Context context, final List items) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ItemViewHolder itemHolder;
        SavedAreaItem item = (SavedAreaItem) getItem(position); //Get the current item
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // if needed show the summary layout more closed
            if(showOpenView)
                convertView = inflater.inflate(R.layout.item_view_displayed_open, null);
            else
                convertView = inflater.inflate(R.layout.item_view_displayed_open, null);

            itemHolder = new ItemViewHolder(this);
            itemHolder.label = (TextView) convertView.findViewById(R.id.textView_area);
            itemHolder.thumbnail = (ImageView) convertView.findViewById(R.id.imageViewResult);
            itemHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.imageViewDelete);

            // Stored so that a recycled convertView hands back the same holder in the else branch.
            convertView.setTag(itemHolder);

        } else {
            itemHolder = (ItemViewHolder) convertView.getTag();
        }

        // Label and delete listener are set on every bind, because a recycled view still carries
        // the previous row's text and a listener holding an old position.
        itemHolder.label.setText("AreaMI: "+item.area);
        // delete the record
        itemHolder.deleteIcon.setOnClickListener(new DeleteClickListener(
                ItemAdapter.this, position, item));
        // extract out the byte stream array
        byte[] bArray = item.image;
        // No thumbnail is decoded when the entry has no image bytes.
        if(bArray != null){
            ByteArrayInputStream bis = new ByteArrayInputStream(bArray);
            Bitmap bitmap = BitmapFactory.decodeStream(bis);
            itemHolder.thumbnail.setImageBitmap(bitmap);
        } else {
            itemHolder.thumbnail.setImageBitmap(null);
        }
        return convertView;
    }
}
