/* Stand-in for Play Games' snapshot (not served here): a named saved game opened for reading and
 * writing. */
package com.google.android.gms.games.snapshot;

public class Snapshot {
    /** Unique name. */
    public final String name;
    private final SnapshotContents contents;

    public Snapshot(String name, byte[] bytes) {
        this.name = name;
        this.contents = new SnapshotContents(bytes);
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
