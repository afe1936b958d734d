/*
 * Registration screen: it collects the user's details, checks them on the device, and posts an
 * encrypted registration request. The register button's listener validates the form and only then
 * calls submitRegistration. That method hashes the password and builds a one-element JSON array
 * holding the form fields and values passed in by the launching intent. It encrypts the array with
 * a fresh random key and posts it through ForumRequest. The response callback reports the outcome
 * to the ConnectManager login listener, and on success returns the token to the caller and swaps
 * the form for the result layout.
 */
package com.dratatec.ownconnectsdk;

import static com.dratatec.ownconnectsdk.ConnectManager.decodeBytes;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.ForumRequest;
import app.db.JsonCallback;
import app.db.LayoutIds;
import app.db.StringIds;
import app.db.ViewIds;

/**
 * Screen where the user registers an account.<br>
 * Sends the register request from this class.
 */
public class RegisterActivity extends Activity {

	private EditText firstNameField;
	private EditText lastNameField;
	private EditText usernameField;
	private EditText passwordField;
	private EditText confirmPasswordField;
	private EditText emailField;
	private EditText birthdayField;
	private EditText referralField;
	private Button registerButton;
	private Button loginButton;
	/**
	 * Image payload sent with the registration; onActivityResult replaces it with the image chosen
	 * on the attachment screen.
	 */
	private String imageData = new String(decodeBytes(new int[] {}, new int[] {}));
	/**
	 * Re-read from the launching intent on each submit and each login-button tap.
	 */
	private String referrer = new String(decodeBytes(new int[] {}, new int[] {}));
	/**
	 * Re-read from the launching intent on each submit and login-button tap, then passed back in
	 * the success result and to LoginActivity.
	 */
	private String token = new String(decodeBytes(new int[] {}, new int[] {}));
	private TextView attachLink;
	/**
	 * Assigned in submitRegistration; not read anywhere in this class.
	 */
	SharedPreferences preferences;
	private CheckBox termsCheckBox;
	private CircleImageView avatarImage;
	/**
	 * Shown in onCreate; hidden when registration succeeds so resultLayout can take its place.
	 */
	private ScrollView formScroll;
	private LinearLayout resultLayout;

