package auth;

/**
 * OAuth web client id asked for by the Play Games sign-in. A placeholder until the real one is set.
 */
public class WebClientIds {
    public static final String WEB_CLIENT_ID = "YOUR_WEB_CLIENT_ID";
}
