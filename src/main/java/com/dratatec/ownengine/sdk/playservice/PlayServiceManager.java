/*
 * Wraps Play Games Services for the engine: sign-in, achievements, leaderboards and cloud saves
 * stored as snapshots, with results sent to native code through the native methods at the end.
 * Initialize builds the single instance. tryConnect checks for an existing sign-in and otherwise
 * starts an interactive one. On success, onSuccessSignIn marks the account connected and opens any
 * screen requested while signed out, which the toLeaderboard, toAchievement and toCloudSave flags
 * record. Unlocks, score submits and saves do nothing until isGoogleAccountConnected is true. A
 * load goes from openLoadCloudData to the activity result given to handleOnActivityResult, then to
 * loadCloudSave, which ends in onLoadCloudFinish.
 */
package com.dratatec.ownengine.sdk.playservice;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.dratatec.ownengine.OwnActivity;

import java.net.InetAddress;

@Keep
public class PlayServiceManager {
    private static PlayServiceManager Instance;
    private OwnActivity activity;
    private GamesSignInClient gamesSignInClient;
    /**
     * Pending-screen flags set by the open methods while signed out and consumed by
     * onSuccessSignIn after the next successful sign-in.
     */
    private boolean toLeaderboard, toAchievement, toCloudSave;
    private boolean isGoogleAccountConnected;
    private String theCloudData;
    /**
     * Elapsed-realtime stamp in milliseconds of the last save that passed the throttle in
     * syncCloudSave.
     */
    private long lastConnectTimeSave;
    private long lastConnectTimeLeaderboard;
    /**
     * Minimum gap in seconds between cloud saves, compared against countTime in syncCloudSave.
     */
    private static long TIME_LIMIT;
    /**
     * mySignature and uploadSignature are compared in showMessageError to choose its fallback
     * text; setSignatures supplies both.
     */
    private String mySignature;
    private String uploadSignature;
    private boolean disconnected;

    public static void Initialize(OwnActivity mainActivity, GoogleSignInOptions options) {
        Instance = new PlayServiceManager(mainActivity, options);
    }

    public static PlayServiceManager getInstance() {
        return Instance;
    }

    private PlayServiceManager(OwnActivity mainActivity, GoogleSignInOptions options) {
        // The SDK is initialized before any Play Games client is taken from the activity.
        PlayGamesSdk.initialize(mainActivity);

        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestScopes(Games.SCOPE_GAMES_LITE).build();

        gamesSignInClient = PlayGames.getGamesSignInClient(mainActivity);
        activity = mainActivity;
        isGoogleAccountConnected = false;
        disconnected = false;
        // Both stamps start at construction, so a sync within TIME_LIMIT seconds of Initialize is
        // dropped like any other throttled call.
        lastConnectTimeSave = SystemClock.elapsedRealtime();
        lastConnectTimeLeaderboard = SystemClock.elapsedRealtime();
        mySignature = "";
        uploadSignature = "";
    }

    public boolean isGoogleAccountConnected() {
        return isGoogleAccountConnected;
    }

