/*
 * Stand-in for Google Play Games' Leaderboards: submitted scores are kept here, in place of the
 * Play Games server, and a leaderboard's intent carries the score kept for it.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {

    public static final class Leaderboards {
        public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";
        public static final String EXTRA_SCORE = "com.google.android.gms.games.SCORE";

        private static final Map<String, Long> sScores = new HashMap<String, Long>();

        public static Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }

        public static Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
            Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES");
            intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
            if (sScores.containsKey(leaderboardId)) {
                intent.putExtra(EXTRA_SCORE, sScores.get(leaderboardId).longValue());
            }
            return intent;
        }

        public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
            // Any later score replaces the kept one, even a lower one, unlike Play Games, which
            // keeps the player's best score.
            sScores.put(leaderboardId, score);
            Log.i("Games", "Score " + score + " submitted to " + leaderboardId);
        }
    }
}
