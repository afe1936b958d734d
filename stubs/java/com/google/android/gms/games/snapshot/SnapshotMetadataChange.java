/* Stand-in for Play Games' snapshot metadata change (not served here): the stand-in keeps only
 * contents, so nothing in it is read. */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    public static class Builder {
        public Builder setDescription(String description) {
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange();
        }
    }
}
