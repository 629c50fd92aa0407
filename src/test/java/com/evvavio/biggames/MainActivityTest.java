/*
 * Robolectric test of MainActivity's navigation drawer. It covers the category list, opening and
 * closing the drawer, switching the shown category and highlighting its row. It also checks that
 * back closes an open drawer instead of the activity.
 */
package com.evvavio.biggames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvavio.biggames.utility.DrawerMenu;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The action bar shows its title in a custom TextView, so the title is read from there.
     */
    private static String title(MainActivity main) {
        return ((TextView) main.getSupportActionBar().getCustomView()).getText().toString();
    }

    /**
     * Each category fragment carries its category id in the "Type" argument, which tells the test
     * which category is shown.
     */
    private static int shownType(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getArguments().getInt("Type");
    }

    private static int rowColour(ListView list, int position) {
        // getView is called with no recycled view, so the row reflects the current selection. The
        // background must be a ColorDrawable for the cast to succeed.
        ColorDrawable background = (ColorDrawable) list.getAdapter().getView(position, null, list).getBackground();
        return background.getColor();
    }

    // Robolectric draws no frames: the drawer's slide is stepped as each frame's draw would step it...
    private static void settle(DrawerLayout drawer, ListView list, boolean open) {
        // Each pass calls computeScroll to advance the slide and then checks the state. The assert
        // after it reports a drawer that never settled within until's step limit.
        StartApp.until(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(list) == open;
        });
        assertEquals(open, drawer.isDrawerOpen(list));
    }

    @Test
    public void drawerChoosesCategories() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        ListView list = (ListView) main.findViewById(R.id.lst_menu_items);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            titles.add(((DrawerMenu) list.getItemAtPosition(i)).getTitle());
        assertEquals(Arrays.asList("Action", "Arcade", "Cards", "Puzzle", "Quiz", "Race"), titles);
        // At start the first category, Action with id 1, is shown.
        assertEquals("Action", title(main));
        assertEquals(1, shownType(main));

        // The home button opens the drawer.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(drawer, list, true);
        // Position 4 with id 5 is Quiz. The screen should switch to Quiz with Type 5 and close the
        // drawer, and only Quiz's row should take the accent colour.
        list.performItemClick(null, 4, 5);
        settle(drawer, list, false);
        assertEquals("Quiz", title(main));
        assertEquals(5, shownType(main));
        assertEquals(ContextCompat.getColor(main, R.color.accent), rowColour(list, 4));
        assertEquals(Color.TRANSPARENT, rowColour(list, 0));

        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(drawer, list, true);
        // With the drawer open, back is expected to close the drawer and leave the activity
        // running.
        main.onBackPressed();
        settle(drawer, list, false);
        assertFalse(main.isFinishing());
    }
}
