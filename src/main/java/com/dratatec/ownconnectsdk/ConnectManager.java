/*
 * Client-side session manager for a remote account service: it keeps one shared instance, shared
 * preferences, a local database helper and a table of localized messages, and it posts requests
 * through ForumRequest.postAsync. Each request serialises a one-object JSONArray, XORs it with a
 * fresh 25-character random key, Base64-encodes it, and sends the result together with that key.
 * Replies come back as a JSONArray that is either a single error string or an encoded payload plus
 * its key. That payload decodes to an array whose element 0 is a result code. Outcomes go to the
 * registered listeners, to Toasts, to LoginActivity intents and to static login fields that other
 * code reads.
 */
package com.dratatec.ownconnectsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.DatabaseHelper;
import app.db.ForumRequest;
import app.db.IapCallback;
import app.db.JsonCallback;
import app.db.LoginListener;
import app.db.PlayerNameListener;
import app.db.ReportHandler;
import app.db.ResultCallback;
import app.db.SecondaryListener;
import app.db.StringIds;
import app.db.UserCodeListener;

public class ConnectManager {
    /**
     * Shared singleton, created by init or lazily by getInstance; async callbacks look it up
     * again, so a later init redirects pending responses to the new instance's listeners.
     */
    public static ConnectManager instance;
	/**
	 * Null whenever the instance was built without a Context; login code tests it before reading
	 * stored credentials.
	 */
	public static SharedPreferences prefs;
	/**
	 * Account type taken from element 4 of the login result array; -1 until a login response sets
	 * it.
	 */
	public static int loginType = -1;
	/**
	 * True only after a successful login response; reset to false for the two flagged-account
	 * outcomes.
	 */
	public static boolean loggedIn;
	/**
	 * Id of the last account seen in a login response, -1 before any; a later login with a
	 * different id resets the local database.
	 */
	public static int userId = -1;
    /**
     * Static and shared by all instances; the constructor overwrites it, and getInstance reuses it
     * when no instance exists yet.
     */
    public static Context context;
	/**
	 * Copied from shared preferences after a successful login; it stays as set until the next
	 * successful login replaces it.
	 */
	public static String sessionToken = "";
	/**
	 * Holds the account message (element 5 of the login result, when present) from the most recent
	 * successful login.
	 */
	public static String serverMessage = "";

    LoginListener loginListener;
	PlayerNameListener playerNameListener;
	SecondaryListener secondaryListener;
	private IapCallback iapListener;
	private UserCodeListener userCodeListener;
	private ResultCallback stateListener;
	private ReportHandler reportHandler;
	/**
	 * Maps server message codes to localized strings; filled once by loadMessages and read through
	 * getMessage.
	 */
	Map<String, String> messages = new HashMap<String, String>();
	private DatabaseHelper sessionStorage;
	
    /**
     * Private so that instances come only from init or getInstance. With a null Context the
     * preferences, database helper and messages are skipped, leaving prefs null and the message
     * map empty.
     */
    private ConnectManager(Context context){
        this.context = context;
        // ForumRequest gets the same Context before any request can be posted through it.
        ForumRequest.setContext(context);
        if(context != null){
			prefs = context.getSharedPreferences(decodeBytes(new int[]{-1175493536, 498522656, -563096041, -714413165, 46839289, -1726800825, 1079613890, 1553307564, -1293122835, 924529132},new int[]{23, 6, 4, 3, 17, 22, 2, 22, 23, 11}), Context.MODE_PRIVATE);
			// Local store that loginWithUserCode clears when a different account logs in.
			sessionStorage = new DatabaseHelper(context);
			// Must follow the Context assignment, because loadMessages resolves string resources
			// through getContext().
			loadMessages();
        }else{
        	prefs = null;
        }
    	
    }

    /**
     * Always replaces the current instance, even if one exists; listeners registered on the old
     * instance are not carried over.
     */
    public static void init(Context context){
        instance = new ConnectManager(context);

    }
    /**
     * Rebuilds a string byte by byte: each int is unsigned-shifted right by its paired shift and
     * the cast keeps the low 8 bits. For example 0x1234 >>> 4 gives 0x123, which becomes byte
     * 0x23. Because >>> fills with zeros, negative ints work too. The bytes become a String in the
     * platform default charset. Both arrays must be the same length, or a longer shifts array is
     * ignored and a shorter one throws.
     */
    public static String decodeBytes(int[] values, int[] shifts){
		byte[] bytes = new byte[values.length];
		for(int i = 0; i < values.length; i++){
			bytes[i] = (byte) (values[i] >>> shifts[i]);
		}
		return new String(bytes);
	}
    public static ConnectManager getInstance(){
    	System.out.println("PRINT tes123");
        // If init was never called, this builds the instance from the static context, which may be
        // null; prefs then stays null and no messages are loaded.
        if(instance == null){
            instance = new ConnectManager(context);
        }

        return instance;
    }
 
    /**
     * Returns len distinct characters, each drawn by SecureRandom from codes 48 to 91 inclusive
     * (44 values). Because duplicates are redrawn, len must not exceed 44, or the loop can never
     * finish. Callers here always pass 25.
     */
    public static String randomString(int len) {
        Random random = new SecureRandom();

        StringBuilder result = new StringBuilder();

        for (int i = 0; i < len; i++) {
            // Each character is distinct and taken from the range 48..91
            Character randomChar;
            do {
                // nextInt(44) yields 0..43; adding 48 shifts the range to 48..91.
                randomChar = ((char) (random.nextInt(44) + 48));

            } while(result.indexOf(randomChar.toString()) > -1);

            result.append(randomChar);
        }
        return result.toString();
    }

