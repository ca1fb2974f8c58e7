/*
 * Tests GoogleInterface's sign-in, leaderboards, score submission and Google+ actions, reading the
 * intents the game starts and the calls logged for the native side. Sign-in is remembered across a
 * new game activity, so autoStart logs in again; after sign-out it does nothing. Scores are
 * checked against the PKGgScore and PKGgScoreTime preferences. A rise of a million or more within
 * 60 s is refused and sets PKGgIsScoreDisable, which stops later submissions.
 */
package com.brivino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brivino.baccarat.kingdom.R;
import com.brivino.solitaire.Solitaire;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusShare;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleTest {
    private static final String BOARD_OPENED = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";

    /**
     * Returns the next intent the activity started and removes it from the shadow's queue, or
     * returns null if none is left.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void signInIsKeptForAutoStartAndOpensLeaderboards() throws Exception {
        Game.start();
        GoogleInterface.goolgeSignIn();
        assertEquals(Arrays.asList("loginResultCallback(true)"), Game.nativeCalls());

        // A second game activity. autoStart signs in again because the first sign-in was kept.
        Solitaire game = Game.start().get();
        ShadowLog.clear();
        GoogleInterface.autoStart();
        assertEquals(Arrays.asList("loginResultCallback(true)"), Game.nativeCalls());
        GoogleInterface.googleRank();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", started(game).getAction());
        GoogleInterface.showLeaderBoard("board1");
        assertEquals("board1", started(game).getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
        GoogleInterface.showTopScoreLeaderBoard();
        assertEquals(game.getString(R.string.google_masonry_id),
                started(game).getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));

        GoogleInterface.goolgeSignOut();
        ShadowLog.clear();
        // After sign-out, autoStart reports nothing.
        GoogleInterface.autoStart();
        assertEquals(Collections.emptyList(), Game.nativeCalls());
        // While signed out, showLeaderBoard opens no board but triggers a sign-in, as the single
        // loginResultCallback shows.
        GoogleInterface.showLeaderBoard("board1");
        assertNull(started(game));
        assertEquals(Arrays.asList("loginResultCallback(true)"), Game.nativeCalls());

        GoogleInterface.goolgeSignOut();
        // Unlike showLeaderBoard, googleRank opens the leaderboard list straight after sign-out.
        GoogleInterface.googleRank();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", started(game).getAction());
    }

    @Test
    public void scoresAreSubmittedUntilAnImplausibleJumpDisablesThem() throws Exception {
        Solitaire game = Game.start().get();
        GoogleInterface.goolgeSignIn();
        String rankId = game.getString(R.string.google_rank_id);

        // The committed score is kept in PKGgScore and appears as the score extra on the board's
        // intent.
        GoogleInterface.googleCommitScore(1200);
        GoogleInterface.showLeaderBoard(rankId);
        assertEquals(1200, started(game).getLongExtra(Games.Leaderboards.EXTRA_SCORE, -1));
        assertEquals(1200, CldComm.sharedPrefs().getInt("PKGgScore", -1));
        // The masonry and suffer scores go to their own board ids, and each submission adds one
        // line to the Games log.
        GoogleInterface.googleCommitMasonry(300);
        GoogleInterface.googleCommitSuffer(400);
        assertEquals(Arrays.asList("Score 1200 submitted to " + rankId,
                "Score 300 submitted to " + game.getString(R.string.google_masonry_id),
                "Score 400 submitted to " + game.getString(R.string.google_suffer_id)), Game.logOf("Games"));

        // 1000400 counts as the implausible jump: it is not submitted and sets PKGgIsScoreDisable.
        // After that even 500 is not submitted, so the log still has three lines.
        GoogleInterface.googleCommitScore(1000400);
        GoogleInterface.googleCommitScore(500);
        assertEquals(3, Game.logOf("Games").size());
        assertTrue(CldComm.sharedPrefs().getBoolean("PKGgIsScoreDisable", false));
    }

    @Test
    public void googlePlusSharesShowsTheButtonAndFollows() throws Exception {
        Solitaire game = Game.start().get();
        GoogleInterface.googleShare();
        Intent share = started(game);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(CldComm.getMetaDataByName("shareinfo_content"), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(CldComm.getMetaDataByName("shareinfo_url"), share.getStringExtra(PlusShare.EXTRA_CONTENT_URL));
        GoogleInterface.googleShare2("My best game");
        // googleShare2 sends the given text instead of shareinfo_content.
        assertEquals("My best game", started(game).getStringExtra(Intent.EXTRA_TEXT));

        GoogleInterface.googlePlus();
        GoogleInterface.googleShowPlus();
        View button = game.findViewById(R.id.plus_one_button);
        assertEquals(View.VISIBLE, ((View) button.getParent()).getVisibility());
        // The first click on the visible +1 button opens nothing and logs a sign-in. The second
        // click opens the +1 object's URL.
        button.performClick();
        assertNull(started(game));
        assertEquals(Arrays.asList("loginResultCallback(true)"), Game.nativeCalls());
        button.performClick();
        assertEquals(game.getString(R.string.google_plus_object), started(game).getDataString());
        GoogleInterface.googleHidePlus();
        // Hiding makes the parent INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, ((View) button.getParent()).getVisibility());

        GoogleInterface.googleFollow();
        Intent follow = started(game);
        assertEquals(game.getString(R.string.google_follow_url), follow.getDataString());
        // RESULT_OK from the follow page is reported as followResultCallback(true). It is the
        // second call, after the sign-in from the +1 click.
        shadowOf(game).receiveResult(follow, Activity.RESULT_OK, null);
        assertEquals("followResultCallback(true)", Game.nativeCalls().get(1));
    }

    @Test
    public void checkScoreRefusesOnlyAJumpOfAMillionWithinAMinute() throws Exception {
        Game.start();
        GoogleInterface google = Solitaire.sGoogleInterface;
        // With no PKGgScoreTime stored, any score passes.
        assertTrue(google.checkScore(5000000));

        long now = CldComm.getTimeValue();
        CldComm.sharedPrefsEditor().putLong("PKGgScoreTime", now).commit();
        // A time is stored but no score, and 5000000 still passes.
        assertTrue(google.checkScore(5000000));

        // Stored score 100 within the minute: 1000099, a rise of 999999, passes, while 1000100, a
        // rise of exactly 1000000, is refused.
        CldComm.sharedPrefsEditor().putInt("PKGgScore", 100).commit();
        assertTrue(google.checkScore(1000099));
        assertFalse(google.checkScore(1000100));

        // A time 61 s in the past is outside the minute, so the same jump passes again.
        CldComm.sharedPrefsEditor().putLong("PKGgScoreTime", now - 61).commit();
        assertTrue(google.checkScore(5000000));
    }
}