    public void tryConnect() {
        // isAuthenticated checks for an existing sign-in without showing UI; a failed task counts
        // as not signed in and leads to the interactive sign-in below.
        gamesSignInClient.isAuthenticated().addOnCompleteListener(task -> {
            Log.d("GPGS", "TRY LOGIN 2");
            boolean signedIn = false;

            if (task.isSuccessful()) {
                AuthenticationResult signInAccount = task.getResult();
                signedIn = signInAccount.isAuthenticated();
            }

            if (signedIn == false) {

                //not signed in yet, try signing in
                Log.d("GPGS", "TRY LOGIN 3");
                // signIn may show Play Games UI, so it is started from the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gamesSignInClient.signIn().addOnSuccessListener(new OnSuccessListener<AuthenticationResult>() {
                            @Override
                            public void onSuccess(AuthenticationResult result) {
                                boolean signedIn = result.isAuthenticated();
                                if (signedIn) {
                                    Log.d("GPGS", "SUCCESS LOGIN 2");
                                    // The flag lets the completion listener below tell success
                                    // from failure; once set, nothing in this class clears it.
                                    m_isAuthenticated = true;
                                    onSuccessSignIn();
                                }
                            }
                        }).addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
                            @Override
                            public void onComplete(Task<AuthenticationResult> task) {
                                Log.d("GPGS", "COMPLETE LOGIN 2");
                                // The completion listener runs whatever signIn's outcome, so
                                // native code still hears that the attempt ended, through
                                // callListenerFinishLogin, when nothing was authenticated.
                                if (!m_isAuthenticated) {
                                    Log.d("GPGS", "FAILED LOGIN 2");
                                    callListenerFinishLogin();
                                }
                            }
                        });
                    }

                });
            } else {
                // Already signed in, so the same success path runs without any UI.
                m_isAuthenticated = true;
                onSuccessSignIn();
            }
        });
    }

    /**
     * Set by either sign-in path in tryConnect and read by the signIn completion listener.
     */
    private boolean m_isAuthenticated = false;
    private String userId = "";
    private String userName = "";



    boolean fromResolution = false;
    /**
     * The display name is fetched asynchronously, so getName returns the earlier userName until
     * that lookup succeeds. At most one pending screen opens, checked in the order leaderboard,
     * achievement, cloud save. Its flag is cleared so a later sign-in does not open it again. When
     * a screen opens, callListenerFinishLogin is not called.
     */
    private void onSuccessSignIn() {
        disconnected = false;
        isGoogleAccountConnected = true;
        PlayGames.getPlayersClient(activity).getCurrentPlayer().addOnSuccessListener(player -> userName = player.getDisplayName());
        if (toLeaderboard) {
            toLeaderboard = false;
            openLeaderboard();
        } else if (toAchievement) {
            toAchievement = false;
            openAchievement();
        } else if (toCloudSave) {
            toCloudSave = false;
            openLoadCloudData();
        }
        else {
            callListenerFinishLogin();
        }
    }

    /**
     * While signed out the unlock is dropped, not queued; submitScoreToLeaderboard below works the
     * same way.
     */
    public void unlockAchievement(String achievementId) {
        if (isGoogleAccountConnected)
            PlayGames.getAchievementsClient(activity)
                .unlock(achievementId);
    }

    public void submitScoreToLeaderboard(String leaderboardId, long score) {
        if (isGoogleAccountConnected)
            PlayGames.getLeaderboardsClient(activity).submitScore(leaderboardId, score);
    }

    public void openAchievement() {
        if (isGoogleAccountConnected) {
            PlayGames.getAchievementsClient(activity)
                    .getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            // 8999 is the request code for every Play Games UI screen here, and
                            // handleOnActivityResult does not act on it.
                            activity.startActivityForResult(intent, 8999);
                        }
                    });
        }
        else
        {
            // Signed out: record the achievements screen and sign in, so onSuccessSignIn opens it
            // on success; toCloudSave keeps its value.
            toAchievement = true;
            toLeaderboard = false;
            tryConnect();
        }
    }
    public void openLeaderboard() {
        if (isGoogleAccountConnected) {
            PlayGames.getLeaderboardsClient(activity)
                    .getAllLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            activity.startActivityForResult(intent, 8999);
                        }
                    });
        } else {
            toLeaderboard = true;
            toAchievement = false;
            tryConnect();
        }
    }

    /**
     * Opens one board's screen. While signed out it queues the shared toLeaderboard flag, which
     * onSuccessSignIn follows with openLeaderboard() without an id.
     */
    public void openLeaderboard(String leaderboardID) {
        if (isGoogleAccountConnected) {
            PlayGames.getLeaderboardsClient(activity)
                    .getLeaderboardIntent(leaderboardID)
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            activity.startActivityForResult(intent, 8999);
                        }
                    });
        } else {
            toLeaderboard = true;
            toAchievement = false;
            tryConnect();
        }
    }

    public void syncCloudSave(String snapshotName, final String dataToSave, final String description) {
        if(!isGoogleAccountConnected) return;

        // Whole seconds since the last accepted save. For example, 45300 ms elapsed gives 45,
        // which passes a TIME_LIMIT of 30; 12800 ms gives 12, and the call returns without saving.
        // A dropped save is not retried.
        long countTime = (SystemClock.elapsedRealtime() - lastConnectTimeSave) / 1000L;
        if (countTime < TIME_LIMIT) {
            return;
        }
        // The stamp is updated before the asynchronous open, so a save that later fails still
        // starts a new throttle window.
        lastConnectTimeSave = SystemClock.elapsedRealtime();
        if (!isGoogleAccountConnected)
        {
            return;
        }

        try {
            final SnapshotsClient client = PlayGames.getSnapshotsClient(activity);
            // Passing true creates the snapshot when none of that name exists.
            client.open(snapshotName, true)
                    .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                        @Override
                        public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                            try
                            {
                                if (task == null) {
                                    return;
                                }
                                Snapshot snapshot = null;
                                SnapshotMetadataChange metadata = null;
                                // On a conflict, the data is written into the snapshot taken from
                                // the conflict, which then resolves it; the resolved snapshot comes
                                // back to this listener and is written and committed as on the
                                // normal path. getBytes uses Android's default charset, UTF-8,
                                // which matches the decode in loadCloudSave.
                                if (task.getResult().isConflict()) {
                                    snapshot = task.getResult().getConflict().getSnapshot();
                                    snapshot.getSnapshotContents().writeBytes(dataToSave.getBytes());
                                    client.resolveConflict(task.getResult().getConflict().getConflictId(), snapshot).addOnCompleteListener(this);
                                    return;
                                } else {
                                    snapshot = task.getResult().getData();
                                    snapshot.getSnapshotContents().writeBytes(dataToSave.getBytes());
                                    // Only the description is changed in the metadata; the written
                                    // bytes replace the whole contents.
                                    metadata = new SnapshotMetadataChange.Builder().setDescription(description).build();
                                }
                                // Only the non-conflict path commits here; a conflict returns
                                // above and reaches this line when the listener runs again with
                                // the resolved snapshot.
                                client.commitAndClose(snapshot, metadata);
                            }
                            catch (Exception e) {
                                // A failed open makes getResult throw and lands here; the save is
                                // then only logged, and no callback reaches native code.
                                e.printStackTrace();
                            }
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void openLoadCloudData() {
        if (!isGoogleAccountConnected) {
            // Signed out: queue the save picker, clear the other two flags, and sign in first.
            toCloudSave = true;
            toLeaderboard = false;
            toAchievement = false;
            tryConnect();
            return;
        }

        SnapshotsClient client = PlayGames.getSnapshotsClient(activity);
        // Shows the snapshot picker with adding and deleting allowed and at most five listed; the
        // choice returns to onActivityResult with request code 9009.
        client.getSelectSnapshotIntent("Save Data", true, true, 5)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        activity.startActivityForResult(intent, 9009);
                    }
                });
    }

    public static final int RC_SIGN_IN = 9001;
    /**
     * Must be fed the activity's onActivityResult arguments; only request code 9009 from
     * openLoadCloudData is handled. A result that carries snapshot metadata loads that snapshot by
     * its unique name; a cancel or any result without it sends an empty string to native code.
     */
    public void handleOnActivityResult(int requestCode, int resultCode,
                                       Intent data) {

        if (requestCode == 9009) {
            if (data != null && data.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
                SnapshotMetadata snapshotMetadata = data.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");
                loadCloudSave(snapshotMetadata.getUniqueName());
            } else {
                onLoadCloudFinish("");
            }
        }
    }

    public void loadCloudSave(final String snapshotName) {
        if (!isGoogleAccountConnected) return;

        // The open starts on a new thread; Task listeners given no executor still run on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SnapshotsClient client = PlayGames.getSnapshotsClient(activity);
                // Create-if-missing is set, so an unknown name opens a new snapshot instead of
                // failing.
                client.open(snapshotName, true, 3)
                        .addOnSuccessListener(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                            @Override
                            public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> result) {

                            }
                        }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                    @Override
                    public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                        try {
                            Snapshot snapshot;
                            // On a conflict, the conflicting snapshot's contents are read without
                            // resolving the conflict.
                            if (task.getResult().isConflict())
                                snapshot = task.getResult().getConflict().getSnapshot();
                            else
                                snapshot = task.getResult().getData();
                            byte[] data = snapshot.getSnapshotContents().readFully();
                            // discardAndClose releases the snapshot without committing, since this
                            // path only reads.
                            client.discardAndClose(snapshot);
                            return data;
                        } catch(Exception e){ e.printStackTrace();}
                        // Any failure, including a failed open, yields null, which the completion
                        // listener turns into an empty result.
                        return null;
                    }
                }).addOnCompleteListener(new OnCompleteListener<byte[]>() {
                    @Override
                    public void onComplete(Task<byte[]> task) {
                        try {
                            if (task.getResult() == null) {
                                onLoadCloudFinish("");
                            } else {
                                // Bytes are decoded as UTF-8 to match the encoding in
                                // syncCloudSave; the text is kept in theCloudData for
                                // getTheCloudData and also sent to native code.
                                theCloudData = new String(task.getResult(), "UTF-8");
                                onLoadCloudFinish(theCloudData);
                            }
                        } catch (Exception e) {
                            onLoadCloudFinish("");
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Chooses the message on the calling thread and shows the dialog on the UI thread, so
     * cekInternetConnection can call it from a background thread. Two codes have fixed texts. Any
     * other code gets the not-from-store text when the two signatures differ, and otherwise a
     * generic text that includes the code.
     */
    private void showMessageError(final int statusCode) {
        final String message;
        switch (statusCode) {
            case 16:
                message = "Sign in process terminated by user. " + "Please try again later.";
                break;
            case 26506:
                message = "There was an issue with the Sign In Process.\n" + "Please try again with stronger internet connection.";
                break;
            default:
                if (mySignature.compareTo(uploadSignature) != 0) {
                    message = "This game is not downloaded from Play Store.\nPlease download from Play Store to enable Google Sign and Cloud Save feature.";
                } else
                    message = "Can't sign in. Error code: " + statusCode + "\n\nPlease take screenshot of this message and send this message to support@studio.example for further help.";
                break;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
            }
        });
    }

    public String getName(){
        if (isGoogleAccountConnected()) {
            return userName;
        }
        return "";
    }

    public void disconnect() {
    }

    /**
     * The lookup in isInternetAvailable blocks on the network, so it runs on a new thread; without
     * a connection the code 7 is shown instead of the given one.
     */
    public void cekInternetConnection(final int statusCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (isInternetAvailable()) {
                    showMessageError(statusCode);
                } else {
                    showMessageError(7);
                }

            }
        }).start();

    }

    public boolean isInternetAvailable() {
        try {
            // Connectivity is judged by a host name lookup, and any exception, such as a failure
            // to resolve, returns false.
            InetAddress ipAddr = InetAddress.getByName("google.com");
            return !ipAddr.equals("");
        } catch (Exception e) {
            return false;
        }
    }

    public void setSignatures(String mySig, String correctSig) {
        mySignature = mySig;
        uploadSignature = correctSig;
    }

    /**
     * Implemented in native code; onLoadCloudFinish receives an empty string on cancel, failure or
     * no data.
     */
    public native void callListenerFinishLogin();
    public native void callListenerFailedLogin();
    public native void onLoadCloudFinish(String theCloudData);
    public String getTheCloudData() {
        return theCloudData;
    }
}
