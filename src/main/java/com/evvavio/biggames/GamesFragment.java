/*
 * Shows one category of games in a two-column grid, read from a JSON asset chosen by the integer
 * "Type" argument. getNewInstance puts the type into the fragment's arguments, and onCreateView
 * maps it to an asset file name. If a network is reported, onCreateView starts GetGames; otherwise
 * it shows a no-internet message. GetGames shows a dialog, parses the asset off the main thread,
 * appends the entries of its "Array" to contentData, then removes the dialog and installs a new
 * adapter. That adapter sits in a static field, so it is shared across all instances.
 */
package com.evvavio.biggames;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvavio.biggames.utility.ContentAdapter;
import com.evvavio.biggames.utility.ContentData;
import com.evvavio.biggames.utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GamesFragment extends Fragment {
    public static final String tag = "GamesFragment";
    private View mView;
    private Context mContext;
    private LinearLayout mLayoutError;
    private TextView mTextViewError;

    // games list...
    private RecyclerView mRecyclerViewFreeList;
    private GridLayoutManager mLayoutManager;
    private ArrayList<ContentData> contentData;
    /**
     * This is reassigned each time loadList runs, so it always refers to the adapter of the
     * fragment that loaded most recently.
     */
    public static ContentAdapter mAdapter;
    /**
     * Stays 1 when no arguments are set, which maps to the action asset.
     */
    private int mType = 1;
    private Dialog dialog;
    /**
     * readExtra always overwrites this default before GetGames reads it, because its final else
     * covers every type value.
     */
    private String mTypeValue = "cooking.json";

    public GamesFragment() {
        contentData = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_videoclips, container, false);
        mContext = getActivity();
        readExtra();
        initGamesList();
        return mView;
    }

    /**
     * The mapping is 1 action, 2 arcade, 3 cards, 4 puzzle, 5 quiz, 6 racing. Any other value,
     * such as 0 or 7, falls back to game_action.json. getInt returns 0 when the arguments lack
     * "Type", so that case also lands on action.
     */
    public void readExtra(){
        if(getArguments()!=null)
            mType = getArguments().getInt("Type");
        if(mType == 2)
            mTypeValue = "game_arcade.json";
        else if(mType == 3)
            mTypeValue = "game_cards.json";
        else if(mType == 1)
            mTypeValue = "game_action.json";
        else if(mType == 5)
            mTypeValue = "game_quiz.json";
        else if(mType == 6)
            mTypeValue = "game_racing.json";
        else if(mType == 4)
            mTypeValue = "game_puzzle.json";
        else mTypeValue = "game_action.json";
    }

    /**
     * Keeping the type in the arguments bundle, not in a field, lets the framework restore it when
     * it recreates the fragment.
     */
    public static GamesFragment getNewInstance(int type){
        GamesFragment fragment = new GamesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    // this method is used to setup the games list, loaded from the assets..
    private void initGamesList() {
        Log.e(tag, "initGamesList:");
        // no layout
        mLayoutError = (LinearLayout) mView.findViewById(R.id.layout_error);
        // list of games...
        mRecyclerViewFreeList = (RecyclerView) mView.findViewById(R.id.list_free);
        mLayoutManager = new GridLayoutManager(mContext,2);
        mRecyclerViewFreeList.setLayoutManager(mLayoutManager);
        // text view for no network...
        mTextViewError = (TextView) mView.findViewById(R.id.textview_message);
        // The list loads only when Utility reports a network, even though the data comes from
        // assets. Without a network, the error layout replaces the grid and GetGames never runs.
        if(Utility.isNetworkAvailable(mContext)){
            new GetGames().execute();
        }
        else{
            mTextViewError.setText(R.string.no_internet);
            mLayoutError.setVisibility(View.VISIBLE);
            mRecyclerViewFreeList.setVisibility(View.GONE);
        }
    }

    // this task loads the games of the selected type...
    public class GetGames extends AsyncTask<String, Integer, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the fragment's field so that onPostExecute can remove it.
            dialog = Utility.createDialog(mContext);
            dialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Any exception while reading the asset is swallowed and leaves this null, which
            // onPostExecute then receives.
            JSONObject jsonGames = null;
            try {
                Log.e(tag,"doInBackground:"+mTypeValue);
                jsonGames = Utility.loadJSONFromAsset(mContext,mTypeValue);
            } catch (Exception e) {
            }
            return jsonGames;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                // With a null result, this toString call throws. The outer catch logs that
                // exception, and the dialog removal and loadList below still run.
                Log.e(tag,"jsonGames:"+result.toString());
                try {
                    if (result != null) {
                        // Entries are added only when "Array" exists and is not JSON null. A
                        // missing key, a null value or a parsing error swallowed by the inner
                        // catch leaves contentData unchanged.
                        if (result.has("Array")) {
                            if (result.isNull("Array") == false) {
                                JSONArray jsonGamesArr = result.getJSONArray("Array");
                                contentData.addAll(ContentData.getContentList(jsonGamesArr));
                            }
                        }
                    }
                } catch (Exception e) {
                }

            } catch (Exception e) {
                Log.e(tag,"onPostExecute:"+e.toString());
            }
            if (dialog != null) {
                Utility.removeDialog(dialog);
            }
            // This runs on every outcome, so a failed load still shows the grid, with whatever
            // contentData holds (empty on a first load).
            loadList();
        }
    }
    // this is used to show/load the list of games on ui..
    private void loadList() {
        // A new adapter is built over the same contentData list on each call, replacing the static
        // reference.
        mAdapter = new ContentAdapter(contentData,mContext);
        mRecyclerViewFreeList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        Log.e(tag, "size:" + contentData.size());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
