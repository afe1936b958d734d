/*
 * Mirrors the app's R.string ids under app.db so the account code can name its texts. Each value
 * is the int id of a resource, not the text itself; reading it needs Context.getString or
 * Resources.getString, which return the translation for the current locale. Each constant is
 * copied from the R field of the same name, so deleting or renaming that string resource breaks
 * compilation here.
 */
package app.db;

import com.dratatec.kota.tahu.bulat.idle.clicker.R;

/**
 * String resources read by the account SDK.
 */
public class StringIds {
    public static final int acceptTermsRequired = R.string.acceptTermsRequired;
    public static final int activationEmailSent = R.string.activationEmailSent;
    public static final int activationResendFailed = R.string.activationResendFailed;
    public static final int codeVerified = R.string.codeVerified;
    public static final int emailChanged = R.string.emailChanged;
    public static final int emptyFields = R.string.emptyFields;
    public static final int fieldEmpty = R.string.fieldEmpty;
    public static final int fieldsRequired = R.string.fieldsRequired;
    /**
     * The ordinal-named entries are independent resources whose ids are assigned by the build, so
     * nothing can be computed from one id to reach another; each must be named on its own.
     */
    public static final int fifthFourCharCodeMessage = R.string.fifthFourCharCodeMessage;
    public static final int firstFiveCharCodeMessage = R.string.firstFiveCharCodeMessage;
    public static final int firstFourCharCodeMessage = R.string.firstFourCharCodeMessage;
    public static final int firstThreeCharCodeMessage = R.string.firstThreeCharCodeMessage;
    public static final int fourthFourCharCodeMessage = R.string.fourthFourCharCodeMessage;
    public static final int loginSuccess = R.string.loginSuccess;
    public static final int longCodeMessage = R.string.longCodeMessage;
    public static final int longerCodeMessage = R.string.longerCodeMessage;
    public static final int notActivatedNotice = R.string.notActivatedNotice;
    public static final int numberedCodeMessage = R.string.numberedCodeMessage;
    public static final int passwordChanged = R.string.passwordChanged;
    public static final int passwordMismatch = R.string.passwordMismatch;
    public static final int passwordTooLong = R.string.passwordTooLong;
    public static final int passwordTooShort = R.string.passwordTooShort;
    public static final int progressMessage = R.string.progressMessage;
    public static final int progressTitle = R.string.progressTitle;
    public static final int registerError = R.string.registerError;
    public static final int registerSuccess = R.string.registerSuccess;
    /**
     * resendWaitPrefix and resendWaitSuffix are two separate resources, and each must be read on
     * its own.
     */
    public static final int resendWaitPrefix = R.string.resendWaitPrefix;
    public static final int resendWaitSuffix = R.string.resendWaitSuffix;
    public static final int sameEmail = R.string.sameEmail;
    public static final int secondFiveCharCodeMessage = R.string.secondFiveCharCodeMessage;
    public static final int secondFourCharCodeMessage = R.string.secondFourCharCodeMessage;
    public static final int secondThreeCharCodeMessage = R.string.secondThreeCharCodeMessage;
    public static final int sendFailed = R.string.sendFailed;
    public static final int sixthFourCharCodeMessage = R.string.sixthFourCharCodeMessage;
    public static final int termsLinkText = R.string.termsLinkText;
    public static final int termsPrefix = R.string.termsPrefix;
    /**
     * termsUrl is read like any other text and yields a plain string; turning it into a Uri or
     * link is left to whoever reads it.
     */
    public static final int termsUrl = R.string.termsUrl;
    public static final int thirdFiveCharCodeMessage = R.string.thirdFiveCharCodeMessage;
    public static final int thirdFourCharCodeMessage = R.string.thirdFourCharCodeMessage;
    public static final int usernameTooLong = R.string.usernameTooLong;
    public static final int usernameTooShort = R.string.usernameTooShort;
}
