/* Stand-in for Play Games' saved-games client (not served here): snapshots are kept in memory by
 * name; there are never conflicts. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SnapshotsClient {
    /** For tests: the committed snapshots' contents by name. */
    public static final Map<String, byte[]> saved = new ConcurrentHashMap<>();

    SnapshotsClient() {
    }

    /**
     * For tests: the result data the picker returns when the player picks the named snapshot.
     */
    public static Intent selectResult(String snapshotName) {
        return new Intent().putExtra("com.google.android.gms.games.SNAPSHOT_METADATA",
                new SnapshotMetadata(snapshotName));
    }

    /** Opens a snapshot; one not saved yet opens empty. */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound) {
        return new Task<>(new DataOrConflict<>(new Snapshot(name, saved.getOrDefault(name, new byte[0]))));
    }

    /** Opens a snapshot; conflictPolicy does not matter, as there are no conflicts. */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        return open(name, createIfNotFound);
    }

    /** Saves the snapshot's contents under its name. */
    public void commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        saved.put(snapshot.name, snapshot.getSnapshotContents().readFully());
    }

    /** Intent of the saved-games picker (a plain intent); see selectResult for its answer. */
    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAdd, boolean allowDelete,
                                                int maxSnapshots) {
        return new Task<>(new Intent("games.select_snapshot"));
    }

    /** An opened snapshot, or a conflict (never, here). */
    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public boolean isConflict() {
            return false;
        }

        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return null;
        }
    }

    /** A conflict between two versions of a snapshot (never made here). */
    public static class SnapshotConflict {
        /** The server's version. */
        public Snapshot a() {
            return null;
        }
    }
}
