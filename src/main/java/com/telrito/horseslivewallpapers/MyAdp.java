/*
 * Feeds a list dialog from a fixed ArrayList of ListData: getView reuses or inflates a list_row
 * CheckedTextView, sets the item's name and left-side picture, and checks the row only when its
 * index equals the stored position.
 */
package com.telrito.horseslivewallpapers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * Rows of a picture list dialog: each shows the item's picture and name, with a single-choice
 * mark. In a single-choice list the list view marks its checked row; setposition moves the mark.
 */
public class MyAdp extends BaseAdapter {
    private final ArrayList<ListData> data;
    private final Context context;
    /** 0 for the wallpaper list, 1 for the sprite list. */
    private final int type;
    /**
     * -1 matches no index, so no row is marked until setposition is called.
     */
    private int position = -1;

    public MyAdp(ArrayList<ListData> data, Context context, int type) {
        this.data = data;
        this.context = context;
        this.type = type;
    }

    public void setposition(int position) {
        this.position = position;
        // Redraws the visible rows so the old mark clears and the new one appears.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_row, parent, false));
        ListData item = data.get(i);
        row.setText(item.fname);
        row.setCompoundDrawablesWithIntrinsicBounds(item.photo, 0, 0, 0);
        // Set on every bind, since a reused row keeps the checked state of the item it showed
        // before.
        row.setChecked(i == position);
        return row;
    }
}
