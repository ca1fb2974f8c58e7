/*
 * Tests the launch path. The splash shows the loading image, and after its delay Solitaire starts,
 * showing a Cocos2d-x GL view while the splash is finishing. A splash left with back before the
 * delay starts nothing. Game start-up must set up Parse, log the key hash once, finish the
 * inventory query, create the share helper and pass pause and resume to Supersonic. Stopping tells
 * the native game only when another package's task is on top.
 */
package com.brivino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.brivino.baccarat.kingdom.R;
import com.brivino.solitaire.Solitaire;
import com.parse.ParseInstallation;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashShowsLoadingImageThenOpensTheGame() throws Exception {
        Activity splash = Launch.launcher().get();
        ImageView image = (ImageView) ((ImageSwitcher) splash.findViewById(R.id.imageSwitcher1)).getCurrentView();
        assertEquals(R.drawable.loading, shadowOf(image.getDrawable()).getCreatedFromResId());

        Activity game = Launch.next(splash).get();

        assertTrue(game instanceof Solitaire);
        assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(splash.isFinishing());

        // A second splash is left with back and destroyed. After waiting past its 2 s delay and
        // draining the looper, it has started nothing.
        ActivityController<? extends Activity> left = Launch.launcher();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void gameStartUpSetsUpEveryPartAndPassesTheLifecycleOn() throws Exception {
        ActivityController<Solitaire> game = Game.start();

        assertNotNull(ParseInstallation.getCurrentInstallation().getInstallationId());
        // One start logs the key hash exactly once.
        assertEquals(1, ShadowLog.getLogsForTag("KeyHash:").size());
        assertEquals(Arrays.asList("Initial inventory query finished; enabling main UI."), Game.logOf("InAppBilling"));
        assertNotNull(Solitaire.sCldShare);
        // Pause then resume must each reach Supersonic, as its two log lines show.
        game.pause().resume();
        assertTrue(Game.logOf("Ads").containsAll(Arrays.asList(
                "Supersonic paused: YOUR_SUPERSONIC_APP_KEY", "Supersonic resumed: YOUR_SUPERSONIC_APP_KEY")));
    }

    @Test
    public void stopTellsTheNativeGameOnlyWhenAnotherPackageIsOnTop() throws Exception {
        ActivityController<Solitaire> game = Game.start();
        // With the game's own package on top, stopping sends nothing to the native game.
        topTask(game.get(), "com.brivino.baccarat.kingdom");
        game.pause().stop();
        assertEquals(Collections.emptyList(), Game.nativeCalls());

        game.restart().resume();
        // Once another package is on top, the stop is reported as nativeOnStop.
        topTask(game.get(), "com.android.launcher");
        game.pause().stop();
        assertEquals(Arrays.asList("nativeOnStop()"), Game.nativeCalls());
    }

    /**
     * Makes the activity manager report one running task whose top activity belongs to the given
     * package. The class name is built from that package only to form a component.
     */
    private static void topTask(Activity activity, String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }
}
