package app.db;

/**
 * Told when a contact request logs the player out, or the status text when it fails.
 */
public interface PlayerNameListener {

    public void onLogout();

    public void onError(String message);
}