	/**
	 * Registers the user through the register request.
	 * 
	 * @param firstName
	 *            First name of the user, attached to the request.
	 * @param lastName
	 *            Last name of the user, attached to the request.
	 * @param username
	 *            Username of the user, attached to the request.
	 * @param password
	 *            Password of the user, hashed and attached to the request.
	 * @param email
	 *            Email for the account of the user, attached to the request.
	 * @param birthday
	 *            Birthdate of the user, attached to the request.
	 * @param referral
	 *            Referral for the account, attached to the request.
	 */
	private void submitRegistration(String firstName, String lastName, String username, String password, String email,
			String birthday, String referral) {
		// Opens a named preference file in private mode, readable only by this app.
		preferences = getSharedPreferences(new String(decodeBytes(new int[] { 872631924, -673118585, -1710127393, -591424131,
				-1885781572, 1076662879, -2029943854, -443691447, -952998710, -25513143 }, new int[] { 5,
				4, 10, 22, 14, 13, 20, 5, 1, 7 })), MODE_PRIVATE);
		// The password is replaced by a hex digest before it goes into the request, so the typed
		// text is never part of the payload.
		MessageDigest md = null;

		try {
			md = MessageDigest.getInstance(new String(decodeBytes(new int[] { 648446388, -1471632719, 326375451, -1761755986,
					1292186391, -2088637863, 1496627798 }, new int[] { 17, 16, 12, 23, 8, 20, 16 })));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		md.update(password.getBytes());

		byte byteData[] = md.digest();

		// convert the byte to hex format
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < byteData.length; i++) {
			// Adding 0x100 forces three hex digits, and substring(1) keeps the last two, so each
			// byte always gives two characters; e.g. byte 0x0A gives 10+256=266, "10a", then "0a",
			// and byte -1 gives 255+256=511, "1ff", then "ff".
			sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
		}
		// From here on the parameter holds the hex digest, not the typed password.
		password = sb.toString();

		String image = imageData;
		Intent parentIntent = getIntent();
		// Token, referrer and game key all come from the intent that started this activity, not
		// from the form.
		token = parentIntent.getStringExtra(new String(decodeBytes(new int[] { -1969176709, 513888491, -328797623, 1724302345,
				-1586942715, -1665457413, -84227545 }, new int[] { 15, 17, 3, 5, 10, 7, 11 })));
		referrer = parentIntent.getStringExtra(new String(decodeBytes(new int[] { -241749148, 1789671510, 57528397, 1290367366 },
				new int[] { 3, 13, 13, 21 })));
		String gameKey = parentIntent.getStringExtra(new String(decodeBytes(new int[] { 1327155036, -439355836, 402967224,
				-482789623, -791312650, -1594936452, 1689228123, -2128191816 }, new int[] { 4, 18, 9, 15, 22, 3, 24, 12 })));

		// Endpoint is the shared ForumRequest base URL plus a fixed path.
		String url = ForumRequest.baseUrl
				+ new String(decodeBytes(new int[] { 1554120757, 1311270243, -988152777, -753246650, -1766332185, -1734153831,
						1971512514, 1180195129, 365794026, 2099989020, 786342700, 1027629289, 850147072, -1783342959,
						318441707, 2105488958, 1085825739, 1434793409, 1030601536, 226550045 }, new int[] { 22, 8,
						14, 14, 1, 9, 9, 14, 18, 11, 24, 1, 13, 6, 1, 7, 18, 2, 3, 9 }));

		// The server expects the object wrapped in a one-element array, so the object is put into
		// jsonArray once all fields are set.
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(new String(decodeBytes(new int[] { -279123322, -201470456, -1235935533, -1353496794, -1120312125,
					1637657220, 968295750, -912317036 }, new int[] { 9, 10, 20, 4, 18, 24, 18, 2 })), username);
			jsonObject.put(new String(decodeBytes(new int[] { 1728214428, 1637010999, -1863419129, 1224875230, 1332928238, -119640111,
					-1994620111, 1692348828 }, new int[] { 20, 24, 13, 6, 1, 17, 14, 24 })), password);
			jsonObject.put(new String(decodeBytes(new int[] { -860637463, -1084804967, 1076587921, 988567626 }, new int[] { 4, 7,
					11, 6 })), lastName);
			jsonObject.put(
					new String(decodeBytes(new int[] { 848919673, 409803624, -1483801845, -895267653, -1125727823 },
							new int[] { 14, 6, 3, 11, 12 })), firstName);
			jsonObject.put(
					new String(decodeBytes(new int[] { 570136092, 573225014, -1187725160, -1636013353, 160887782, -1121589477 },
							new int[] { 4, 7, 15, 1, 18, 10 })), token);
			jsonObject.put(new String(decodeBytes(new int[] { -842424101, 1903003609, 1399767852, -590581370, 1117971412,
					1488345255, 1067493064, -1624895452, -423752152, 1631775814, 1490139670, -908377286 }, new int[] { 21, 10,
					19, 2, 24, 12, 4, 12, 20, 24, 10, 3 })), email);
			jsonObject.put(new String(decodeBytes(new int[] { 1805777228, -1951361786, 2001656714, 1744196269, -284362226,
					1480867501, 1113490272, 2053608756, 1675122445, 1524923203, 1452959786, 1802690649 }, new int[] { 19, 15, 6, 24,
					13, 22, 3, 19, 14, 3, 14, 16 })), birthday);
			jsonObject.put(
					new String(decodeBytes(new int[] { 282700660, -1913051644, 1044801822, -1434026892 }, new int[] { 3, 21, 5, 19 })),
					referral);
			jsonObject
					.put(new String(decodeBytes(new int[] { -145362845, -398971647, 1819068645, -956913138, 1916997022, 1821658239,
							-845526026, 1664283503, -1758616036, -965476090, 1858227402 }, new int[] { 20, 15, 24, 20, 11,
							21, 11, 3, 4, 20, 1 })), image);
			// The game key is stored under the same name as the intent extra it was read from.
			jsonObject.put(new String(decodeBytes(new int[] { 1327155036, -439355836, 402967224, -482789623, -791312650, -1594936452,
					1689228123, -2128191816 }, new int[] { 4, 18, 9, 15, 22, 3, 24, 12 })), gameKey);
			// Referrer likewise reuses its intent extra name as the JSON field name.
			jsonObject.put(
					new String(decodeBytes(new int[] { -241749148, 1789671510, 57528397, 1290367366 }, new int[] { 3, 13, 13, 21 })),
					referrer);
			jsonObject.put(new String(decodeBytes(new int[] { 581286660, -967294516, -1447704475, 1009236401, 515177283, 1983986862,
					-1631515149 }, new int[] { 7, 20, 10, 7, 15, 10, 10 })), 1);
			jsonArray.put(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jsonArray.toString();

		// A new random 25-character key is made for every request and sent with the payload, so
		// each submit encrypts differently.
		String cryptoKey = ConnectManager.getInstance().randomString(25);
		ConnectManager.getInstance();
		String encryptedJson = ConnectManager.encryptPayload(json, cryptoKey);
		String[] post_headers = {
				new String(decodeBytes(new int[] { 1689856848, -952366692, 29310363, -1443205673 }, new int[] { 3, 20, 18, 5 })),
				new String(decodeBytes(new int[] { 232142327 }, new int[] { 7 })) };
		// Order matters to the receiver: encrypted payload first, then the key needed to decrypt
		// it.
		String[] post_data = { encryptedJson, cryptoKey };

		// ForumRequest is given this activity as its context just before posting, since onCreate's
		// setting may have been replaced by another screen.
		ForumRequest.setContext(RegisterActivity.this);
		ForumRequest.postWithDialog(new JsonCallback() {
			@Override
			public void onResponse(JSONArray response) throws JSONException {
				// A one-element reply is a plain error string; a normal reply has two elements,
				// the encrypted data and its key.
				if (response.length() == 1) {
					String errorMessage = response.getString(0);
					if (ConnectManager.getInstance().getLoginListener() != null) {
						ConnectManager.getInstance().loginListener.isRegisterFailed(errorMessage);
					}
					Object errorString = response.get(0);
					// Only this one error value shows the generic register-error toast; other
					// single-element errors reach only the listener.
					if (errorString.equals(new String(decodeBytes(new int[] { 513170443, -142542454, -1503436981 }, new int[] { 12,
							20, 16 })))) {
						Toast.makeText(RegisterActivity.this, getString(StringIds.registerError), Toast.LENGTH_SHORT).show();
					}
				}

				else {
					// The reply carries its own key at index 1, used to decrypt the data at index
					// 0.
					String replyKey = response.getString(1);
					String responseData = response.getString(0);
					ConnectManager.getInstance();
					String decryptedData = ConnectManager.decryptPayload(responseData, replyKey);
					JSONArray decryptedArray = new JSONArray(decryptedData);
					// Element 0 of the decrypted array is a status code: 0 for failure, 1 for
					// success; any other code matches no case and nothing happens.
					int responseCode = decryptedArray.getInt(0);
					switch (responseCode) {
						case 0:	{
							String errorCode = decryptedArray.getString(1);
							if (ConnectManager.getInstance().getLoginListener() != null) {
								ConnectManager.getInstance().loginListener.isRegisterFailed(errorCode);
							}
							String message;
							// A server-supplied message at index 2 wins; without it the error code
							// is turned into a message through ConnectManager.getMessage.
							if (decryptedArray.length() > 2) {
								message = decryptedArray.getString(2);
							}
							else {
								message = ConnectManager.getInstance().getMessage(errorCode);
							}
							Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_LONG).show();
							break;
						}
						case 1:	{
							JSONArray rawJsonArray = decryptedArray.getJSONArray(1);
							rawJsonArray.getString(0);
							rawJsonArray.getString(1);
							// The third entry of the inner array is kept in the shared
							// ConnectManager.serverMessage for other screens to read.
							ConnectManager.serverMessage = rawJsonArray.getString(2);
							if (ConnectManager.getInstance().getLoginListener() != null) {
								ConnectManager.getInstance().getLoginListener().isRegisterSuccess(rawJsonArray);
							}
							Intent data = new Intent();
							// The token goes back to the caller under the same extra name it
							// arrived with, and setResult makes it available when this activity
							// finishes.
							data.putExtra(new String(decodeBytes(new int[] { -1969176709, 513888491, -328797623, 1724302345,
									-1586942715, -1665457413, -84227545 }, new int[] { 15, 17, 3, 5, 10, 7, 11 })), token);
							setResult(RESULT_OK, data);

							// Swaps form for result only when the form is still showing, so a
							// repeated success response does not toggle the views back.
							if(formScroll.getVisibility() == View.VISIBLE && resultLayout.getVisibility() == View.GONE){
								resultLayout.setVisibility(View.VISIBLE);
								formScroll.setVisibility(View.GONE);
							}
							Toast.makeText(RegisterActivity.this, getString(StringIds.registerSuccess), Toast.LENGTH_LONG).show();
							break;
						}
					}
				}
			};
		}, url, post_headers, post_data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the startActivityForResult call in the attach link listener.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// The chosen image is read from the static UploadAttachment.uploadedImage field as
				// Base64 text, then decoded to bytes and a bitmap for the avatar preview.
				imageData = UploadAttachment.uploadedImage;
				byte[] imageBytes = Base64.decode(imageData, Base64.DEFAULT);
				Bitmap avatar = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
				avatarImage.setImageBitmap(avatar);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Closes the screen without a result, then notifies the report handler if one is
		// registered.
		finish();
		if(ConnectManager.getInstance().getReportHandler() != null){
			ConnectManager.getInstance().getReportHandler().report(new String(decodeBytes(new int[] { 1607359047, 850589023, 866954162,
					1948315346, 1134050799, 1933210855, 601153738, 1052421709 }, new int[] { 13, 15, 23, 1, 19, 8, 1, 5 })));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = getWindow().getDecorView();
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

		setContentView(LayoutIds.activityRegister);
		// Makes ForumRequest use this activity as its context from creation onwards.
		ForumRequest.setContext(this);
		
		firstNameField = findViewById(ViewIds.firstNameInput);
		lastNameField = findViewById(ViewIds.lastNameInput);
		usernameField = findViewById(ViewIds.usernameInput);
		passwordField = findViewById(ViewIds.passwordInput);
		confirmPasswordField = findViewById(ViewIds.confirmPasswordInput);
		registerButton = findViewById(ViewIds.registerButton);
		attachLink = findViewById(ViewIds.attachLink);
		avatarImage = findViewById(ViewIds.avatarImage);
		formScroll = (ScrollView)findViewById(ViewIds.formScroll);
		formScroll.setVisibility(View.VISIBLE);
		resultLayout = findViewById(ViewIds.resultLayout);
		loginButton = findViewById(ViewIds.loginButton);
		emailField = findViewById(ViewIds.emailInput);
		birthdayField = findViewById(ViewIds.birthdayInput);
		referralField = findViewById(ViewIds.referralInput);
		termsCheckBox = findViewById(ViewIds.termsCheckBox);
		// LinkMovementMethod lets the clickable span in the checkbox text receive taps.
		termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
		termsCheckBox.setLinksClickable(false);
		termsCheckBox.setClickable(false);
		String termsPrefix = getString(StringIds.termsPrefix);
		String termsLinkText = getString(StringIds.termsLinkText);
		String completeString = termsPrefix + new String(decodeBytes(new int[] { 1644494976 }, new int[] { 20 })) + termsLinkText;
		Spannable spannable = new SpannableString(completeString);
		// The link spans run from the end of the prefix to the end of the text, so they cover the
		// joining text and the link text but not the prefix.
		int index = termsPrefix.length();
		int last = spannable.length();
		// Tapping the link opens the terms URL from string resources in whatever app handles
		// ACTION_VIEW.
		spannable.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(StringIds.termsUrl)));
				startActivity(intent);
			}
		}, index, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new UnderlineSpan(), index, last, 0);
		// parseColor throws IllegalArgumentException on text it cannot parse.
		spannable.setSpan(new ForegroundColorSpan(Color.parseColor(new String(decodeBytes(new int[] { 1174237766, -1271687946,
				-627776731, -1432728121, 1101988824, 1907066961, 2122876550 }, new int[] { 1, 16, 4, 6, 19, 5, 5 })))), index, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		termsCheckBox.setText(spannable);
		
		birthdayField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on today's date.
				final Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog datePickerDialog = new DatePickerDialog(RegisterActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// DatePicker months are zero-based, so 1 is added; picking 5 March 2000
						// gives monthOfYear 2, written as year 2000, month 3, day 5 with a
						// separator between them.
						birthdayField.setText(year + new String(decodeBytes(new int[] { 2091048622 }, new int[] { 12 })) + (monthOfYear + 1)
								+ new String(decodeBytes(new int[] { 2091048622 }, new int[] { 12 })) + dayOfMonth);
					}
				}, mYear, mMonth, mDay);
				datePickerDialog.show();
			}
		});

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Token and referrer are refreshed from the launching intent, but only the token
				// is forwarded to LoginActivity.
				Intent intent = getIntent();
				token = intent.getStringExtra(new String(decodeBytes(new int[] { -1969176709, 513888491, -328797623, 1724302345,
						-1586942715, -1665457413, -84227545 }, new int[] { 15, 17, 3, 5, 10, 7, 11 })));
				referrer = intent.getStringExtra(new String(decodeBytes(new int[] { -241749148, 1789671510, 57528397, 1290367366 },
						new int[] { 3, 13, 13, 21 })));
				Intent loginIntent = new Intent(RegisterActivity.this, LoginActivity.class);
				loginIntent.putExtra(new String(decodeBytes(new int[] { -1969176709, 513888491, -328797623, 1724302345,
						-1586942715, -1665457413, -84227545 }, new int[] { 15, 17, 3, 5, 10, 7, 11 })), token);
				startActivity(loginIntent);
			}
		});
		// hides the keyboard and opens the attachment screen to pick a profile image
		attachLink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard of the focused view before leaving for the attachment screen.
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				Intent intent = new Intent(RegisterActivity.this, UploadAttachment.class);
				intent.putExtra(new String(decodeBytes(new int[] { 512208017, -919552965, 245833893, 1114256594 },
						new int[] { 5, 15, 12, 1 })),
						new String(decodeBytes(new int[] { 676631309, 2032872518, 698267652, -1772360393, 845508838, -1094238201,
								-1722664025, 2146122061, 1205759237, -547517316, 1659668289, 1302598650, 898223818, -434664749,
								-965472389, 434535273 }, new int[] { 14, 11, 18, 5, 1, 12, 22, 7, 2, 5, 4, 18, 5, 1, 16,
								18 })));
				intent.putExtra(new String(decodeBytes(new int[] { -1362861624, -2095761729, -760156557, -925217065 }, new int[] { 8,
						4, 5, 14 })), new String(decodeBytes(new int[] { -1537418812, -454926007, -807807568, 908376342, 1972214165,
						-1003246003, -1763806065 }, new int[] { 6, 8, 2, 23, 2, 5, 14 })));
				// Request code 1 is what onActivityResult checks before reading the uploaded
				// image.
				startActivityForResult(intent, 1);
			}
		});

		registerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String firstName = firstNameField.getText().toString();
				String lastName = lastNameField.getText().toString();
				String username = usernameField.getText().toString();
				String password = passwordField.getText().toString();
				String confirmPassword = confirmPasswordField.getText().toString();
				String email = emailField.getText().toString();
				String birthday = birthdayField.getText().toString();
				String referral = referralField.getText().toString();
				// Every field except referral must be non-empty; if any is empty, only the
				// fields-required toast is shown.
				if (!firstName.isEmpty() && !lastName.isEmpty() && !username.isEmpty() && !password.isEmpty()
						&& !confirmPassword.isEmpty() && !email.isEmpty() && !birthday.isEmpty()) {

					// Checks run in a fixed order and stop at the first failure: terms accepted,
					// passwords match, password length, then username length.
					if (!termsCheckBox.isChecked()) {
						Toast.makeText(RegisterActivity.this, getString(StringIds.acceptTermsRequired), Toast.LENGTH_SHORT).show();
					}
					else {
						if (!password.equals(confirmPassword)) {
							Toast.makeText(RegisterActivity.this, getString(StringIds.passwordMismatch), Toast.LENGTH_SHORT).show();
						}
						else if (password.length() < 6) {
							Toast.makeText(RegisterActivity.this, getString(StringIds.passwordTooShort), Toast.LENGTH_SHORT).show();
						}
						else if (password.length() > 26) {
							Toast.makeText(RegisterActivity.this, getString(StringIds.passwordTooLong), Toast.LENGTH_SHORT).show();
						}
						else if (username.length() < 6) {
							Toast.makeText(RegisterActivity.this, getString(StringIds.usernameTooShort), Toast.LENGTH_SHORT).show();
						}
						else if (username.length() > 21) {
							Toast.makeText(RegisterActivity.this, getString(StringIds.usernameTooLong), Toast.LENGTH_SHORT).show();
						}
						else {
							// Receives the typed password; submitRegistration hashes it before it
							// is sent.
							submitRegistration(firstName, lastName, username, password, email, birthday, referral);
						}
					}
				}
				else {
					Toast.makeText(RegisterActivity.this, getString(StringIds.fieldsRequired), Toast.LENGTH_SHORT).show();
				}
			}
		});
		TextView copyrightField = findViewById(ViewIds.footer).findViewById(ViewIds.copyrightText);
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		// Fixed footer text followed by the current year, so the year updates without code
		// changes.
		copyrightField.setText(new String(decodeBytes(new int[] { -16036655, -11331992, -1654445951, -2140102736,
				-1082690748, -96882468, -96444925, -2065400201, 1844845664, -36934299, -1292136166, 1605298154, -413071308,
				425171320, -1665638263, -1626583781, -1841885404, -1727767058, -1702137394, -234331952 }, new int[] {
				18, 17, 2, 9, 12, 1, 17, 12, 12, 8, 23, 9, 6, 7, 9, 14, 16, 19, 14, 20 })) + year);
	}
}
