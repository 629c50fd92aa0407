/*
 * Hosts a navigation drawer and swaps a GamesFragment into the container for each drawer item.
 * onCreate calls setupDrawer, which sets the title, wires the drawer toggle and builds the menu
 * through setDrawerMenu; setDrawerMenu then opens the first entry. navigateToView maps an entry's
 * id (1 to 6) to a fragment type and a title. It keeps the title in mActionBarTitle so that
 * closing the drawer restores it, while opening the drawer shows the app name. The drawer, list,
 * adapter, title and selected position are static, so they are shared across instances and outlive
 * any single one.
 */
package com.evvavio.biggames;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvavio.biggames.utility.DrawerAdapter;
import com.evvavio.biggames.utility.DrawerMenu;
import com.evvavio.biggames.utility.Logcat;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    private static final String tag = "MainActivity";
    private Context mContext;
    private ArrayList<DrawerMenu> mMenus;
    public static DrawerAdapter mAdapter;
    public static ListView mListView;
    private ActionBarDrawerToggle toggle;
    public static DrawerLayout drawer;
    /**
     * Empty until the first navigation. setActionBarTitle substitutes the app name for an empty
     * title, so a close before any navigation still shows a title.
     */
    public static String mActionBarTitle = "";
    /**
     * navigateToView sets this before it notifies the drawer adapter.
     */
    public static int selectedMenuPosition;
    public static final int B_CODE = 11;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        setupDrawer();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public void setupDrawer() {
        // The app name is the title until navigateToView sets a section title.
        setActionBarTitle(getResources().getString(R.string.app_name), true);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // The two string resources describe the open and close actions of the drawer indicator.
        toggle = new ActionBarDrawerToggle(this, drawer,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Closing the drawer restores the current section title saved by navigateToView.
                setActionBarTitle(mActionBarTitle, true);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                setActionBarTitle(getResources().getString(R.string.app_name), true);
            }
        };
        drawer.setDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(true);
        // Matches the indicator to the drawer's current open or closed state after the listener is
        // attached.
        toggle.syncState();
        setDrawerMenu();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Only when the drawer is already closed does it fall
        // through to the default, which leaves the activity.
        if (drawer.isDrawerOpen(mListView))
            drawer.closeDrawer(mListView);
        else
            super.onBackPressed();
    }

    /**
     * The order matters: mAdapter must be assigned before navigateToView runs, because
     * navigateToView ends by notifying it.
     */
    public void setDrawerMenu() {
        mListView = (ListView) findViewById(R.id.lst_menu_items);
        mMenus = new ArrayList<>();
        mMenus.addAll(DrawerMenu.getAppUserMenu(this));
        mAdapter = new DrawerAdapter(this, mMenus);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                navigateToView(pos, true);
            }
        });
        // load first screen...
        navigateToView(0,false);
    }

    private void toggleDrawer() {
        try {
            // Any exception from the drawer calls is logged and not rethrown, so a failed toggle
            // leaves the drawer as it was.
            if (!drawer.isDrawerOpen(mListView))
                drawer.openDrawer(mListView);
            else
                drawer.closeDrawer(mListView);
        } catch (Exception e) {
            Logcat.e("toggleDrawer", "toggleDrawer Exception: "+e.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // the home button toggles the drawer, the others open the policy/terms pages
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                toggleDrawer();
                return true;
            case R.id.action_terms:
                Intent terms = new Intent(this,ActivityPolicyTerms.class);
                // ActivityPolicyTerms receives the asset page to show through the "link" extra.
                terms.putExtra("link","file:///android_asset/terms_of_use.htm");
                startActivity(terms);
                return true;
            case R.id.action_privacy:
                Intent privacy = new Intent(this,ActivityPolicyTerms.class);
                privacy.putExtra("link","file:///android_asset/privacy_policy.htm");
                startActivity(privacy);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * pos indexes mMenus, but the entry's getId, not its position, picks the screen. For example,
     * id 4 sets the puzzle title and builds GamesFragment type 4, which loads game_puzzle.json. An
     * id outside 1 to 6 changes only selectedMenuPosition and the adapter refresh.
     */
    private void navigateToView(int pos, boolean close){
        DrawerMenu menu = mMenus.get(pos);
        // Item clicks arrive while the drawer is open, so toggling here closes it.
        if (close)
            toggleDrawer();
        selectedMenuPosition = pos;
        FragmentManager fm = getSupportFragmentManager();
        switch (menu.getId()) {
            case 1:
                mActionBarTitle = getResources().getString(R.string.action);
                // replace is committed without addToBackStack, so back does not return to the
                // previous category.
                fm.beginTransaction().replace(R.id.container,GamesFragment.getNewInstance(1)).commit();
                setActionBarTitle(getResources().getString(R.string.action), true);
                break;
            case 2:
                mActionBarTitle = getResources().getString(R.string.arcade);
                fm.beginTransaction().replace(R.id.container,GamesFragment.getNewInstance(2)).commit();
                setActionBarTitle(getResources().getString(R.string.arcade), true);
                break;
            case 3:
                mActionBarTitle = getResources().getString(R.string.cards);
                fm.beginTransaction().replace(R.id.container,GamesFragment.getNewInstance(3)).commit();
                setActionBarTitle(getResources().getString(R.string.cards), true);
                break;
            case 4:
                mActionBarTitle = getResources().getString(R.string.puzzle);
                fm.beginTransaction().replace(R.id.container,GamesFragment.getNewInstance(4)).commit();
                setActionBarTitle(getResources().getString(R.string.puzzle), true);
                break;
            case 5:
                mActionBarTitle = getResources().getString(R.string.quiz);
                fm.beginTransaction().replace(R.id.container,GamesFragment.getNewInstance(5)).commit();
                setActionBarTitle(getResources().getString(R.string.quiz), true);
                break;
            case 6:
                mActionBarTitle = getResources().getString(R.string.race);
                fm.beginTransaction().replace(R.id.container,GamesFragment.getNewInstance(6)).commit();
                setActionBarTitle(getResources().getString(R.string.race), true);
                break;
        }
        mAdapter.notifyDataSetChanged();
    }

    // this method sets a centered custom title in the action bar...
    public void setActionBarTitle(String title, boolean homeUpNavigator) {
        // get the action bar instance...
        ActionBar actionBar = getSupportActionBar();
        // A null or empty title falls back to the app name.
        if (title == null || title.equals(""))
            title = getResources().getString(R.string.app_name);
        // get the instance of layoutinflater to inflate the layout...
        LayoutInflater inflater = getLayoutInflater();
        // inflate the layout...
        View view = inflater.inflate(R.layout.layout_actionbar, null);
        // set the textview based on the title...
        TextView titleText = (TextView) view.findViewById(R.id.actionbar_textview);
        // define the layout params to align center the view...
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        titleText.setText(title);
        // set the custom view...
        actionBar.setCustomView(view, params);
        actionBar.setDisplayShowCustomEnabled(true);
        // Hiding the default title leaves only the custom view visible.
        actionBar.setDisplayShowTitleEnabled(false);
        // Passing false leaves the current up-button settings as they are; it does not turn them
        // off.
        if (homeUpNavigator) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

}
