/*
 * Robolectric tests of the games grid that MainActivity shows for its first category. They cover
 * the grid filled from the bundled asset, a tap opening a game, the no-network message, and bad or
 * missing assets giving an empty grid.
 */
package com.evvavio.biggames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvavio.biggames.utility.Utility;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GamesFragmentTest {

    /**
     * Clearing the active network before the activity is built makes the screen start in its
     * offline state.
     */
    private static MainActivity main(boolean network) {
        if (!network)
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void categoryShowsItsGamesAndTapOpensLink() {
        MainActivity main = main(true);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.list_free);
        // Games load asynchronously, so the looper is stepped until rows appear. By then the
        // progress dialog should be dismissed.
        StartApp.until(() -> grid.getChildCount() > 0);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            names.add(((TextView) grid.getChildAt(i)).getText().toString());
        // The names come in the asset's array order for the Action category.
        assertEquals(Arrays.asList("Ninja Run", "Space Blaster", "Tank Battle"), names);
        // Clicking the second row, Space Blaster, should start a view intent for that game's link.
        grid.getChildAt(1).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://games.example.com/action/space-blaster", view.getDataString());
    }

    @Test
    public void withoutNetworkShowsMessageInsteadOfGrid() {
        MainActivity main = main(false);
        // Offline, the error layout is expected to be visible with the no_internet text, and the
        // grid hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_error).getVisibility());
        assertEquals(main.getString(R.string.no_internet), ((TextView) main.findViewById(R.id.textview_message)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.list_free).getVisibility());
    }

    @Test
    public void missingOrBadAssetGivesEmptyGrid() {
        MainActivity main = main(false);
        // An asset that is not JSON, here an HTML page, is expected to make loadJSONFromAsset
        // return null. A missing file is expected to do the same.
        assertNull(Utility.loadJSONFromAsset(main, "terms_of_use.htm"));
        GamesFragment games = (GamesFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // GetGames is an inner class, so it is created through the fragment. Passing onPostExecute
        // the null result must still install an adapter, with zero items.
        games.new GetGames().onPostExecute(Utility.loadJSONFromAsset(main, "game_missing.json"));
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.list_free)).getAdapter().getItemCount());
    }
}
