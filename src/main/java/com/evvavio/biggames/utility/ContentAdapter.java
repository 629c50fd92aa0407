/*
 * Shows ContentData entries in a RecyclerView, one TextView row per game holding its name. Tapping
 * a row asks the system to view that game's link. The adapter keeps the caller's list itself
 * rather than a copy, and reads it at bind time.
 */
package com.evvavio.biggames.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvavio.biggames.R;

import java.util.ArrayList;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ViewHolder> {
    private ArrayList<ContentData> mList;
    private Context mContext;

    public ContentAdapter(ArrayList<ContentData> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row_game layout's root must itself be a TextView, because the inflated view is cast
        // to one. attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder((TextView) LayoutInflater.from(mContext).inflate(R.layout.row_game, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // game is final so the listener below can capture it. Every bind replaces the previous
        // listener, so a recycled row opens the link of the entry last bound to it.
        final ContentData game = mList.get(position);
        holder.mTextViewName.setText(game.getName());
        // a tap opens the game's link...
        holder.mTextViewName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(game.getLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewName;

        public ViewHolder(TextView view) {
            super(view);
            mTextViewName = view;
        }
    }
}
