package com.dratatec.testing;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what the native engine stand-in prints (it prints through System.out), while still
 * passing it on to the console.
 */
public final class NativeLog {
    private static final PrintStream console = System.out;
    private static final ByteArrayOutputStream captured = new ByteArrayOutputStream();

    private NativeLog() {
    }

    /** Starts a fresh capture. */
    public static synchronized void start() {
        captured.reset();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                synchronized (NativeLog.class) {
                    captured.write(b);
                }
                console.write(b);
            }
        }, true));
    }

    /**
     * The captured lines that start with the given native method name, e.g. "MainGame.onTouchBegin".
     * Only ended lines count: the stand-in may still be writing the last one from another thread.
     */
    public static synchronized List<String> calls(String method) {
        List<String> found = new ArrayList<>();
        String text = captured.toString();
        for (String line : text.substring(0, text.lastIndexOf('\n') + 1).split("\n")) {
            if (line.equals(method) || line.startsWith(method + " ")) {
                found.add(line);
            }
        }
        return found;
    }
}
