package com.dratatec.kota;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatEditText;

@Keep
public class TextBoxNama extends AppCompatEditText{

    public TextBoxNama(Context context) {
        super(context);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setSingleLine();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_9) {
            // just ignore the [Enter] and [9] keys
            return true;
        }
        // Let the Edittext handle other keys in the default manner
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Capture the event when the user presses the back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Manually hide keyboard
            Helper.getInstance().hideKeyboardInput();
            return false;
        }


        return false;
    }
}
