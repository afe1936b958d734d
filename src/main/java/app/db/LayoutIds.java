/*
 * Mirrors the app's R.layout ids under app.db so the account code can name its layouts. Each value
 * is a resource id to pass to setContentView or a LayoutInflater, not a view.
 */
package app.db;

import com.dratatec.kota.tahu.bulat.idle.clicker.R;

/**
 * Layout resources of the account screens.
 */
public class LayoutIds {
    public static final int activityContact = R.layout.activity_contact;
    public static final int activityLogin = R.layout.activity_login;
    public static final int activityPassword = R.layout.activity_password;
    public static final int activityRegister = R.layout.activity_register;
    public static final int activityReport = R.layout.activity_report;
    public static final int listItem = R.layout.list_item;
    public static final int reportItem = R.layout.report_item;
    public static final int uploadAttachment = R.layout.upload_attachment;
}
