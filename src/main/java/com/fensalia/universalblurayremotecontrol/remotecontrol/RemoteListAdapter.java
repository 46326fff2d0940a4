/*
 * Backs a filterable list whose rows show a MenuEntry's name and icon, or any other object's
 * string form. items holds the full list and shownItems the displayed one; they are the same list
 * until a filter result replaces shownItems. Each filter pass scans items rather than shownItems,
 * so shortening the typed text brings rows back. publishResults then swaps in the result and
 * redraws.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.fensalia.universalblurayremotecontrol.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of MenuEntry items (name and icon) or plain strings, each shown in R.id.txt_pdt_name; the
 * filter keeps the items whose text contains the typed text, in any case.
 */
public class RemoteListAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private ArrayList items;
    private ArrayList shownItems;
    private int layoutId;

    public RemoteListAdapter(Context context, ArrayList items, int layoutId) {
        this.context = context;
        this.items = items;
        this.shownItems = items;
        this.layoutId = layoutId;
    }

    /**
     * The same text is used for showing and for matching, so a row matches exactly what it
     * displays. A null item becomes the string "null".
     */
    private static String textOf(Object item) {
        return item instanceof MenuEntry ? ((MenuEntry) item).getName() : String.valueOf(item);
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public Object getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        Object item = shownItems.get(position);
        TextView name = row.findViewById(R.id.txt_pdt_name);
        name.setText(textOf(item));
        if (item instanceof MenuEntry) {
            // An icon id of 0 sets no drawable, so entries made without an icon show none.
            name.setCompoundDrawablesWithIntrinsicBounds(((MenuEntry) item).getIconId(), 0, 0, 0);
        }
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Both sides are lower-cased with Locale.ROOT, so typing "aB" matches "Ab". A null
                // or empty constraint becomes "", which every text contains, so all items stay.
                String typed = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                ArrayList kept = new ArrayList();
                for (Object item : items) {
                    if (textOf(item).toLowerCase(Locale.ROOT).contains(typed)) {
                        kept.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = kept;
                results.count = kept.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread, so shownItems is swapped on the same thread where getView
                // reads it.
                shownItems = (ArrayList) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
