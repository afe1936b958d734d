/*
 * Exposes one shared helper object that owns a hidden single-line text box and also offers small
 * services: clock reads, remote config lookup, a locale check, a scan for installed packages from
 * a fixed list, an email intent and a string handed in at launch. MainActivity must call
 * Initialize before getInstance returns anything but null. The constructor needs
 * OwnGameController.Instance to exist already, because it adds the text box to the engine's
 * wrapper view. Showing and hiding the keyboard goes through runOnUiThread. The editor's Done
 * action hides the keyboard and passes the typed text to MainActivity's native
 * onTextBoxReturnValue.
 */
package com.dratatec.kota;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.dratatec.ownengine.OwnGameController;
import com.dratatec.ownengine.OwnUtilities;
import com.dratatec.ownengine.sdk.firebase.RemoteConfigManager;

import java.util.Locale;

@Keep
public class Helper implements TextView.OnEditorActionListener{

    private MainActivity activity;
    private TextBoxNama textBoxNama;
    /**
     * String handed in from the launching intent; it stays null until setDataDariLuar runs, and
     * getDataDariLuar turns that null into "".
     */
    private String dataDariLuar;

    /**
     * Replaced by each Initialize call and null until the first one.
     */
    private static Helper Instance = null;
    public static void Initialize(MainActivity activity) {
        Instance = new Helper(activity);
    }



    public static Helper getInstance() {
        return Instance;
    }

    private Helper(MainActivity activity) {
        this.activity = activity;
        textBoxNama = new TextBoxNama(activity);

        textBoxNama.setSingleLine();
        textBoxNama.setInputType(InputType.TYPE_CLASS_TEXT);
        // Caps typed text at 11 characters; longer pasted text is cut to its first 11.
        textBoxNama.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
        textBoxNama.setOnEditorActionListener(this);

        textBoxNama.setHint("Insert Text..");

        // Places the box 500 pixels above its parent's top, so it stays off-screen while it can
        // still take focus and keyboard input.
        textBoxNama.setY(-500);
        textBoxNama.setFocusable(true);
        textBoxNama.setFocusableInTouchMode(true);
        OwnGameController.Instance.getWrapper().addView(textBoxNama);


    }


    public long getClockRealtime(){
        return SystemClock.elapsedRealtime();
    }

    public int getVersiOC(){
        return 1;
    }

    /**
     * Checks the packages in array order and returns true as soon as one is found installed; it
     * returns false only after every entry has been checked with none found.
     */
    public boolean doHideIAP(){

        String[] hacking_app ={
                "net.sweetapps.pactheroriginalappguide",
                "io.gonative.android.npzoom",
                "com.luckypatcherjhfjs.hints.proguides",
                "com.ziw.lucky.patcher",
                "io.gonative.android.ezenbb",
                "io.gonative.android.azazdj",
                "com.xam.wallpapers",
                "com.wcxv.luckypatcheritips",
                "com.luckytutor.patcher",
                "zyapps.luckypatchertutorial",
                "com.mobincube.tutorial_lucky_patcher.sc_HCUWP8",
                "com.luckypatcherguia.bsdje.bewcadhintsguide",
                "com.zyapps.luckypatcherguide",
                "com.lucky.patcher",
                "com.mapp.prank.Gamehack2016",
                "com.LuckyGame.PantcherPRO"
        };

        for (int i = 0; i < hacking_app.length; i++) {
            boolean result = OwnUtilities.getInstance().isInstallApp(activity, hacking_app[i]);
            if (result){
                return true;
            }
        }

        return false;
    }

    public String remoteConfigGetString(String key){
        return RemoteConfigManager.getInstance().getString(key);
    }
    public long getTimeMillis(){
        return System.currentTimeMillis();
    }
    public String getDataDariLuar(){
        Log.d("OwnConnect", "Java : getDataDariLuar : " + dataDariLuar);
        // Null becomes an empty string, so callers never receive null.
        return dataDariLuar == null ? "":dataDariLuar;
    }

    // Check if bahasa hp indonesia
    public boolean isBahasaHPIndonesia(){
        // Comparing against new Locale("id") rather than the literal "id" keeps the check correct
        // on runtimes where Locale rewrites the Indonesian code to the legacy "in".
        return Locale.getDefault().getLanguage().equals(new Locale("id").getLanguage());
    }
    public  void sendEmailToGameMaster() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Merge Food Truck Contact");

        // startActivity would throw ActivityNotFoundException without a handler, so the intent is
        // started only when some app can take mailto.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    public void showKeyboardInput(){
        // Views may only be touched on the UI thread, so the work is posted there and this method
        // can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Composing text and old content are cleared before focusing, so each prompt
                // starts empty.
                textBoxNama.clearComposingText();
                textBoxNama.getText().clear();
                textBoxNama.requestFocus();
                InputMethodManager mgr = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(textBoxNama, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public void hideKeyboardInput(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager mgr = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // HIDE_IMPLICIT_ONLY hides only a keyboard that was shown implicitly, which
                // matches the SHOW_IMPLICIT request in showKeyboardInput.
                mgr.hideSoftInputFromWindow(textBoxNama.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                // Re-applies the activity's immersive state once the keyboard is dismissed.
                activity.setImmersive();
            }
        });
    }

    public String getCurrentTextBoxString(){
        return textBoxNama.getText().toString();
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        InputMethodManager mgr = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This runs on every editor action, not only Done, so any action key closes the keyboard.
        mgr.hideSoftInputFromWindow(textView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        activity.setImmersive();
        if (id == EditorInfo.IME_ACTION_DONE) {
            onTextBoxReturnValue(textView.getText().toString());
        }
        // Returning false leaves the event unconsumed, so the framework's default handling still
        // runs.
        return false;
    }
    public void onTextBoxReturnValue(String result){
        Log.d(getClass().getSimpleName(), "edit text result : "+ result);
        // Hands the text to MainActivity's native method of the same name.
        activity.onTextBoxReturnValue(result);
    }

    public void sendResult(String result){
        Log.d("OwnConnect", "Java : Helper sendResult : " + result);
        // MainActivity.sendResult finishes the activity, so this call ends the session.
        activity.sendResult(result);
    }

    public void setDataDariLuar(String data) {
        Log.d("OwnConnect", "Java : setDataDariLuar : " + data);
        this.dataDariLuar = data;
    }
}
