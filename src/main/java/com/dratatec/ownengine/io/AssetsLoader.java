package com.dratatec.ownengine.io;

import android.content.Context;

import androidx.annotation.Keep;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Finds the game's documents (music, sound effects) as files. Null until OwnActivity starts it.
 */
@Keep
public class AssetsLoader {

    private static AssetsLoader instance;
    private final Context context;

    private AssetsLoader(Context context) {
        this.context = context;
    }

    public static void initialize(Context context) {
        instance = new AssetsLoader(context.getApplicationContext());
    }

    public static AssetsLoader getInstance() {
        return instance;
    }

    /**
     * A path in the app's files directory that MediaPlayer and SoundPool can open. A document that
     * is only in the APK's assets is copied there the first time; one found in neither place keeps
     * the path, and opening it fails.
     */
    public String getFullPathForDoc(String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            try (InputStream in = context.getAssets().open(name)) {
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            } catch (IOException e) {
                file.delete();
            }
        }
        return file.getAbsolutePath();
    }
}