	/**
	 * Requires a non-null Context, since each entry resolves a string resource through
	 * getContext().
	 */
	private void loadMessages(){
		// Eight keys are built from one decoded prefix plus the digits 1 to 8, and all map to the
		// same numbered-code message.
		for(int i = 1; i<=8; i++){
			messages.put(decodeBytes(new int[]{1436016070},new int[]{18})+i, getContext().getString(StringIds.numberedCodeMessage));
		}
		// The remaining entries pair fixed decoded keys with their own resource strings; a key
		// that repeats would keep only the last value put.
		messages.put(decodeBytes(new int[]{-1298490517, -1083013222, 1709378766, 1333647567, 181670282},new int[]{23, 16, 24, 1, 3}), getContext().getString(StringIds.firstFiveCharCodeMessage));
		messages.put(decodeBytes(new int[]{-1072589306, -1135643983, 1805215146, -1934364174, 840915868},new int[]{10, 8, 8, 15, 24}), getContext().getString(StringIds.secondFiveCharCodeMessage));
		messages.put(decodeBytes(new int[]{374689943, -476649241, 991321410, 904967147, 1545200830},new int[]{20, 19, 12, 7, 15}), getContext().getString(StringIds.thirdFiveCharCodeMessage));
		messages.put(decodeBytes(new int[]{892783311, 1768314635, -304325707, -1315399238},new int[]{9, 24, 21, 15}), getContext().getString(StringIds.firstFourCharCodeMessage));
		messages.put(decodeBytes(new int[]{-183868113, -1103848581, 1079750098, 1905700084},new int[]{8, 15, 5, 19}), getContext().getString(StringIds.secondFourCharCodeMessage));
		messages.put(decodeBytes(new int[]{528459353, 379069139, 215502044, 1812565222},new int[]{4, 20, 1, 6}), getContext().getString(StringIds.thirdFourCharCodeMessage));
		messages.put(decodeBytes(new int[]{-1787861551, 416473065, -754230367, -858683168},new int[]{8, 17, 6, 18}), getContext().getString(StringIds.fourthFourCharCodeMessage));
		messages.put(decodeBytes(new int[]{1306891886, 469160615, 1676819316, 2119355719},new int[]{10, 9, 3, 6}), getContext().getString(StringIds.fifthFourCharCodeMessage));
		messages.put(decodeBytes(new int[]{321737791, 567042698, 14726844, -899534512},new int[]{19, 13, 17, 8}), getContext().getString(StringIds.sixthFourCharCodeMessage));
		messages.put(decodeBytes(new int[]{-1383798317, -864619229, -1742621068, 1284196553, 77820207, 1784833178, 850705353, 1640559697, 1078434629, 1136013478, 1194482607, -1996565081, -1823007977},new int[]{21, 12, 4, 11, 11, 16, 23, 18, 3, 7, 20, 2, 6}), getContext().getString(StringIds.longCodeMessage));
		messages.put(decodeBytes(new int[]{-1975751530, 1216462349, -1153494737, -2143826832, 1422734027, -2040348244, -1319517207, 1703510955, 964602427, 1147713547, -451312520, -1967533038, 1768266352, -1920456738},new int[]{8, 10, 19, 15, 17, 20, 23, 24, 23, 16, 10, 15, 6, 21}), getContext().getString(StringIds.longerCodeMessage));
		messages.put(decodeBytes(new int[]{431275513, 1107355822, 1622500751},new int[]{18, 9, 2}), getContext().getString(StringIds.firstThreeCharCodeMessage));
		messages.put(decodeBytes(new int[]{-474865034, -639594040, 797915610},new int[]{19, 2, 7}), getContext().getString(StringIds.secondThreeCharCodeMessage));
	}

	/**
	 * Reverses encryptPayload. It Base64-decodes the input, turns the bytes into chars with the
	 * default charset, and XORs each char with the key char at position i mod key length. A null
	 * argument returns null. Any failure also yields null, including bad Base64 or an empty key
	 * (modulo by zero). Callers pass the result to new JSONArray, so null there makes that
	 * constructor fail.
	 */
	public static String decryptPayload(String encryptedData, String randomString){

		if (encryptedData == null || randomString == null) {
			return null;
		}

		try {

			byte[] bytes = Base64.decode(encryptedData, Base64.NO_WRAP);

			String decodedBytes = new String(bytes);

			char[] keyArray = randomString.toCharArray();
			char[] encryptedDataArray = decodedBytes.toCharArray();

			int encryptedDataArrayLength = encryptedDataArray.length;
			int keyArrayLength = keyArray.length;

			char[] newChar = new char[encryptedDataArrayLength];

			for (int i = 0; i < encryptedDataArrayLength; i++) {

				// XOR is its own inverse. With data char 65 and key char 48, 65 ^ 48 = 113, and
				// 113 ^ 48 = 65 again; the key repeats every keyArrayLength characters.
				newChar[i] = (char) (encryptedDataArray[i] ^ keyArray[i % keyArrayLength]);

			}

			String newString = new String(newChar);

			return newString;


		} catch (Exception e) {

			return null;

		}
	}

	/**
	 * Reverses encryptPayloadUtf8, which has two Base64 layers. It Base64-decodes the input, XORs
	 * with the repeating key, then Base64-decodes the XOR output once more. It returns null on a
	 * null argument or on any exception, such as the inner text not being valid Base64.
	 */
	public static String decryptPayloadBase64(String encryptedData, String randomString){

		if (encryptedData == null || randomString == null) {
			return null;
		}

		try {

			byte[] bytes = Base64.decode(encryptedData, Base64.NO_WRAP);

			String decodedBytes = new String(bytes);

			char[] keyArray = randomString.toCharArray();
			char[] encryptedDataArray = decodedBytes.toCharArray();

			int encryptedDataArrayLength = encryptedDataArray.length;
			int keyArrayLength = keyArray.length;

			char[] newChar = new char[encryptedDataArrayLength];

			for (int i = 0; i < encryptedDataArrayLength; i++) {

				newChar[i] = (char) (encryptedDataArray[i] ^ keyArray[i % keyArrayLength]);

			}

			String newString = new String(newChar);

			// This second decode undoes the Base64 that was applied before XOR on the sending
			// side; a payload from encryptPayload would normally fail here and return null.
			byte[] newBytes = Base64.decode(newString, Base64.NO_WRAP);

			String finalString = new String(newBytes);

			return finalString;

		} catch (Exception e) {

			return null;

		}
	}

	/**
	 * Single-layer encoder paired with decryptPayload: it XORs each char with the repeating key,
	 * then Base64-encodes the result's default-charset bytes with NO_WRAP, so no line breaks reach
	 * the form field. Null input returns null, and any exception also returns null.
	 */
	public static String encryptPayload(String data, String randomString){

		if (data == null || randomString == null) {
			return null;
		}

		try {

			char[] keyArray = randomString.toCharArray();
			char[] value = data.toCharArray();

			int valueLength = value.length;
			int keyArrayLength = keyArray.length;

			char[] newChar = new char[valueLength];

			for (int i = 0; i < valueLength; i++) {

				newChar[i] = (char) (value[i] ^ keyArray[i % keyArrayLength]);

			}

			String newString = new String(newChar);

			// The XOR output is converted with the default charset, so the receiver must decode
			// with the same charset for the round trip to restore the chars.
			byte[] bytesEncoded = Base64.encode(newString.getBytes(), Base64.NO_WRAP);

			String finalString = new String(bytesEncoded);

			return finalString;


		} catch (Exception e) {

			return null;

		}
	}

