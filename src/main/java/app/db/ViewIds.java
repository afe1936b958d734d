/*
 * Mirrors the app's R.id view ids under app.db so the account and report code can look views up by
 * these names. Each constant is copied from the R field of the same name, so an id removed from or
 * renamed in the layouts breaks compilation here. The values are build-assigned ids for
 * findViewById, not views, and distinct names always get distinct ids.
 */
package app.db;

import com.dratatec.kota.tahu.bulat.idle.clicker.R;

/**
 * View ids of the account screens and of the report rows.
 */
public class ViewIds {
    /**
     * findViewById only searches the hierarchy it is called on, so an id used against a screen
     * whose layout lacks it returns null instead of failing.
     */
    public static final int attachLink = R.id.attachLink;
    public static final int attachmentFrame = R.id.attachmentFrame;
    public static final int attachmentImage = R.id.attachmentImage;
    public static final int avatarImage = R.id.avatarImage;
    public static final int backToLoginButton = R.id.backToLoginButton;
    public static final int bannedAccountPanel = R.id.bannedAccountPanel;
    public static final int birthdayInput = R.id.birthdayInput;
    public static final int bubbleLayout = R.id.bubbleLayout;
    public static final int cameraButton = R.id.cameraButton;
    public static final int cancelButton = R.id.cancelButton;
    public static final int captionInput = R.id.captionInput;
    public static final int changePasswordButton = R.id.changePasswordButton;
    /**
     * Names that differ only by suffix, such as codeField and codeLayout or confirmPasswordField
     * and confirmPasswordInput, are distinct ids for distinct views; swapping them finds another
     * view or none, and a cast to the wrong view type then throws.
     */
    public static final int codeField = R.id.codeField;
    public static final int codeLayout = R.id.codeLayout;
    public static final int confirmPasswordField = R.id.confirmPasswordField;
    public static final int confirmPasswordInput = R.id.confirmPasswordInput;
    public static final int contentLayout = R.id.contentLayout;
    public static final int copyrightText = R.id.copyrightText;
    public static final int createAccountButton = R.id.createAccountButton;
    public static final int dateText = R.id.dateText;
    public static final int emailInput = R.id.emailInput;
    public static final int facebookLoginButton = R.id.facebookLoginButton;
    public static final int firstNameInput = R.id.firstNameInput;
    public static final int footer = R.id.footer;
    public static final int footerLayout = R.id.footerLayout;
    public static final int footerText = R.id.footerText;
    public static final int forgotPasswordLink = R.id.forgotPasswordLink;
    public static final int formScroll = R.id.formScroll;
    public static final int imDoneButton = R.id.imDoneButton;
    public static final int lastNameInput = R.id.lastNameInput;
    public static final int loginButton = R.id.loginButton;
    public static final int loginPanel = R.id.loginPanel;
    public static final int logoutPanel = R.id.logoutPanel;
    public static final int mainFrame = R.id.mainFrame;
    /**
     * messageInput, messageList and messageText are three separate ids; a row layout inflated many
     * times repeats its ids, so lookups for a row's views must start from that row, not from the
     * screen.
     */
    public static final int messageInput = R.id.messageInput;
    public static final int messageList = R.id.messageList;
    public static final int messageText = R.id.messageText;
    public static final int newPasswordField = R.id.newPasswordField;
    public static final int oldPasswordField = R.id.oldPasswordField;
    public static final int orLabel = R.id.orLabel;
    public static final int otpInput = R.id.otpInput;
    public static final int passwordButton = R.id.passwordButton;
    public static final int passwordInput = R.id.passwordInput;
    public static final int passwordLayout = R.id.passwordLayout;
    public static final int pickButton = R.id.pickButton;
    public static final int placeholderLayout = R.id.placeholderLayout;
    public static final int previewImage = R.id.previewImage;
    public static final int progressBar = R.id.progressBar;
    public static final int referralInput = R.id.referralInput;
    public static final int registerButton = R.id.registerButton;
    public static final int registerPanel = R.id.registerPanel;
    public static final int reportButton = R.id.reportButton;
    /**
     * resendButton and resendOtpButton are likewise two separate ids.
     */
    public static final int resendButton = R.id.resendButton;
    public static final int resendOtpButton = R.id.resendOtpButton;
    public static final int resendPanel = R.id.resendPanel;
    public static final int resultLayout = R.id.resultLayout;
    public static final int sendButton = R.id.sendButton;
    public static final int sendCodeButton = R.id.sendCodeButton;
    public static final int sendResetLinkButton = R.id.sendResetLinkButton;
    public static final int signInButton = R.id.signInButton;
    public static final int statusMessageView = R.id.statusMessageView;
    public static final int termsCheckBox = R.id.termsCheckBox;
    public static final int titleText = R.id.titleText;
    public static final int usernameInput = R.id.usernameInput;
}
