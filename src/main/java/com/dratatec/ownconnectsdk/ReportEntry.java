package com.dratatec.ownconnectsdk;

/**
 * One message of the report thread: its id (a temporary one until the server answers), its type
 * (1 for the player's own messages), its text and its date.
 */
public class ReportEntry {
    public String id;
    public int type;
    public String title;
    public String date;

    /**
     * Also the constructor DatabaseHelper.cursorToList finds for cached rows, whose columns come
     * back as TEXT, INTEGER, TEXT, TEXT.
     */
    public ReportEntry(String id, int type, String title, String date) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.date = date;
    }
}