	/**
	 * Double-layer encoder paired with decryptPayloadBase64. It takes the data's bytes in the
	 * decoded charset, Base64-encodes them, XORs the Base64 text with the key, then Base64-encodes
	 * that result's bytes. The inner Base64 keeps the XOR input to the Base64 alphabet whatever
	 * the data contains. Unlike encryptPayload, the XOR loop has no try, so an empty key throws
	 * ArithmeticException to the caller.
	 */
	public static String encryptPayloadUtf8(String data, String randomString){

		if (data == null || randomString == null) {
			return null;
		}

		// Copies the data into a separate String before encoding; nothing below depends on the
		// copy being distinct.
		String gotValue = new String(data);

		// If the charset name is rejected, this stays a zero-length array and the encoding
		// continues with no data.
		byte[] gotValueConvertedBytes = new byte[0];

		try {
			gotValueConvertedBytes = gotValue.getBytes(decodeBytes(new int[]{-1125470967, -1441108941, -543075954, -1958440369, -1267691534},new int[]{13, 23, 6, 22, 17}));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String encodeString = Base64.encodeToString(gotValueConvertedBytes, Base64.NO_WRAP);

		char[] keyArray = randomString.toCharArray();
		char[] value = encodeString.toCharArray();

		int valueLength = value.length;
		int keyArrayLength = keyArray.length;

		char[] newChar = new char[valueLength];

		for (int i = 0; i < valueLength; i++) {

			newChar[i] = (char) (value[i] ^ keyArray[i % keyArrayLength]);

		}

		String newString = new String(newChar);

		byte[] gotValueConvertedBytes2 = new byte[0];

		try {
			// The XOR output is converted with the same charset name as the first step.
			gotValueConvertedBytes2 = newString.getBytes(decodeBytes(new int[]{-1125470967, -1441108941, -543075954, -1958440369, -1267691534},new int[]{13, 23, 6, 22, 17}));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String encodeString2 = Base64.encodeToString(gotValueConvertedBytes2, Base64.NO_WRAP);

		return encodeString2;
	}

	/**
	 * Looks up a server code in the message table; an unknown key, or a map left empty by a null
	 * Context, gives an empty string, which callers then show as an empty Toast.
	 */
	public String getMessage(String key){
		if(messages.containsKey(key)){
			return messages.get(key);
		}
		return "";
	}

    public ReportHandler getReportHandler() {
		return reportHandler;
	}

    public Context getContext(){
    	return context;
    }
    
    public ResultCallback getStateListener() {
		return stateListener;
	}

    public LoginListener getLoginListener() {
		return loginListener;
	}

	/**
	 * Asks the server for a user code tied to the given value. The answer goes only to the
	 * UserCodeListener: getUserCodeSuccess with element 1 on code 1, isGetUserCodeFailed with a
	 * message on code 0 or on a bare error reply. Other codes are ignored.
	 */
	public void requestUserCode(String userCode){
		String url = ForumRequest.baseUrl+decodeBytes(new int[]{377413500, -1570389201, 1364502993, -1011142998, 1993110386, -1691524629, 1774950014, -789658015, 1131278386, 2139943717, 375066113, -87317499, -1967626374, 1751987464, 1660310978},new int[]{20, 16, 2, 1, 8, 19, 11, 22, 13, 3, 20, 14, 15, 24, 2});

		JSONArray jsonArray = new JSONArray();
		JSONObject getUserCodeObject = new JSONObject();
		try {
			// The single object is wrapped in an array, so the server receives a one-element JSON
			// array.
			getUserCodeObject.put(decodeBytes(new int[]{-1889135739, 267763961, 758790342, -1301558430, -934501786, 1239769640},new int[]{12, 10, 21, 16, 13, 18}), userCode);
			jsonArray.put(getUserCodeObject);
		}catch(JSONException je){je.printStackTrace();}

		// A new key for each request; it is sent in clear next to the payload so the server can
		// reverse the XOR.
		String generatedStringKey = randomString(25);

		String finalString = encryptPayload(jsonArray.toString(), generatedStringKey);


		// Form field names, paired by index with values: first the encoded payload, then the key.
		String[] keys = {decodeBytes(new int[]{813911386, 485585895, 1985207266, -1955677049},new int[]{5, 22, 6, 16}),decodeBytes(new int[]{359490203},new int[]{13})};
		String[] values = {finalString, generatedStringKey};



		ForumRequest.postAsync(new JsonCallback(){

			@Override
			public void onResponse(JSONArray result) throws JSONException{

				// A one-element reply is a plain error string; otherwise element 0 is the encoded
				// payload and element 1 its key.
				if (result.length() == 1) {

					String errorMessage = result.getString(0);

					// The listener is fetched from the current instance when the reply arrives,
					// not when the request was made.
					if (getInstance().getUserCodeListener() != null) {
						getInstance().getUserCodeListener().isGetUserCodeFailed(errorMessage);
					}

				} else {

					String randomKey = result.getString(1);
					String encryptedValue = result.getString(0);

					// Replies are decoded with the single-layer decoder, unlike the setPlayerName
					// reply.
					String decryptedString = decryptPayload(encryptedValue, randomKey);

					JSONArray callback = new JSONArray(decryptedString);

					int callback_code = callback.getInt(0);

					if (callback_code == 1) {

						String code = callback.getString(1);
						if (getInstance().getUserCodeListener() != null) {
							getInstance().getUserCodeListener().getUserCodeSuccess(code);
						}

					} else if (callback_code == 0) {

						String message = callback.getString(1);
						if (getInstance().getUserCodeListener() != null) {
							getInstance().getUserCodeListener().isGetUserCodeFailed(message);
						}

					}

				}

			}

		}, url, keys, values);
	}

	/**
	 * Reports a status integer for a user code to a separate endpoint. Reply handling matches
	 * requestUserCode, including the same success and failure listener methods.
	 */
	public void requestCodeStatus(String userCode, int status){
		String url = ForumRequest.baseUrl+decodeBytes(new int[]{1032968664, 1093854794, -821126234, -1420678422, 1194855536, -843188844, -1931122903, 779502583, 1375254268, 6703809, 1952462419, -1246566973, 234977881, 1381643851, 1437712558},new int[]{6, 15, 13, 7, 20, 2, 17, 8, 4, 12, 4, 5, 21, 14, 10});

		JSONArray jsonArray = new JSONArray();
		JSONObject getUserCodeObject = new JSONObject();
		try {
			getUserCodeObject.put(decodeBytes(new int[]{-108612070, 945796517, 2128248108, 931302765, -713018694, -836870585},new int[]{4, 23, 14, 5, 7, 14}), userCode);
			// Status is stored as a JSON number, not a string.
			getUserCodeObject.put(decodeBytes(new int[]{-1256089964, 1692934381, -1685758634, 1071441743, 44413604, -409683666},new int[]{4, 24, 2, 9, 7, 7}), status);
			jsonArray.put(getUserCodeObject);
		}catch(JSONException je){je.printStackTrace();}

		String generatedStringKey = randomString(25);

		String finalString = encryptPayload(jsonArray.toString(), generatedStringKey);


		String[] keys = {decodeBytes(new int[]{651057806, -1038289815, -1447212925, 1499819735},new int[]{6, 14, 18, 8}),decodeBytes(new int[]{-1017946497},new int[]{11})};
		String[] values = {finalString, generatedStringKey};



		ForumRequest.postAsync(new JsonCallback(){

			@Override
			public void onResponse(JSONArray result) throws JSONException{

				if (result.length() == 1) {

					String errorMessage = result.getString(0);

					if (getInstance().getUserCodeListener() != null) {
						getInstance().getUserCodeListener().isGetUserCodeFailed(errorMessage);
					}

				} else {

					String randomKey = result.getString(1);
					String encryptedValue = result.getString(0);

					String decryptedString = decryptPayload(encryptedValue, randomKey);

					JSONArray callback = new JSONArray(decryptedString);

					int callback_code = callback.getInt(0);

					if (callback_code == 1) {

						String code = callback.getString(1);
						if (getInstance().getUserCodeListener() != null) {
							getInstance().getUserCodeListener().getUserCodeSuccess(code);
						}

					} else if (callback_code == 0) {

						String message = callback.getString(1);
						if (getInstance().getUserCodeListener() != null) {
							getInstance().getUserCodeListener().isGetUserCodeFailed(message);
						}

					}

				}

			}

		}, url, keys, values);
	}

	public UserCodeListener getUserCodeListener() {
		return userCodeListener;
	}

	/**
	 * Either logs in with stored credentials or checks a user code. The login path needs both
	 * decoded preference strings to exist and sends them with the username, user code and stored
	 * login source. Otherwise an empty user code opens LoginActivity directly, and a given code is
	 * checked on the server first. Every branch reports through listeners, Toasts or a
	 * LoginActivity intent, not through a return value.
	 */
	public void loginWithUserCode(String username, String password, String userCode, boolean isLoginForm) {

		System.out.println("PRINT LOGIN USERCODE "+userCode);

		// Prefs is tested first, so the reads below, including the session-token read after a
		// successful login, never see a null prefs in this branch.
		if(prefs != null && prefs.getString(decodeBytes(new int[]{1327617974, 1784913295, -1933653314, -1141865578, -1941775250, -1809367869, 1370338622, 426975426},new int[]{10, 11, 21, 3, 9, 1, 10, 22}), null) != null && prefs.getString(decodeBytes(new int[]{467229702, 1321457247, -353946348, -1554194686, -1407782976, 1100061675, -1907882434, 1693367961},new int[]{6, 17, 12, 14, 9, 6, 21, 24}), null) != null){

			System.out.println("PRINT SP "+prefs.getString("username", null)+" , "+"***"+" , "+prefs.getInt("loginFrom", -1));

			String url = ForumRequest.baseUrl+decodeBytes(new int[]{182139492, -1213773201, -2074030147, 160560548, -628527475, 1120633963, -588531103, 2059603647, -832427213, 2095818613, 886683339, -2132423075, -804221435, 932290603, 1884233572},new int[]{14, 23, 9, 2, 8, 14, 7, 11, 16, 17, 4, 13, 5, 10, 24});

			JSONArray jsonArray = new JSONArray();
			JSONObject loginObject = new JSONObject();

			// Stays -1 unless a login source was stored earlier; that value is sent and later
			// written back after a successful login.
			int lf = -1;

			if(prefs != null && prefs.contains(decodeBytes(new int[]{483771237, -1250782344, 1507198172, -643518673, 232077994, -2037569330, -1022070267, 295726947, -2085188622},new int[]{3, 3, 22, 18, 21, 17, 8, 8, 15}))){
				lf = prefs.getInt(decodeBytes(new int[]{483771237, -1250782344, 1507198172, -643518673, 232077994, -2037569330, -1022070267, 295726947, -2085188622},new int[]{3, 3, 22, 18, 21, 17, 8, 8, 15}), -1);
			}

			try {
				loginObject.put(decodeBytes(new int[]{483771237, -1250782344, 1507198172, -643518673, 232077994, -2037569330, -1022070267, 295726947, -2085188622},new int[]{3, 3, 22, 18, 21, 17, 8, 8, 15}), lf);
				loginObject.put(decodeBytes(new int[]{1327617974, 1784913295, -1933653314, -1141865578, -1941775250, -1809367869, 1370338622, 426975426},new int[]{10, 11, 21, 3, 9, 1, 10, 22}), prefs.getString(decodeBytes(new int[]{1327617974, 1784913295, -1933653314, -1141865578, -1941775250, -1809367869, 1370338622, 426975426},new int[]{10, 11, 21, 3, 9, 1, 10, 22}), null));
				loginObject.put(decodeBytes(new int[]{467229702, 1321457247, -353946348, -1554194686, -1407782976, 1100061675, -1907882434, 1693367961},new int[]{6, 17, 12, 14, 9, 6, 21, 24}), prefs.getString(decodeBytes(new int[]{467229702, 1321457247, -353946348, -1554194686, -1407782976, 1100061675, -1907882434, 1693367961},new int[]{6, 17, 12, 14, 9, 6, 21, 24}), null));

				loginObject.put(decodeBytes(new int[]{-1889135739, 267763961, 758790342, -1301558430, -934501786, 1239769640},new int[]{12, 10, 21, 16, 13, 18}), username);
				loginObject.put(decodeBytes(new int[]{-637372936, -1177366941, 1663921794, -712221541, 578044680, 1874108551, 2509880, 1920501333},new int[]{8, 23, 19, 6, 8, 24, 12, 4}), userCode);

				// A constant 1 is sent with every login request, and the user-code check sends the
				// same key and value.
				loginObject.put(decodeBytes(new int[]{496400518, -285109198, -826823790, 482491536, -481358725, -137762770, -429362718},new int[]{22, 10, 3, 22, 19, 13, 13}), 1);

				jsonArray.put(loginObject);


			}catch(JSONException je){je.printStackTrace();}

			String generatedStringKey = randomString(25);

			String finalString = encryptPayload(jsonArray.toString(), generatedStringKey);


			String[] keys = {decodeBytes(new int[]{813911386, 485585895, 1985207266, -1955677049},new int[]{5, 22, 6, 16}),decodeBytes(new int[]{359490203},new int[]{13})};
			String[] values = {finalString, generatedStringKey};
			// Copied to a final local so the anonymous callback can store it when the login
			// succeeds.
			final int lfOut = lf;

			ForumRequest.postAsync(new JsonCallback(){

				@Override
				public void onResponse(JSONArray result) throws JSONException{

					if (result.length() == 1) {

						String errorMessage = result.getString(0);

						if (getInstance().getLoginListener() != null) {
							getInstance().getLoginListener().isLoginFailed(errorMessage);
						}

					} else {

						String randomKey = result.getString(1);
						String encryptedValue = result.getString(0);

						String decryptedString = decryptPayload(encryptedValue, randomKey);

						JSONArray callback = new JSONArray(decryptedString);

						int callback_code = callback.getInt(0);

						Intent intent = null;
						// Code 1 carries a nested array; code 0 carries a message; any other code
						// returns below without starting an activity.
						if (callback_code == 1) {

							JSONArray jsonArray = callback.getJSONArray(1);

							// Two decoded status markers in element 5 divert to the
							// blocked-account path; the length check of 6 guards the get(5) calls.
							if(jsonArray.length() >= 6 && (jsonArray.get(5).equals(decodeBytes(new int[]{321842527, -1044166133, -1038805279, -1557974113},new int[]{19, 11, 4, 20})) || jsonArray.get(5).equals(decodeBytes(new int[]{-1289121108, -1216965970, -304462505, 279124156},new int[]{19, 12, 21, 7})))){
								loginType = jsonArray.getInt(4);
								// Looks up the Toast text for the marker; an unmapped marker gives
								// an empty Toast.
								String warnMessage = getMessage(jsonArray.getString(5));
								if(jsonArray.get(5).equals(decodeBytes(new int[]{321842527, -1044166133, -1038805279, -1557974113},new int[]{19, 11, 4, 20}))){
									String userIdText = jsonArray.getString(1);
									// The account id and login type are still recorded, but the
									// session is marked as not logged in.
									loggedIn = false;
									userId = Integer.parseInt(userIdText);
									if (getInstance().getLoginListener() != null) {
										getInstance().getLoginListener().isLoginNotActivated(jsonArray);
									}
								}else if(jsonArray.get(5).equals(decodeBytes(new int[]{-1289121108, -1216965970, -304462505, 279124156},new int[]{19, 12, 21, 7}))){
									String userIdText = jsonArray.getString(1);
									loggedIn = false;
									userId = Integer.parseInt(userIdText);
									if (getInstance().getLoginListener() != null) {
										getInstance().getLoginListener().isLoginBanned(jsonArray);
									}
								}
								Toast.makeText(context, warnMessage, Toast.LENGTH_SHORT).show();
								// Sends the user back to LoginActivity with the entered
								// credentials and user code so the form can be refilled.
								intent = new Intent(context, LoginActivity.class);
								intent.putExtra(decodeBytes(new int[]{1098366112, 1779894906, 1238081360, 77709828, -191470297, -210097350, -890557919},new int[]{24, 21, 24, 4, 17, 11, 13}),username);
								intent.putExtra(decodeBytes(new int[]{1352341311, 1678385541, 1320906417, 1738883142},new int[]{14, 2, 8, 24}),password);
								intent.putExtra(decodeBytes(new int[]{982787101, -103955685, -1923723025, -1338454811, 1309729864, -831064363, 1792608276, -946449900},new int[]{23, 18, 12, 1, 14, 12, 14, 12}),userCode);
							}else{
								String userName = jsonArray.getString(0);
								String userIdText = jsonArray.getString(1);
								// Defaults to the decoded default text; element 5 replaces it only
								// when the result has at least six entries.
								String accountMessage = decodeBytes(new int[]{},new int[]{});
								if(jsonArray.length() >= 6) {
									accountMessage = jsonArray.getString(5);
								}


								// Compares with the id left from the previous login. The default
								// of -1 skips the reset on the first login, and a different
								// account clears local data before the new session is stored.
								if(userId > 0 && Integer.parseInt(userIdText) != userId){
									sessionStorage.resetDatabase();
								}
								if(prefs != null){
									// Writes the confirmed account to preferences: the login
									// source sent, the id and name returned, and the current
									// stored value of two more entries read back and written
									// unchanged.
									SharedPreferences.Editor editor = prefs.edit();
									if(editor != null){

										editor.putInt(decodeBytes(new int[]{483771237, -1250782344, 1507198172, -643518673, 232077994, -2037569330, -1022070267, 295726947, -2085188622},new int[]{3, 3, 22, 18, 21, 17, 8, 8, 15}), lfOut);
										editor.putString(decodeBytes(new int[]{-845043865, 704210003, 1429386588, -509276576, -501852777, -592899640},new int[]{10, 8, 4, 5, 12, 2}), userIdText);
										editor.putString(decodeBytes(new int[]{-407671105, 1636541601, 980263876, 818775729},new int[]{8, 24, 13, 23}), userName);
										editor.putString(decodeBytes(new int[]{-303591702, -1688889542, -1188565828, -17720138, 1851653253, 383780230, 250066622, -1296137914},new int[]{1, 4, 5, 6, 24, 2, 7, 23}), prefs.getString(decodeBytes(new int[]{-303591702, -1688889542, -1188565828, -17720138, 1851653253, 383780230, 250066622, -1296137914},new int[]{1, 4, 5, 6, 24, 2, 7, 23}), null));
										editor.putString(decodeBytes(new int[]{2122433131, 1931633037, -1946280741, 1677315887, -555256413, -1172344835, -2123307999, 1925741513},new int[]{10, 8, 6, 10, 12, 8, 9, 17}), prefs.getString(decodeBytes(new int[]{2122433131, 1931633037, -1946280741, 1677315887, -555256413, -1172344835, -2123307999, 1925741513},new int[]{10, 8, 6, 10, 12, 8, 9, 17}), null));
										// apply writes to disk in the background, but the
										// in-memory values are updated at once, so the prefs read
										// of the session token below sees this commit.
										editor.apply();
									}
								}

								loginType = jsonArray.getInt(4);
								loggedIn = true;
								// parseInt throws NumberFormatException if element 1 is not
								// numeric, and the rest of the success handling, including the
								// listener call, is then skipped.
								userId = Integer.parseInt(userIdText);
								sessionToken = prefs.getString(decodeBytes(new int[]{-303591702, -1688889542, -1188565828, -17720138, 1851653253, 383780230, 250066622, -1296137914},new int[]{1, 4, 5, 6, 24, 2, 7, 23}), decodeBytes(new int[]{},new int[]{}));
								serverMessage = accountMessage;
								if (getInstance().getLoginListener() != null) {
									getInstance().getLoginListener().isLoginSuccess(jsonArray);
								}
								// The Toast text comes from a fixed message key, so its wording is
								// controlled by loadMessages.
								String logSuccessMessage = getInstance().getMessage(decodeBytes(new int[]{-1392286655, -554944587, -2133937604, -1563223140, 409874829, 389613095, 57004608, 1555120349, -1051823291, 716368651, -1568962755, -1259920415, 548246906},new int[]{11, 7, 17, 17, 16, 4, 16, 22, 3, 3, 4, 23, 13}));
								Toast.makeText(context, logSuccessMessage, Toast.LENGTH_SHORT).show();
								// When the call did not come from the login form, success ends
								// here with no activity started.
								if(!isLoginForm){
									return;
								}
								intent = new Intent(context, LoginActivity.class);
								intent.putExtra(decodeBytes(new int[]{1678868503, -1413765034, 1171340434, -737261308, 711805293, 1951663286, 1087787602},new int[]{20, 7, 1, 3, 5, 20, 14}),username);
								intent.putExtra(decodeBytes(new int[]{1641002504, -1508521094, -1593303843, 35246167},new int[]{7, 20, 1, 14}),password);
								// The boolean extra is true on success and false when no user code
								// is sent; LoginActivity receives it in both cases.
								intent.putExtra(decodeBytes(new int[]{773760449, -582017699, 393667449, 1975293275, -1004698024, 1825525736, -1945764936, -1074937193, -2014279712, 249677244, 1841825961, 1680980608, -2045564606, -656115428, -169809453},new int[]{21, 22, 12, 15, 10, 8, 3, 13, 9, 2, 21, 10, 11, 22, 2}),true);
								intent.putExtra(decodeBytes(new int[]{-1579910205, 473920440, -465384517, 1634643551, 1131819965, -143795246, -218143509, -1919498181},new int[]{18, 8, 9, 5, 24, 6, 8, 18}),accountMessage);
								intent.putExtra(decodeBytes(new int[]{-288464639, 820992628, -694582069, 973939192, -756889642, 1755829846, 462761066, 504978375, -1499043145, -356476861, -490871731, -421607601, -828051247, 1560321882},new int[]{13, 17, 20, 23, 9, 24, 14, 6, 15, 6, 10, 17, 21, 22}),decodeBytes(new int[]{1411072749, -113390423, -1872829304, 2078005776, -1737286345, -1174628349, -2033300174, 272026796},new int[]{8, 5, 9, 6, 22, 23, 5, 12}));
							}

						} else if (callback_code == 0) {

							String message = callback.getString(1);

							if (getInstance().getLoginListener() != null) {
								getInstance().getLoginListener().isLoginFailed(message);
							}

							// A third reply element, when present, is shown in preference to the
							// looked-up message for the code in element 1.
							String returnResult = callback.length() > 2 ? callback.getString(2) : getInstance().getMessage(message);

							Toast.makeText(context, returnResult, Toast.LENGTH_SHORT).show();
							intent = new Intent(context, LoginActivity.class);
							intent.putExtra(decodeBytes(new int[]{1098366112, 1779894906, 1238081360, 77709828, -191470297, -210097350, -890557919},new int[]{24, 21, 24, 4, 17, 11, 13}),username);
							intent.putExtra(decodeBytes(new int[]{1352341311, 1678385541, 1320906417, 1738883142},new int[]{14, 2, 8, 24}),password);
							intent.putExtra(decodeBytes(new int[]{982787101, -103955685, -1923723025, -1338454811, 1309729864, -831064363, 1792608276, -946449900},new int[]{23, 18, 12, 1, 14, 12, 14, 12}),userCode);
						} else {
							return;
						}

						// Reached with a non-null intent on every path that does not return early,
						// including both blocked-account outcomes.
						context.startActivity(intent);

					}

				}

			}, url, keys, values);

		}else{

			System.out.println("PRINT SP KOSONG ");

			// With no user code (null or equal to the decoded default) there is nothing to check,
			// so LoginActivity opens at once with the boolean extra false.
			if(userCode == null || userCode.equals(decodeBytes(new int[]{},new int[]{}))){
				if(context != null){

					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra(decodeBytes(new int[]{1678868503, -1413765034, 1171340434, -737261308, 711805293, 1951663286, 1087787602},new int[]{20, 7, 1, 3, 5, 20, 14}),username);
					intent.putExtra(decodeBytes(new int[]{1724755329, -1048175907, 785648861, 753594563},new int[]{20, 12, 1, 21}),password);
					intent.putExtra(decodeBytes(new int[]{788016007, -2043759978, -1506273559, -1144725905, 467753031, -1483358751, -596740296, -1916242519, 788308478, 1869559204, -736661813, 2015074112, -135345414, 619588726, 977324316},new int[]{3, 13, 4, 6, 6, 23, 8, 21, 7, 24, 8, 14, 9, 5, 23}),false);
					intent.putExtra(decodeBytes(new int[]{-1298949207, 723558862, 490098843, 365621711, -1060993053, -1128679683, -43718064, -552233544},new int[]{3, 2, 12, 18, 9, 4, 16, 10}),userCode);
					context.startActivity(intent);

				}else{
					// Without a Context no activity can start, so the failure goes to the login
					// listener with a fixed decoded message.
					String errorMessage = decodeBytes(new int[]{-266941592, -1647399454, -1350737210, -778926519},new int[]{9, 2, 1, 19});
					if(getInstance().getLoginListener() != null){
						getInstance().getLoginListener().isLoginFailed(errorMessage);
					}
				}
			}else{
				// Checks the user code with the server before any login, using a different
				// endpoint and different form field names from the stored-credential login.
				String url = ForumRequest.baseUrl+decodeBytes(new int[]{1361326874, -1273055536, 213107086, 586881951, 1800770525, -1722475633, 121036755, -1213419911, 166249363, -7185786, -1209143730, -1608967051, -281267567, 1021578845, -955647970, -909949085, 822451651},new int[]{3, 1, 21, 11, 24, 18, 20, 13, 3, 1, 23, 14, 7, 1, 20, 11, 2});

				JSONArray jsonArray = new JSONArray();
				JSONObject checkUserCodeObject = new JSONObject();
				try {
					checkUserCodeObject.put(decodeBytes(new int[]{1481548223, -1091398777, -1858801817, -1609306758, 848486285, -62416194},new int[]{22, 3, 15, 5, 23, 12}), username);
					checkUserCodeObject.put(decodeBytes(new int[]{-1298949207, 723558862, 490098843, 365621711, -1060993053, -1128679683, -43718064, -552233544},new int[]{3, 2, 12, 18, 9, 4, 16, 10}), userCode);
					checkUserCodeObject.put(decodeBytes(new int[]{496400518, -285109198, -826823790, 482491536, -481358725, -137762770, -429362718},new int[]{22, 10, 3, 22, 19, 13, 13}), 1);

					jsonArray.put(checkUserCodeObject);
				}catch(JSONException je){je.printStackTrace();}

				String generatedStringKey = randomString(25);

				String finalString = encryptPayload(jsonArray.toString(), generatedStringKey);


				String[] keys = {decodeBytes(new int[]{-212359481, -2098834382, -1211331291, 1347872923},new int[]{19, 17, 23, 12}),decodeBytes(new int[]{1158245271},new int[]{8})};
				String[] values = {finalString, generatedStringKey};



				ForumRequest.postAsync(new JsonCallback(){

					@Override
					public void onResponse(JSONArray result) throws JSONException{

						if (result.length() == 1) {

							String errorMessage = result.getString(0);

							if (getInstance().getUserCodeListener() != null) {
								// Transport errors from this check use isCheckUserCodeFailed, not
								// the login failure callback.
								getInstance().getUserCodeListener().isCheckUserCodeFailed(errorMessage);
							}

						} else {

							String randomKey = result.getString(1);
							String encryptedValue = result.getString(0);

							String decryptedString = decryptPayload(encryptedValue, randomKey);

							JSONArray callback = new JSONArray(decryptedString);

							System.out.println("PRINT checkUserCode "+callback.toString());

							int callback_code = callback.getInt(0);

							Intent intent = null;
							if (callback_code == 1) {

								String string = callback.getString(1);

								if (context != null) {

									// Element 1 picks the LoginActivity mode: one marker sets the
									// boolean extra true, the other sets it false, and any other
									// value starts nothing.
									if(string.equals(decodeBytes(new int[]{1663579903, 854250280, 1969578832, 268900763},new int[]{19, 17, 8, 7}))) {
										intent = new Intent(context, LoginActivity.class);
										intent.putExtra(decodeBytes(new int[]{1678868503, -1413765034, 1171340434, -737261308, 711805293, 1951663286, 1087787602},new int[]{20, 7, 1, 3, 5, 20, 14}),username);
										intent.putExtra(decodeBytes(new int[]{1724755329, -1048175907, 785648861, 753594563},new int[]{20, 12, 1, 21}),password);
										intent.putExtra(decodeBytes(new int[]{788016007, -2043759978, -1506273559, -1144725905, 467753031, -1483358751, -596740296, -1916242519, 788308478, 1869559204, -736661813, 2015074112, -135345414, 619588726, 977324316},new int[]{3, 13, 4, 6, 6, 23, 8, 21, 7, 24, 8, 14, 9, 5, 23}),true);
										intent.putExtra(decodeBytes(new int[]{-1298949207, 723558862, 490098843, 365621711, -1060993053, -1128679683, -43718064, -552233544},new int[]{3, 2, 12, 18, 9, 4, 16, 10}),userCode);
										context.startActivity(intent);
									}else if(string.equals(decodeBytes(new int[]{-2081639854, -1554448938, 394748686, 662521449},new int[]{13, 2, 8, 1}))){
										intent = new Intent(context, LoginActivity.class);
										intent.putExtra(decodeBytes(new int[]{1678868503, -1413765034, 1171340434, -737261308, 711805293, 1951663286, 1087787602},new int[]{20, 7, 1, 3, 5, 20, 14}),username);
										intent.putExtra(decodeBytes(new int[]{1724755329, -1048175907, 785648861, 753594563},new int[]{20, 12, 1, 21}),password);
										intent.putExtra(decodeBytes(new int[]{788016007, -2043759978, -1506273559, -1144725905, 467753031, -1483358751, -596740296, -1916242519, 788308478, 1869559204, -736661813, 2015074112, -135345414, 619588726, 977324316},new int[]{3, 13, 4, 6, 6, 23, 8, 21, 7, 24, 8, 14, 9, 5, 23}),false);
										intent.putExtra(decodeBytes(new int[]{-1298949207, 723558862, 490098843, 365621711, -1060993053, -1128679683, -43718064, -552233544},new int[]{3, 2, 12, 18, 9, 4, 16, 10}),userCode);
										context.startActivity(intent);
									}
								}else{
									// Uses the same fixed message as the earlier null-Context
									// case, but reports it to the login listener even though this
									// is a check reply.
									String errorMessage = decodeBytes(new int[]{-266941592, -1647399454, -1350737210, -778926519},new int[]{9, 2, 1, 19});
									if(getInstance().getLoginListener() != null){
										getInstance().getLoginListener().isLoginFailed(errorMessage);
									}
								}

							} else if (callback_code == 0) {

								String message = callback.getString(1);

								// Only the table lookup is shown here; unlike the login path, a
								// third reply element is not used.
								String returnResult = getInstance().getMessage(message);

								Toast.makeText(context, returnResult, Toast.LENGTH_SHORT).show();
								if (getInstance().getUserCodeListener() != null) {
									getInstance().getUserCodeListener().isCheckUserCodeFailed(message);
								}

							}

						}

					}

				}, url, keys, values);
			}

		}


	}

	/**
	 * Forwards a store purchase (receipt, signature, product, price and order details) to the
	 * server using the double-layer encoding. The reply goes to the IapCallback. Because
	 * iapListener is used without a null check, setIapListener must be called before the reply
	 * arrives.
	 */
	public void sendIapPurchase(String jsonOrderReceipt, String googleSignature, String productId, String Currency, String Price, int quantity, String OrderId, String idServer){

		String url = ForumRequest.baseUrl + decodeBytes(new int[]{1282634746, -324104702, -766256231, 1009459269, 518601392, 518209796, 155847434, -1952240087, 802661253, -2004662385, 1046218179},new int[]{8, 21, 6, 11, 13, 8, 13, 22, 3, 11, 14});

		JSONArray jsonArray = new JSONArray();
		JSONObject sendIapObject = new JSONObject();
		try {
			// The product id is stored under the same decoded key that requestUserCode uses for
			// its user-code field.
			sendIapObject.put(decodeBytes(new int[]{-1889135739, 267763961, 758790342, -1301558430, -934501786, 1239769640},new int[]{12, 10, 21, 16, 13, 18}), productId);
			sendIapObject.put(decodeBytes(new int[]{887290034, 1265188361, -1349969562, -662908153, -1797598902, -1648877744},new int[]{23, 19, 6, 9, 9, 15}), Currency);
			sendIapObject.put(decodeBytes(new int[]{1709913277, -18291222, 147456015, -1780620069},new int[]{7, 17, 17, 1}), Price);
			// Quantity is put as a JSON number; the other fields are strings.
			sendIapObject.put(decodeBytes(new int[]{-282688197, -190740841, -1791425963, 179558304, -351657985},new int[]{12, 10, 15, 15, 19}), quantity);
			sendIapObject.put(decodeBytes(new int[]{70378892, -48879147, -963058236, -1755004188, -1289014183, 923239854, 1956038618, -1470596852},new int[]{2, 2, 9, 1, 19, 23, 9, 8}), OrderId);
			sendIapObject.put(decodeBytes(new int[]{-1305217627, 629897708, 1500176128, -1311119406, -709782487, -1494549716, 1675417771, 1995790040, 910398706, 489227053},new int[]{15, 11, 9, 14, 18, 3, 24, 20, 20, 3}), idServer);
			sendIapObject.put(decodeBytes(new int[]{925669665, -1016720963, -805878493, 1448989450},new int[]{13, 12, 12, 3}), jsonOrderReceipt);
			sendIapObject.put(decodeBytes(new int[]{-1386099712, -526860892, 217274481, 596276082, -856850749, 795296111, -1423030443, 1918243399, -1248571130},new int[]{10, 2, 21, 3, 1, 12, 4, 24, 18}), googleSignature);

			jsonArray.put(sendIapObject);
		}catch(JSONException je){je.printStackTrace();}

		String generatedStringKey = randomString(25);

		// This encoding must match the server's decoder; the reply is read below with the
		// single-layer decryptPayload.
		String finalString = encryptPayloadUtf8(jsonArray.toString(), generatedStringKey);




		String[] keys = {decodeBytes(new int[]{813911386, 485585895, 1985207266, -1955677049},new int[]{5, 22, 6, 16}),decodeBytes(new int[]{359490203},new int[]{13})};
		String[] values = {finalString, generatedStringKey};

		ForumRequest.postAsync(new JsonCallback(){

			@Override
			public void onResponse(JSONArray result) throws JSONException{

				if (result.length() == 1) {

					String errorMessage = result.getString(0);

					// Called on the current instance's iapListener, so a replacement made by a
					// later init needs its own listener.
					getInstance().iapListener.isSendIAPFailed(errorMessage);

				} else {

					String randomKey = result.getString(1);
					String encryptedValue = result.getString(0);

					String decryptedString = decryptPayload(encryptedValue, randomKey);

					JSONArray callback = new JSONArray(decryptedString);

					int callback_code = callback.getInt(0);

					if (callback_code == 1) {

						// On success the whole decoded array, result code included, is passed on.
						getInstance().iapListener.isSendIAPSuccess(callback);

					} else if (callback_code == 0) {

						String message = callback.getString(1);
						getInstance().iapListener.isSendIAPFailed(message);

					}

				}

			}

		}, url, keys, values);

	}

	public void setIapListener(IapCallback listener){
		iapListener = listener;
	}

	public void setLoginListener(LoginListener listener) {
		loginListener = listener;
	}

	public void setPlayerNameListener(PlayerNameListener listener) {
		playerNameListener = listener;
	}

	public void setSecondaryListener(SecondaryListener listener) {
		secondaryListener = listener;
	}

	/**
	 * Submits a player name with an expected name and a placeholder value. The reply goes to the
	 * UserCodeListener's set-player-name callbacks, not to the player-name listener field.
	 * Failures carry a message and an extra string argument.
	 */
	public void setPlayerName(String name, String expectedName, String placeholder){

		String url = ForumRequest.baseUrl+decodeBytes(new int[]{-340929004, 1159207978, -431421019, -454401777, -585164148, -1503726775, -899767880, 10168726, -2070518255, 396748040, -1467693477, 768221863, -1032426276, 1635896725, 1265456476, -1398104461, -1755676501, -2070477053, 1672751111, -838698994},new int[]{10, 6, 20, 8, 22, 20, 9, 14, 4, 10, 4, 18, 19, 24, 19, 21, 23, 4, 15, 21});

		JSONArray jsonArray = new JSONArray();
		JSONObject sendIapObject = new JSONObject();
		try {
			sendIapObject.put(decodeBytes(new int[]{-868451361, -1674483389, 1762143996, -848100743, -2073867574, -1756224269},new int[]{21, 22, 24, 21, 1, 1}), name);
			sendIapObject.put(decodeBytes(new int[]{-552118024, -1415530696, -1637262646, -32909877, 922041478, 1250654724, -644847382, 338469204},new int[]{12, 4, 1, 2, 1, 11, 18, 13}), expectedName);
			sendIapObject.put(decodeBytes(new int[]{-820120702, 1529721288, -445771000, 1498717801, 222712182, -1742499582, 1571406890, 892383473, -795128916, -1535749310},new int[]{3, 22, 3, 6, 12, 11, 13, 15, 14, 12}), placeholder);

			jsonArray.put(sendIapObject);
		}catch(JSONException je){je.printStackTrace();}

		String generatedStringKey = randomString(25);

		// Sent with the double-layer encoding, and the reply is read with the matching
		// double-layer decoder.
		String finalString = encryptPayloadUtf8(jsonArray.toString(), generatedStringKey);


		String[] keys = {decodeBytes(new int[]{-1766880900, 1941070329, 82246011, 393085814},new int[]{20, 24, 12, 3}),decodeBytes(new int[]{918163612},new int[]{20})};
		String[] values = {finalString, generatedStringKey};

		ForumRequest.postAsync(new JsonCallback(){

			@Override
			public void onResponse(JSONArray result) throws JSONException{

				if (result.length() == 1) {

					String errorMessage = result.getString(0);

					if (getInstance().getUserCodeListener() != null) {
						// A transport-level error has no extra argument, so the decoded default
						// text is passed as the second parameter.
						getInstance().getUserCodeListener().isSetPlayerNameFailed(errorMessage, decodeBytes(new int[]{},new int[]{}));
					}

				} else {

					String randomKey = result.getString(1);
					String encryptedValue = result.getString(0);

					// The only reply here decoded with two Base64 layers, so the server must send
					// this endpoint's reply in that form.
					String decryptedString = decryptPayloadBase64(encryptedValue, randomKey);

					JSONArray callback = new JSONArray(decryptedString);

					int callback_code = callback.getInt(0);

					if (callback_code == 1) {

						if (getInstance().getUserCodeListener() != null) {
							getInstance().getUserCodeListener().isSetPlayerNameSuccess(callback);
						}

					} else if (callback_code == 0) {

						String message = callback.getString(1);

						String carryArg = decodeBytes(new int[]{},new int[]{});
						// An optional third element carries extra detail for the failure callback;
						// shorter replies keep the default.
						if(callback.length() > 2) {
							carryArg = callback.getString(2);
						}

						if (getInstance().getUserCodeListener() != null) {
							getInstance().getUserCodeListener().isSetPlayerNameFailed(message, carryArg);
						}

					}

				}

			}

		}, url, keys, values);

	}

	/**
	 * Shared by the user-code, code-status, check-code and player-name replies; without it those
	 * outcomes are dropped.
	 */
	public void setUserCodeListener(UserCodeListener listener) {
		userCodeListener = listener;
	}

}
