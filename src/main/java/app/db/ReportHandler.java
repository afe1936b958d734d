package app.db;

/**
 * Receives a short event text from the account screens.
 */
public interface ReportHandler {

    public void report(String event);
}
