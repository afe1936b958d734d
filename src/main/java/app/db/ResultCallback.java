/*
 * Callback for a text result, completion, a connection failure or an error message.
 */
package app.db;

public interface ResultCallback {

    public void onResult(String res);

    public void onComplete();

    public void onConnectionFailed();

    public void onError(String message);
}
