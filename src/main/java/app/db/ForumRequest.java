/*
 * Sends encoded key/value requests and parses each response body as a JSON array, in three ways:
 * postAndParse blocks its caller while a worker thread runs the request, postWithDialog runs an
 * AsyncTask from appContext's UI thread behind a progress dialog, and postAsync runs the same task
 * with no dialog. Each builds its body with encodeParams and picks a plain or HTTPS connection by
 * testing baseUrl. HTTPS requests whose baseUrl contains primaryHost or secondaryHost trust only
 * certificatePem, which fetchCertificate downloads when it is empty and which all calls share.
 * Failures are printed, may notify the ConnectManager state listener, and usually end in an empty
 * array.
 */
package app.db;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;

public class ForumRequest {

	/**
	 * Only read in substring tests. It decides the plain or HTTPS branch, whether the certificate
	 * is pinned, and which certificate URL is used. The connection itself always goes to the url
	 * passed to each method. Because the field is public and mutable, changing it between calls
	 * changes these choices for every later request.
	 */
	public static String baseUrl = "https://api.example/forum/sdk/";

    /**
     * Decoded once when the class loads. baseUrl is tested against this host before secondaryHost,
     * both in the pinning check and in fetchCertificate. If baseUrl contains both host strings,
     * the primary certificate URL wins.
     */
    public static String primaryHost = new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{2086828775,-1605690915,-614110023,-1492544031,901734294,-1532619618,777969218,828115364,-1312671234,-1569861412,782380537,-969838812,1291401944,216245807},new int[]{17,7,2,11,24,13,24,24,19,2,24,21,22,22}));
    /**
     * Any HTTPS request whose baseUrl contains this string is pinned as well. In that case
     * fetchCertificate downloads the certificate from a separate URL.
     */
    public static String secondaryHost = new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{-1818690289,2099224966,1456608358,1432009913,34369803,-1329359871,801220909,-1775323455,759643337,1354957971,985896831,-183736059,506722040,715667533},new int[]{15,3,1,2,14,12,11,16,13,12,7,14,16,8}));

	/**
	 * PEM text of the one certificate trusted for both hosts, shared by all three request styles.
	 * While isEmpty() is true, the next pinned request calls fetchCertificate. Once the field is
	 * non-empty it is reused without refetching until setCertificate replaces it.
	 */
	private static String certificatePem = new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{},new int[]{}));

	/**
	 * Written only by postAndParse; the AsyncTask-based methods leave it alone. Each call assigns
	 * a new array rather than changing the old one, so a caller holding an earlier result keeps
	 * that earlier object.
	 */
	static JSONArray lastResult = new JSONArray();
	/**
	 * Set through setContext. postWithDialog casts it to Activity for runOnUiThread, isFinishing
	 * and the dialog, so it must hold an Activity before that method is called. When it is null,
	 * postWithDialog reports an error instead of sending anything.
	 */
	static Context appContext = null;

	/**
	 * Stores the given PEM text and returns it. The pinned branches pass fetchCertificate's result
	 * straight in, so whatever that returns, even a partial download, becomes the certificate used
	 * to build the trust store.
	 */
	static String setCertificate(String certPem) {

		certificatePem = certPem;

		return certificatePem;
	}

	/**
	 * Returns whatever setContext stored, possibly null. The dialog code uses it for the
	 * ProgressDialog and for string resources.
	 */
	public static Context getContext()
	{
		return appContext;
	}

	/**
	 * Blocks the caller until the request finishes, then returns the parsed array and also stores
	 * it in lastResult. keys and values are paired by index in encodeParams. A network failure, a
	 * body that is not a JSON array, or an interrupted wait gives an empty array, unless the
	 * fallback text appended in the catch happens to parse as one.
	 */
	public static JSONArray postAndParse(String url, String keys[], String values[]) {

		// Filled by the worker thread and read after join. join makes the worker's appends visible
		// to this thread.
		StringBuilder strBuilder = new StringBuilder();
		// Android refuses network I/O on the main thread, so the request runs on its own thread
		// while the caller waits in join below.
		Thread thread = new Thread(
				new Runnable() {
					@Override
					public void run() {

						try {
							// Get the input stream so we can read from the server
							InputStream in = null;
							// This value stays the result only if no input stream is obtained.
							// Once a stream exists, line is reset and the whole body is appended.
							String line = new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{662326309},new int[]{6}));

							// The branch depends on baseUrl containing this decoded string, not on
							// the scheme of url. The else branch casts the connection to
							// HttpsURLConnection, so a url that opens a non-HTTPS connection
							// throws ClassCastException and ends in the catch.
							if (baseUrl.contains(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{439994108,-1166613613,-1846578089,-1881950092,-1014057929,-511953353,-170721746},new int[]{22,23,8,7,14,19,12})))) {
								HttpURLConnection postConnection = (HttpURLConnection) (new URL(url).openConnection());
								// The method name is set before output is enabled and the body
								// written, because setRequestMethod throws once the connection is
								// open.
								postConnection.setRequestMethod(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1643809287,-64511967,1190613861,338405912},new int[]{5,15,8,7})));
								postConnection.setDoInput(true);
								postConnection.setDoOutput(true);
								// The body is written through a writer using the decoded charset
								// name. Closing the writer finishes sending the body before the
								// response is read.
								BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(postConnection.getOutputStream(), new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1979789654,1032866451,-12005654,1669548904,944755793},new int[]{2,5,13,6,24}))));
								writer.write(encodeParams(keys, values));
								writer.flush();
								writer.close();
								// Only the plain branch asks for the response code before reading.
								// That call already performs the request, so the connect() that
								// follows is ignored. An error status then surfaces when
								// getInputStream throws.
								postConnection.getResponseCode();
								postConnection.connect();
								in = postConnection.getInputStream();
								if (in != null) {
									line = new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{},new int[]{}));
									// The body is collected as raw bytes and decoded once at the
									// end, so a multi-byte character split across two 1024-byte
									// reads still decodes correctly. A 2500-byte body takes at
									// least three reads, for example 1024, 1024 and 452.
									BufferedInputStream bin = new BufferedInputStream(in);
									ByteArrayOutputStream bytes = new ByteArrayOutputStream();
									byte[] buffer = new byte[1024];
									int bytesRead = bin.read(buffer);
									while (bytesRead != -1) {
										bytes.write(buffer, 0, bytesRead);
										bytesRead = bin.read(buffer);
									}
									// Decoded with the same charset name that was used to write
									// the request body.
									line += bytes.toString(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1979789654,1032866451,-12005654,1669548904,944755793},new int[]{2,5,13,6,24})));

								}
							} else {
								HttpsURLConnection postConnection = (HttpsURLConnection) (new URL(url).openConnection());
								// Known hosts only trust the certificate fetched for them
								if(baseUrl.contains(primaryHost) || baseUrl.contains(secondaryHost)) {
									// From here to setSSLSocketFactory the code builds a trust
									// store holding only certificatePem. This connection then
									// accepts only a server chain that this certificate validates,
									// in place of the platform's default trust.
									CertificateFactory cf = CertificateFactory.getInstance(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1625544070,-196896939,-207345986,-1978106713,466504781},new int[]{4,7,5,15,14})));
									// The first pinned request that finds no stored certificate
									// downloads it; later requests reuse the static field.
									if (certificatePem.isEmpty()) {
										setCertificate(fetchCertificate());
										Log.d("CERT", "PRINT CERT SETCERT ");
									}

									// getBytes() uses the platform default charset, which covers
									// PEM's ASCII text. If the text does not parse as a
									// certificate, generateCertificate throws and the request ends
									// in the catch.
									InputStream certInput = new ByteArrayInputStream(certificatePem.getBytes());
									Certificate ca;
									try {
										ca = cf.generateCertificate(certInput);
									} finally {
										certInput.close();
									}

									String keyStoreType = KeyStore.getDefaultType();
									KeyStore keyStore = KeyStore.getInstance(keyStoreType);
									// Loading with null creates an empty in-memory store, which
									// must exist before any entry can be added.
									keyStore.load(null, null);
									// The store holds a single entry under a fixed decoded alias.
									// The alias only names the entry for the store.
									keyStore.setCertificateEntry(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{-598938510,-194966219},new int[]{5,16})), ca);

									String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
									TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
									// The trust managers built here consult only this one-entry
									// store.
									tmf.init(keyStore);

									SSLContext context = SSLContext.getInstance(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{-2103012508,-1502266192,-1767399238},new int[]{19,23,17})));
									// Passing no key managers and the default random source
									// customizes only the trust side. The protocol name given to
									// getInstance is decoded.
									context.init(null, tmf.getTrustManagers(), null);

									// Applies to this connection only; other HttpsURLConnection
									// objects keep their default socket factory.
									postConnection.setSSLSocketFactory(context.getSocketFactory());
								}
								// Same request steps as the plain branch, except the response code
								// is not read first. getOutputStream opens the connection, and
								// getInputStream reads the response and throws on an error status.
								postConnection.setRequestMethod(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1643809287,-64511967,1190613861,338405912},new int[]{5,15,8,7})));
								postConnection.setDoInput(true);
								postConnection.setDoOutput(true);
								BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(postConnection.getOutputStream(), new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1979789654,1032866451,-12005654,1669548904,944755793},new int[]{2,5,13,6,24}))));
								writer.write(encodeParams(keys, values));
								writer.flush();
								writer.close();
								postConnection.connect();
								in = postConnection.getInputStream();
								if (in != null) {
									line = new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{},new int[]{}));
									BufferedInputStream bin = new BufferedInputStream(in);
									ByteArrayOutputStream bytes = new ByteArrayOutputStream();
									byte[] buffer = new byte[1024];
									int bytesRead = bin.read(buffer);
									while (bytesRead != -1) {
										bytes.write(buffer, 0, bytesRead);
										bytesRead = bin.read(buffer);
									}
									line += bytes.toString(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1979789654,1032866451,-12005654,1669548904,944755793},new int[]{2,5,13,6,24})));

								}
							}

							// Only the raw stream is closed; the BufferedInputStream wrapping it
							// holds no other resource.
							if (in != null) {
								in.close();
							}

							// Reached only when no exception occurred, so strBuilder receives
							// either the body or the initial line value, never both.
							strBuilder.append(line);
						} catch (Exception e) {
							// Any failure lands here, from URL parsing through certificate setup
							// to reading. The fallback text is appended, and the state listener is
							// told the connection failed when both the ConnectManager instance and
							// its listener exist. That callback runs on the worker thread.
							e.printStackTrace();
                            strBuilder.append(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{-1376144348,-48666335,503871843,547407465,225806558},new int[]{23,14,22,9,18})));
                            if(com.dratatec.ownconnectsdk.ConnectManager.getInstance() != null && com.dratatec.ownconnectsdk.ConnectManager.getInstance().getStateListener() != null)
                                com.dratatec.ownconnectsdk.ConnectManager.getInstance().getStateListener().onConnectionFailed();
						}

					}
				});
		thread.start();

		try {
			// If the wait is interrupted it ends early, and whatever strBuilder holds at that
			// moment is parsed below.
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		try {
			// An empty body or one that is not an array throws JSONException and gives an empty
			// array. For example, a body of {"a":1} is an object, so lastResult becomes [].
			lastResult = new JSONArray(strBuilder.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			lastResult = new JSONArray();
		}

		return lastResult;
	}

	/**
	 * Starts a request whose callback runs on the UI thread, with a progress dialog shown in the
	 * meantime. The task is created and executed inside runOnUiThread because onPreExecute runs on
	 * the executing thread and the dialog needs the UI thread. Without a context nothing is sent
	 * and the listener is never called.
	 */
	public static void postWithDialog(final JsonCallback listener_t, final String url_t, final String keys_t[], final String values_t[]) {

        if(appContext != null) {
            ((Activity)appContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Local task class. doInBackground repeats postAndParse's request code,
                    // onPreExecute shows the dialog, and onPostExecute hands the array to the
                    // listener and then dismisses the dialog.
                    class DialogFetchTask extends AsyncTask<String, Void, JSONArray> {
                        public JsonCallback listener = null;
                        String url;
                        String keys[];
                        String values[];
                        /**
                         * Created together with the task, so it is non-null when onPreExecute
                         * first runs. onPreExecute replaces it with the dialog that is actually
                         * shown.
                         */
                        ProgressDialog progressDialog = new ProgressDialog(getContext());

                        public DialogFetchTask(JsonCallback listener, String url, String keys[], String values[]) {

                            this.listener = listener;
                            this.url = url;
                            this.keys = keys;
                            this.values = values;
                        }

                        @Override
                        protected JSONArray doInBackground(String... params) {

                            StringBuilder strBuilder = new StringBuilder();
                            JSONArray result = new JSONArray();

                            try {
                                // Get the input stream so we can read from the server
                                InputStream in = null;
                                String line = new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{662326309},new int[]{6}));

                                // The same baseUrl test as in postAndParse chooses between the
                                // plain and HTTPS connection.
                                if (baseUrl.contains(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{439994108,-1166613613,-1846578089,-1881950092,-1014057929,-511953353,-170721746},new int[]{22,23,8,7,14,19,12})))) {
                                    HttpURLConnection postConnection = (HttpURLConnection) (new URL(url).openConnection());
                                    postConnection.setRequestMethod(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1643809287,-64511967,1190613861,338405912},new int[]{5,15,8,7})));
                                    postConnection.setDoInput(true);
                                    postConnection.setDoOutput(true);
                                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(postConnection.getOutputStream(), new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1979789654,1032866451,-12005654,1669548904,944755793},new int[]{2,5,13,6,24}))));
                                    writer.write(encodeParams(keys, values));
                                    writer.flush();
                                    writer.close();
                                    // As in postAndParse, only the plain branch reads the response
                                    // code before connect().
                                    postConnection.getResponseCode();
                                    postConnection.connect();
                                    in = postConnection.getInputStream();
                                    if (in != null) {
                                        line = new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{},new int[]{}));
                                        BufferedInputStream bin = new BufferedInputStream(in);
                                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                        byte[] buffer = new byte[1024];
                                        int bytesRead = bin.read(buffer);
                                        while (bytesRead != -1) {
                                            bytes.write(buffer, 0, bytesRead);
                                            bytesRead = bin.read(buffer);
                                        }
                                        line += bytes.toString(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1979789654,1032866451,-12005654,1669548904,944755793},new int[]{2,5,13,6,24})));

                                    }
                                } else {
                                    HttpsURLConnection postConnection = (HttpsURLConnection) (new URL(url).openConnection());
                                    // Known hosts only trust the certificate fetched for them
                                    if(baseUrl.contains(primaryHost) || baseUrl.contains(secondaryHost)) {
                                        // Pinning setup identical to postAndParse's HTTPS branch.
                                        // certificatePem is shared, so a certificate downloaded by
                                        // any request style is reused here.
                                        CertificateFactory cf = CertificateFactory.getInstance(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1625544070,-196896939,-207345986,-1978106713,466504781},new int[]{4,7,5,15,14})));
                                        if (certificatePem.isEmpty()) {
                                            // This runs on the AsyncTask's background thread, so
                                            // downloading the certificate does not block the UI.
                                            setCertificate(fetchCertificate());
                                            Log.d("CERT", "PRINT CERT SETCERT ");
                                        }

                                        InputStream certInput = new ByteArrayInputStream(certificatePem.getBytes());
                                        Certificate ca;
                                        try {
                                            ca = cf.generateCertificate(certInput);
                                        } finally {
                                            certInput.close();
                                        }

                                        String keyStoreType = KeyStore.getDefaultType();
                                        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                                        keyStore.load(null, null);
                                        keyStore.setCertificateEntry(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{-598938510,-194966219},new int[]{5,16})), ca);

                                        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                                        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                                        tmf.init(keyStore);

                                        SSLContext context = SSLContext.getInstance(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{-2103012508,-1502266192,-1767399238},new int[]{19,23,17})));
                                        context.init(null, tmf.getTrustManagers(), null);

                                        // The socket factory is installed before getOutputStream
                                        // below opens the connection; the handshake uses whatever
                                        // factory is set at that point.
                                        postConnection.setSSLSocketFactory(context.getSocketFactory());

                                    }

                                    postConnection.setRequestMethod(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1643809287,-64511967,1190613861,338405912},new int[]{5,15,8,7})));
                                    postConnection.setDoInput(true);
                                    postConnection.setDoOutput(true);
                                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(postConnection.getOutputStream(), new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1979789654,1032866451,-12005654,1669548904,944755793},new int[]{2,5,13,6,24}))));
                                    writer.write(encodeParams(keys, values));
                                    writer.flush();
                                    writer.close();
                                    postConnection.connect();
                                    in = postConnection.getInputStream();
                                    if (in != null) {
                                        line = new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{},new int[]{}));
                                        BufferedInputStream bin = new BufferedInputStream(in);
                                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                        byte[] buffer = new byte[1024];
                                        int bytesRead = bin.read(buffer);
                                        while (bytesRead != -1) {
                                            bytes.write(buffer, 0, bytesRead);
                                            bytesRead = bin.read(buffer);
                                        }
                                        line += bytes.toString(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1979789654,1032866451,-12005654,1669548904,944755793},new int[]{2,5,13,6,24})));

                                    }
                                }

                                if (in != null) {
                                    in.close();
                                }

                                strBuilder.append(line);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Same fallback text and listener notification as postAndParse.
                                // Here the listener is invoked on the AsyncTask's background
                                // thread.
                                strBuilder.append(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{-1376144348,-48666335,503871843,547407465,225806558},new int[]{23,14,22,9,18})));
                                if(com.dratatec.ownconnectsdk.ConnectManager.getInstance() != null && com.dratatec.ownconnectsdk.ConnectManager.getInstance().getStateListener() != null)
                                    com.dratatec.ownconnectsdk.ConnectManager.getInstance().getStateListener().onConnectionFailed();
                            }


                            try {
                                // A body such as {"a":1}, or an empty string, fails to parse, and
                                // the empty array created above is returned.
                                result = new JSONArray(strBuilder.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            return result;
                        }

                        /**
                         * Runs on the UI thread. The listener is called first, so it receives the
                         * result while the dialog is still on screen. A JSONException thrown by
                         * the listener is printed and does not prevent the dismissal below.
                         */
                        protected void onPostExecute(JSONArray output) {

                            super.onPostExecute(output);

                            try {
                                listener.onResult(output);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if(((Activity)appContext).isFinishing())
                            {
                                return;
                            }

                            // Any exception from dismiss is swallowed. The finally block clears
                            // the field on every path that enters this try, so a later call never
                            // dismisses the same dialog again.
                            try {
                                if(!((Activity)appContext).isFinishing()) {
                                    if ((progressDialog != null) && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }

                            } catch (final Exception e) {
                            } finally {
                                progressDialog = null;
                            }

                        }

                        /**
                         * Runs on the UI thread from execute(). The field is set at construction,
                         * so this block matters only when the Activity is finishing. In that case
                         * no dialog is shown, and onPostExecute likewise skips dismissal.
                         */
                        protected void onPreExecute() {
                            super.onPreExecute();
                            if (progressDialog == null || ((Activity)appContext).isFinishing()) {
                                if (progressDialog == null) {
                                    progressDialog = new ProgressDialog(getContext());
                                }
                                if(((Activity)appContext).isFinishing())
                                {
                                    return;
                                }
                            }
                            // ProgressDialog.show creates and displays a new indeterminate dialog,
                            // which is what the true argument selects. Its title and message come
                            // from StringIds resources. The dialog created at field initialisation
                            // is replaced without ever being shown.
                            progressDialog = ProgressDialog.show(getContext(), getContext().getResources().getString(StringIds.progressTitle),
                                    getContext().getResources().getString(StringIds.progressMessage), true);

                        }

                    }
                    // Created and executed inside runOnUiThread, so onPreExecute and the dialog
                    // run on the UI thread even when postWithDialog is called from another thread.
                    DialogFetchTask jsonTask = new DialogFetchTask(listener_t, url_t, keys_t, values_t);
                    jsonTask.execute();
                }
            });
        } else
        {
            // With no context there is no Activity to host a dialog, so the state listener
            // receives an error with a decoded message instead, and the request callback is never
            // invoked.
            if( com.dratatec.ownconnectsdk.ConnectManager.getInstance().getStateListener() != null) {
                com.dratatec.ownconnectsdk.ConnectManager.getInstance().getStateListener().onError(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{425997837,298007602,-1312292519,671912056},new int[]{22,7,23,14})));
            }
        }

	}

	/**
	 * Performs the same request and parsing as the dialog variant, but needs no context and shows
	 * nothing. execute() runs on the caller's thread, and without an explicit executor AsyncTask
	 * queues tasks on its shared serial executor, so several calls run one after another.
	 */
	public static void postAsync(final JsonCallback listener_t, final String url_t, final String keys_t[], final String values_t[]) {

        // Holds the same fields as DialogFetchTask, without the dialog.
        class FetchTask extends AsyncTask<String, Void, JSONArray> {
            public JsonCallback listener = null;
            String url;
            String keys[];
            String values[];

            public FetchTask(JsonCallback listener, String url, String keys[], String values[]) {

                this.listener = listener;
                this.url = url;
                this.keys = keys;
                this.values = values;
            }

            @Override
            protected JSONArray doInBackground(String... params) {

                StringBuilder strBuilder = new StringBuilder();
                JSONArray result = new JSONArray();

                try {
                    // Get the input stream so we can read from the server
                    InputStream in = null;
                    String line = new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{662326309},new int[]{6}));

                    if (baseUrl.contains(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{439994108,-1166613613,-1846578089,-1881950092,-1014057929,-511953353,-170721746},new int[]{22,23,8,7,14,19,12})))) {
                        HttpURLConnection postConnection = (HttpURLConnection) (new URL(url).openConnection());
                        postConnection.setRequestMethod(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1643809287,-64511967,1190613861,338405912},new int[]{5,15,8,7})));
                        postConnection.setDoInput(true);
                        postConnection.setDoOutput(true);
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(postConnection.getOutputStream(), new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1979789654,1032866451,-12005654,1669548904,944755793},new int[]{2,5,13,6,24}))));
                        writer.write(encodeParams(keys, values));
                        writer.flush();
                        writer.close();
                        // As in the other two copies, only the plain branch reads the response
                        // code before connect().
                        postConnection.getResponseCode();
                        postConnection.connect();
                        in = postConnection.getInputStream();
                        if (in != null) {
                            line = new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{},new int[]{}));
                            BufferedInputStream bin = new BufferedInputStream(in);
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            int bytesRead = bin.read(buffer);
                            while (bytesRead != -1) {
                                bytes.write(buffer, 0, bytesRead);
                                bytesRead = bin.read(buffer);
                            }
                            line += bytes.toString(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1979789654,1032866451,-12005654,1669548904,944755793},new int[]{2,5,13,6,24})));

                        }
                    } else {
                        HttpsURLConnection postConnection = (HttpsURLConnection) (new URL(url).openConnection());
                        // Known hosts only trust the certificate fetched for them
                        if(baseUrl.contains(primaryHost) || baseUrl.contains(secondaryHost)) {
                            CertificateFactory cf = CertificateFactory.getInstance(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1625544070,-196896939,-207345986,-1978106713,466504781},new int[]{4,7,5,15,14})));
                            // The same shared certificatePem check as in the other copies, so
                            // whichever style runs first performs the download.
                            if (certificatePem.isEmpty()) {
                                setCertificate(fetchCertificate());
                                Log.d("CERT", "PRINT CERT SETCERT ");
                            }

                            // Certificate text that fails to parse throws here and is handled by
                            // the catch below.
                            InputStream certInput = new ByteArrayInputStream(certificatePem.getBytes());
                            Certificate ca;
                            try {
                                ca = cf.generateCertificate(certInput);
                            } finally {
                                certInput.close();
                            }

                            String keyStoreType = KeyStore.getDefaultType();
                            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                            keyStore.load(null, null);
                            keyStore.setCertificateEntry(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{-598938510,-194966219},new int[]{5,16})), ca);

                            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                            tmf.init(keyStore);

                            SSLContext context = SSLContext.getInstance(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{-2103012508,-1502266192,-1767399238},new int[]{19,23,17})));
                            // Only the trust managers from the one-certificate store are
                            // installed.
                            context.init(null, tmf.getTrustManagers(), null);

                            postConnection.setSSLSocketFactory(context.getSocketFactory());

                        }

                        postConnection.setRequestMethod(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1643809287,-64511967,1190613861,338405912},new int[]{5,15,8,7})));
                        postConnection.setDoInput(true);
                        postConnection.setDoOutput(true);
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(postConnection.getOutputStream(), new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1979789654,1032866451,-12005654,1669548904,944755793},new int[]{2,5,13,6,24}))));
                        writer.write(encodeParams(keys, values));
                        writer.flush();
                        writer.close();
                        // In this HTTPS branch, getOutputStream has already opened the connection,
                        // so connect() adds nothing.
                        postConnection.connect();
                        in = postConnection.getInputStream();
                        if (in != null) {
                            line = new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{},new int[]{}));
                            BufferedInputStream bin = new BufferedInputStream(in);
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            // Reads in 1024-byte chunks until -1 and decodes all bytes together at
                            // the end.
                            byte[] buffer = new byte[1024];
                            int bytesRead = bin.read(buffer);
                            while (bytesRead != -1) {
                                bytes.write(buffer, 0, bytesRead);
                                bytesRead = bin.read(buffer);
                            }
                            line += bytes.toString(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1979789654,1032866451,-12005654,1669548904,944755793},new int[]{2,5,13,6,24})));

                        }
                    }

                    if (in != null) {
                        in.close();
                    }

                    strBuilder.append(line);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Same fallback and failure notification as the other two copies, invoked on
                    // the background thread.
                    strBuilder.append(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{-1376144348,-48666335,503871843,547407465,225806558},new int[]{23,14,22,9,18})));
                    if(com.dratatec.ownconnectsdk.ConnectManager.getInstance() != null && com.dratatec.ownconnectsdk.ConnectManager.getInstance().getStateListener() != null)
                        com.dratatec.ownconnectsdk.ConnectManager.getInstance().getStateListener().onConnectionFailed();
                }


                try {
                    // Parse failures leave result as the empty array created at the start of the
                    // method.
                    result = new JSONArray(strBuilder.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return result;
            }

            /**
             * Runs on the main thread, so the listener may update the UI. A JSONException thrown
             * by the listener is printed and swallowed.
             */
            protected void onPostExecute(JSONArray output) {

                super.onPostExecute(output);

                try {
                    listener.onResult(output);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            /**
             * Does nothing beyond the default, so no UI is touched before the request starts.
             */
            protected void onPreExecute() {
                super.onPreExecute();
            }

        }
        FetchTask jsonTask = new FetchTask(listener_t, url_t, keys_t, values_t);
		jsonTask.execute();

	}

	/**
	 * URL-encodes each key and its same-index value with URLEncoder using the decoded charset
	 * name. A decoded separator goes between key and value, and another between pairs. Three keys
	 * give two pair separators and three key-value separators, and a key "b c" is written as
	 * "b+c". keys sets the count: values must be at least as long, extra values are ignored, and
	 * an empty keys array gives an empty body.
	 */
	private static String encodeParams(String keys[], String values[]) throws UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		// Suppresses the pair separator before the first pair only.
		boolean first = true;

		for (int i = 0; i < keys.length; i++) {
			if (first) {
				first = false;
			} else {
				result.append(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{-215850244},new int[]{12})));
			}

			String key_encode = URLEncoder.encode(keys[i], new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1979789654,1032866451,-12005654,1669548904,944755793},new int[]{2,5,13,6,24})));
			result.append(key_encode);
			result.append(new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1468693012},new int[]{9})));
			String value_encode = URLEncoder.encode(values[i], new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1979789654,1032866451,-12005654,1669548904,944755793},new int[]{2,5,13,6,24})));
			result.append(value_encode);

		}

		return result.toString();
	}

	/**
	 * Downloads the certificate text for whichever host baseUrl contains, checking primaryHost
	 * first. On success it assigns certificatePem itself and returns the text. On any exception it
	 * returns what was read so far without assigning the field, though callers still pass that
	 * value to setCertificate.
	 */
	private static String fetchCertificate()
	{
		String certificateString = new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{},new int[]{}));

		String url = new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{},new int[]{}));
		if(baseUrl.contains(primaryHost))
		{

            url = new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{-1268196835,339875661,329602361,2128020797,279564747,-1825594066,-1470720125,207579778,2081218014,956348617,491552853,-851407931,-435684586,1632682357,-392755659,-159380367,1116999141,1415886990,-1785869214,828795395,-617768551,1385687444,-1905072245,543750957,-1271313770,-481792550,-335128490,-325277131,731344354,1664503615,-1779087574,1372837395},new int[]{6,4,19,12,11,16,7,22,14,10,14,22,21,3,5,1,6,10,6,13,3,15,9,3,15,2,12,14,15,24,4,18}));

        }
        else if(baseUrl.contains(secondaryHost))
        {
            url = new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{2122162264,433929272,1021860325,-1375436842,1863742637,1769570444,-1623579146,-651093632,-1740699186,1448347855,415619332,1206269861,-808504206,113064199,-1953113675,1506480113,-1944677857,-291187526,-734959064,644188063,142777384,1690087806,368745516,1071156290,-1619890514,-434175000,927148294,1415356160,739015328,-1667829762,-1995556241},new int[]{10,14,17,21,9,19,5,16,23,2,13,13,1,21,22,19,22,2,16,21,7,18,6,6,8,20,20,17,13,22,7}));

        }

		// If baseUrl contains neither host, url keeps its initial value. When url isEmpty(), no
		// connection is made and the initial certificate string is returned.
		if(url.isEmpty()) return certificateString;

		// The download goes through URL.openConnection with default settings, so it does not use
		// the pinned trust store built by the request methods.
		InputStream in;
		try {
			in = new URL(url).openConnection().getInputStream();

			// Each chunk is decoded separately with the decoded charset name and appended. A
			// 3000-byte response takes at least three reads.
			BufferedInputStream bin = new BufferedInputStream(in);
			byte[] buffer = new byte[1024];
			int bytesRead = bin.read(buffer);
			while (bytesRead != -1) {
				certificateString += new String(buffer, 0, bytesRead, new String(com.dratatec.ownconnectsdk.ConnectManager.decodeBytes(new int[]{1979789654,1032866451,-12005654,1669548904,944755793},new int[]{2,5,13,6,24})));
				bytesRead = bin.read(buffer);
			}
			in.close();

			// Stored here as well as by the caller's setCertificate, so the field ends up holding
			// the same text either way.
			certificatePem = certificateString;
			return certificateString;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached only after an exception, returning whatever chunks were appended before it.
		return certificateString;
	}

	/**
	 * postWithDialog casts this value to Activity on the caller's thread, so passing any other
	 * Context makes that call throw ClassCastException.
	 */
	public static void setContext(Context context)
	{
		appContext = context;
	}

}
