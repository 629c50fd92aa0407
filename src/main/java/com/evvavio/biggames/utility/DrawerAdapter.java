/*
 * Backs the drawer's ListView with DrawerMenu entries, one TextView row each. The row whose
 * position equals MainActivity.selectedMenuPosition gets the accent colour, and every other row is
 * transparent.
 */
package com.evvavio.biggames.utility;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvavio.biggames.MainActivity;
import com.evvavio.biggames.R;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<DrawerMenu> mMenus;

    public DrawerAdapter(Context context, ArrayList<DrawerMenu> menus) {
        mContext = context;
        mMenus = menus;
    }

    @Override
    public int getCount() {
        return mMenus.size();
    }

    @Override
    public DrawerMenu getItem(int position) {
        return mMenus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Reports the menu's own id rather than its position, so an item click passes it as the id
        // argument. For example, Quiz is at position 4 with id 5.
        return mMenus.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so its text and background must both be set on every
        // call. The colour is decided when a row is bound, so a changed selection shows only once
        // rows are rebound.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.row_drawer, parent, false));
        row.setText(mMenus.get(position).getTitle());
        // mark the chosen category...
        row.setBackgroundColor(position == MainActivity.selectedMenuPosition
                ? ContextCompat.getColor(mContext, R.color.accent) : Color.TRANSPARENT);
        return row;
    }
}
