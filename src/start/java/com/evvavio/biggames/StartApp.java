package com.evvavio.biggames;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvavio.biggames.stubs.BranchServerStandIn;
import com.evvavio.biggames.utility.DrawerMenu;

import io.branch.referral.Branch;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the app under Robolectric as the phone would and prints the screen that it
 * reaches. README's start command runs it; -Dlink=... gives the deep link that opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    // advances the main looper in small steps, giving the background threads time, until done...
    static void until(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
        }
    }

    // starts the splash from the launcher intent and returns it once it has sent the user on...
    static SplashSceenActivity launch(String link) throws ReflectiveOperationException {
        // a phone starts the app in a new process; here the SDK's singleton outlives a test's
        // application, so it is made anew for this one, as BranchApp makes it...
        for (String name : new String[]{"branchReferral_", "isActivityLifeCycleCallbackRegistered_"}) {
            Field field = Branch.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.startsWith("is") ? false : null);
        }
        Branch.getAutoInstance(RuntimeEnvironment.getApplication()).setBranchRemoteInterface(new BranchServerStandIn());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (link != null && !link.isEmpty())
            intent.setData(Uri.parse(link));
        SplashSceenActivity splash = Robolectric.buildActivity(SplashSceenActivity.class, intent).setup().get();
        until(splash::isFinishing);
        return splash;
    }

    @Test
    public void start() throws ReflectiveOperationException {
        SplashSceenActivity splash = launch(System.getProperty("link"));
        System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.textview_version)).getText());
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next.getComponent() == null) {
            System.out.println("Browser: " + next.getDataString() + " (package " + next.getPackage() + ")");
        } else if (next.getComponent().getClassName().equals(ActivityHTML.class.getName())) {
            ActivityHTML page = Robolectric.buildActivity(ActivityHTML.class, next).setup().get();
            System.out.println("Subscription page: " + shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        } else {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            RecyclerView games = (RecyclerView) main.findViewById(R.id.list_free);
            until(() -> games.getChildCount() > 0);
            System.out.println("Games screen: " + ((TextView) main.getSupportActionBar().getCustomView()).getText());
            ListView drawer = (ListView) main.findViewById(R.id.lst_menu_items);
            for (int i = 0; i < drawer.getCount(); i++)
                System.out.println("  drawer: " + ((DrawerMenu) drawer.getItemAtPosition(i)).getTitle());
            for (int i = 0; i < games.getChildCount(); i++)
                System.out.println("  game: " + ((TextView) games.getChildAt(i)).getText());
        }
    }
}
