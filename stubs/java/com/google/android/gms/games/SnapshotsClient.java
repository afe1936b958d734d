/* Stand-in for Play Games' saved-games client (not served here): snapshots are kept in memory by
 * name; a snapshot opened stays open until it is committed or discarded; there are no conflicts
 * unless a test marks one. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SnapshotsClient {
    /** For tests: the committed snapshots' contents by name. */
    public static final Map<String, byte[]> saved = new ConcurrentHashMap<>();
    /** For tests: names of the snapshots opened and not yet closed. */
    public static final Set<String> opened = ConcurrentHashMap.newKeySet();
    /**
     * For tests: names saved from another device as well, so that opening them reports a conflict
     * until it is resolved; a commit does not save a snapshot that is still in conflict.
     */
    public static final Set<String> conflicts = ConcurrentHashMap.newKeySet();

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
        opened.add(name);
        Snapshot snapshot = new Snapshot(name, saved.getOrDefault(name, new byte[0]));
        if (conflicts.contains(name)) {
            return new Task<>(new DataOrConflict<>(null, new SnapshotConflict(name, snapshot)));
        }
        return new Task<>(new DataOrConflict<>(snapshot, null));
    }

    /** Opens a snapshot; conflictPolicy is not applied. */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        return open(name, createIfNotFound);
    }

    /** Saves the snapshot's contents under its name, unless it is in conflict, and closes it. */
    public void commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        if (!conflicts.contains(snapshot.name)) {
            saved.put(snapshot.name, snapshot.getSnapshotContents().readFully());
        }
        opened.remove(snapshot.name);
    }

    /** Closes the snapshot without saving. */
    public void discardAndClose(Snapshot snapshot) {
        opened.remove(snapshot.name);
    }

    /** Saves the given snapshot as the conflict's resolution and opens the result. */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        conflicts.remove(conflictId);
        saved.put(conflictId, snapshot.getSnapshotContents().readFully());
        return open(conflictId, false);
    }

    /** Intent of the saved-games picker (a plain intent); see selectResult for its answer. */
    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAdd, boolean allowDelete,
                                                int maxSnapshots) {
        return new Task<>(new Intent("games.select_snapshot"));
    }

    /** An opened snapshot, or a conflict. */
    public static class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    /** A conflict between two versions of a snapshot; its id is the snapshot's name here. */
    public static class SnapshotConflict {
        private final String conflictId;
        private final Snapshot snapshot;

        SnapshotConflict(String conflictId, Snapshot snapshot) {
            this.conflictId = conflictId;
            this.snapshot = snapshot;
        }

        public String getConflictId() {
            return conflictId;
        }

        /** The server's version. */
        public Snapshot getSnapshot() {
            return snapshot;
        }
    }
}
