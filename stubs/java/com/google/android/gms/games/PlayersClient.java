/* Stand-in for Play Games' players client (not served here): the signed-in player. */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    /** For tests: the display name of the player a test signs in. */
    public static volatile String displayName = "";

    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        return new Task<>(new Player(displayName));
    }
}
