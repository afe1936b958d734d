/*
 * The game's start example. It does Android's part only, with Robolectric as the host: it starts
 * the account-server stand-in, points ForumRequest.baseUrl at it, launches MainActivity as the
 * launcher does, lets one frame run, and prints what the screen holds and which services started.
 * The native engine stand-in prints each call that reaches it ("MainActivity.resumed", ...).
 * Run: mvn -q test -Dtest=StartGame -Dsurefire.failIfNoSpecifiedTests=false
 */
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.db.ForumRequest;

import com.dratatec.kota.MainActivity;
import com.dratatec.ownengine.OwnGameController;
import com.dratatec.ownengine.sdk.ads.AdsManager;
import com.dratatec.ownengine.sdk.analytics.AnalyticsManager;
import com.dratatec.ownengine.sdk.firebase.RemoteConfigManager;
import com.dratatec.ownengine.sdk.iap.IAPManager;
import com.dratatec.ownengine.sdk.playservice.PlayServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        // The server is started and baseUrl is pointed at it before launch, so account requests
        // made during startup reach it.
        AccountServer server = AccountServer.start();
        ForumRequest.baseUrl = server.baseUrl();
        System.out.println("account server stand-in: " + ForumRequest.baseUrl);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup runs create, start and resume, as a launch from the home screen does.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // One frame is drawn by hand before anything is read.
        OwnGameController.Instance.onDrawFrame(null);

        // The width 768 is fixed text here; only the canvas height is read from the controller.
        System.out.println("screen " + activity.getWidthScreen() + "x" + activity.getHeightScreen()
                + ", canvas 768x" + OwnGameController.Instance.gethCanvas());
        print(activity.findViewById(android.R.id.content), "");
        System.out.println("ads started: " + (AdsManager.getInstance() != null));
        System.out.println("in-app purchases started: " + (IAPManager.getInstance() != null));
        System.out.println("analytics started: " + AnalyticsManager.isInitialized());
        System.out.println("remote config finished: " + RemoteConfigManager.getInstance().isFinish()
                + ", success: " + RemoteConfigManager.getInstance().isSuccess());
        System.out.println("play games started: " + (PlayServiceManager.getInstance() != null)
                + ", signed in: " + PlayServiceManager.getInstance().isGoogleAccountConnected());
        // The server is stopped so its port is not left open after the run.
        server.stop();
    }

    /**
     * Walks the view tree depth-first and prints one line per view, indented two spaces per level.
     */
    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            // Only views with an id get their resource entry name.
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line += " text=\"" + text.getText() + "\" hint=\"" + text.getHint() + "\"";
        }
        // Any visibility other than VISIBLE (INVISIBLE or GONE) is marked hidden, and a negative y
        // is marked as above the screen.
        line += view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        line += view.getY() < 0 ? " (above the screen)" : "";
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
