/*
 * Pairs a numeric id with a title for one drawer entry. Also builds the fixed list of game
 * categories from string resources.
 */
package com.evvavio.biggames.utility;

import android.content.Context;

import com.evvavio.biggames.R;

import java.util.ArrayList;

public class DrawerMenu {
    private int id;
    private String title;

    public DrawerMenu(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    // the categories of the drawer, ids in the order of MainActivity.navigateToView's cases...
    public static ArrayList<DrawerMenu> getAppUserMenu(Context context) {
        // Each id is the array index plus one: Action gets 1 and Race gets 6. Inserting or
        // reordering a title shifts the id of every title after it.
        int[] titles = {R.string.action, R.string.arcade, R.string.cards, R.string.puzzle, R.string.quiz, R.string.race};
        ArrayList<DrawerMenu> menus = new ArrayList<>();
        for (int i = 0; i < titles.length; i++)
            menus.add(new DrawerMenu(i + 1, context.getString(titles[i])));
        return menus;
    }
}
