/*
 * Callback with a success case carrying a JSONArray and a failure case carrying a message.
 */
package app.db;

import org.json.JSONArray;

public interface IapCallback {
    public void isSendIAPSuccess(JSONArray underProcess);

    public void isSendIAPFailed(String errMsg);
}
