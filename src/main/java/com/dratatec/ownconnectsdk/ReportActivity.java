/*
 * Shows a message thread with one target, keeping rows in a local table and syncing them with a
 * server. refreshList compares the local row count with what has been shown, then either starts a
 * background sync and fills the list from local rows at once, or runs a blocking sync whose reply
 * handler loads the first page through loadEntries. Each request sends a JSON array run through
 * encryptPayloadUtf8 with a fresh random key, plus that key, and each reply is read back through
 * decryptPayloadBase64 with the key it carries. postMessage shows a message at once under a
 * temporary id, then swaps in the server's id and date and stores the row. loadedCount, pageOffset
 * and pageLimit are shared paging state, reset together before each full reload; tapping the
 * placeholder row moves pageOffset on and reloads.
 */
package com.dratatec.ownconnectsdk;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.DatabaseHelper;
import app.db.ForumRequest;
import app.db.JsonCallback;
import app.db.LayoutIds;
import app.db.StringIds;
import app.db.ViewIds;

/**
 * Paging state lives in the fields below and is reset together in onCreate and onRestart before
 * refreshList rebuilds the list.
 */
public class ReportActivity extends AppCompatActivity {
	private DatabaseHelper databaseHelper;

	private ListView listView;
	private EditText inputField;
	
	private Button sendButton;
	
	private ItemAdapter messageAdapter;
	/**
	 * Counts every insert into the adapter since the last reset, including rows that replaced an
	 * item with the same id; refreshList compares the local row count with loadedCount + pageLimit
	 * to pick the kind of sync.
	 */
	private int loadedCount;
	/**
	 * Row offset of the first-page query in loadEntries; each placeholder tap adds defaultPageSize
	 * + 1, giving 0, 10, 20, and any value above 0 makes a load jump the list back to its top.
	 */
	private int pageOffset;
	/**
	 * Set only to defaultPageSize in this class; the first-page query asks for pageLimit + 1 rows,
	 * one more than a page.
	 */
	private int pageLimit;

	/**
	 * With 9 here, a query that returns 10 rows counts as a full page, which shows the load-more
	 * placeholder.
	 */
	private final int defaultPageSize = 9;
	
	/**
	 * Comes from the launching intent and is -1 when absent; the send button does nothing while it
	 * is -1.
	 */
	private int targetId;
	private String userName;
	
	/**
	 * An empty fromDate selects the first page, fetched with limit and offset; any other value
	 * fetches every row matching a filter bound to fromDate, with no limit. Adapter items with the
	 * same id are replaced, so each id ends up shown once.
	 */
	private void loadEntries(String fromDate) {
		final boolean isFirstPage = fromDate.isEmpty();
		// The same four column names are used by both queries here and by the inserts in the reply
		// handlers, so rows written there read back into ReportEntry here.
		final String[] columns = {
			new String(ConnectManager.decodeBytes(new int[]{-962616344,1931831153,-1032155065,1233753382,631914945,-831656504,1826969869,-314119716},new int[]{20,19,11,10,2,13,17,9})),
			new String(ConnectManager.decodeBytes(new int[]{1674236666,-289826572,1528212125,-420623344,-1063116085,423180866},new int[]{9,15,9,10,1,15})),
			new String(ConnectManager.decodeBytes(new int[]{2012133023,1526860490,-1221587513,1323824669,-806174083,1915978122,-1960048013},new int[]{7,1,20,17,9,15,19})),
			new String(ConnectManager.decodeBytes(new int[]{1899586713,2060120039,-936170045,1493425125,1923088876,-113634481,-1440717916,2049904036,1802178287,342183278},new int[]{15,17,2,6,24,15,23,2,19,16}))
		};

		ArrayList<ReportEntry> entries;
		if (isFirstPage) {
			// Limit and offset go in as strings: with pageLimit 9 and pageOffset 10 this asks for
			// 10 rows starting at row 10.
			entries = databaseHelper.rawQueryList(ReportEntry.class, DatabaseHelper.tableTwo,
				columns, null, null, null,
				new String(ConnectManager.decodeBytes(new int[]{-1637521973,-1394764241,-746323551,1754625789,1887292078,-428544355,2035516836,-735201581,292406925,-1994287555,1669337150,-1399289056,426297659,-1117603422,-1692209778},new int[]{2,10,19,4,10,16,18,1,16,10,7,3,22,7,2})),
				(pageLimit + 1) + new String(ConnectManager.decodeBytes(new int[]{},new int[]{})),
				pageOffset + new String(ConnectManager.decodeBytes(new int[]{},new int[]{}))
			);
		} else {
			// The filter takes fromDate as its only argument, and with no limit this can return
			// more than a page.
			entries = databaseHelper.rawQueryList(ReportEntry.class, DatabaseHelper.tableTwo, columns, 
			new String(ConnectManager.decodeBytes(new int[]{1036740583,211955731,946016006,1490790623,597399190,979590031,1427454196,-53308014,1839218168,848203594,1078493274,65682797,407385425,467161057},new int[]{18,21,23,1,11,23,22,17,24,23,10,20,14,6})),
				new String[] { fromDate },
			null, new String(ConnectManager.decodeBytes(new int[]{-1637521973,-1394764241,-746323551,1754625789,1887292078,-428544355,2035516836,-735201581,292406925,-1994287555,1669337150,-1399289056,426297659,-1117603422,-1692209778},new int[]{2,10,19,4,10,16,18,1,16,10,7,3,22,7,2})), null, null);
		}

		// An empty first page only drops the load-more row and leaves the shown items alone.
		if (entries.isEmpty() && isFirstPage) {
			messageAdapter.removePlaceholder();
			return;
		}

		for (int i = 0; i < entries.size(); i++) {
			final ReportEntry entry = entries.get(i);
			// Removes each adapter item whose id matches the entry or equals the fixed id tested
			// here; j steps back after a removal because the next item shifts into slot j.
			if (messageAdapter.getCount() > 0) {
				for (int j = 0; j < messageAdapter.getCount(); j++) {
					ReportEntry temp = messageAdapter.getItem(j);
					if (temp == null) {
						continue;
					}
					if (temp.id.equals(entry.id) || temp.id.equals(new String(ConnectManager.decodeBytes(new int[]{1175146909},new int[]{21})))) {
						messageAdapter.removeItem(temp);
						j--;
					}
				}
			}

			// A first page puts each row at index 0, so the adapter ends up in the reverse of the
			// query's order. Later pages go in after the shown rows that are not newer, so the
			// thread stays in time order.
			if (isFirstPage) {
				messageAdapter.insertItem(0, entry);
			} else {
				// Dates are compared as plain strings. Example: shown dates A, C, E and entry D;
				// at starts at 3, E is newer so at becomes 2, C is not, so D goes in at 2 giving
				// A, C, D, E. The scan also stops at a placeholder row.
				int at = messageAdapter.getCount();
				while (at > 0 && !messageAdapter.isPlaceholder(at - 1) && messageAdapter.getItem(at - 1).date.compareTo(entry.date) > 0) at--;
				messageAdapter.insertItem(at, entry);
			}

			loadedCount++;
		}

		// A nonzero offset means an older page was asked for; posting defers the jump to the top
		// until the list has handled the inserts above.
		if (pageOffset > 0) {
			listView.post(new Runnable() { @Override public void run() { listView.setSelection(0); } });
		}

		// Dropping the placeholder on every non-empty load clears one left by an earlier page;
		// later pages never add it back.
		messageAdapter.removePlaceholder();

		// A full page means older entries may exist, so offer to load more
		if (isFirstPage && entries.size() >= defaultPageSize + 1) {
			messageAdapter.addPlaceholder();
		}
	}
	
	/**
	 * Sends userName, targetId and, if stored, the last sync value, encrypted with a fresh
	 * 25-character key as [cipher, key]. When needsLocalReload is true the request runs
	 * asynchronously and the callback reloads from lastSyncDate. Otherwise it blocks and the callback
	 * reloads the first page.
	 */
	private void syncWithServer(final boolean needsLocalReload) {
		// The stored sync value is read before the request is built; an empty value leaves that
		// field out of the request and makes the async reload below a first-page load.
		String lastSyncDate = databaseHelper.queryString(DatabaseHelper.tableOne, new String[] { DatabaseHelper.tableOneColumn },
		null, null, null, null,
		DatabaseHelper.tableOneColumn + new String(ConnectManager.decodeBytes(new int[]{-474912511,1491808776,-991120544,-2005430666,2137544913},new int[]{3,7,13,5,6})));
		
		final String functionUrl = ForumRequest.baseUrl + new String(ConnectManager.decodeBytes(new int[]{1077136874,-299848538,2052646728,848439765,1947162004,1845701496,-131848482,-1189737996,639884196,404913757,934481746,1901307161,-1688092072,1183811676,1297733383,132351697,1846725933},new int[]{15,5,4,19,2,21,1,23,3,15,11,11,16,1,4,1,21}));
		final JSONArray rootArray = new JSONArray();
		
		JSONObject locJS = new JSONObject();
		// If any put throws, rootArray.put is skipped and an empty array is still processed and
		// sent.
		try {
			locJS.put(new String(ConnectManager.decodeBytes(new int[]{1042192465,591454458,-932076399,-1017178294,-1935363864,-504979705},new int[]{6,9,10,19,21,18})), userName);
			locJS.put(new String(ConnectManager.decodeBytes(new int[]{-1261018839,180959528,589994023,496220639,315234293,1916899537},new int[]{23,17,15,7,17,24})), targetId);
			
			if (!lastSyncDate.isEmpty()) {
				System.out.println("PRINT UPDATECHAT LASTHP " + lastSyncDate);
				locJS.put(new String(ConnectManager.decodeBytes(new int[]{1822074232,67252413,1999881294,-1683867206,-603773903,1117839269},new int[]{24,7,20,19,7,17})), lastSyncDate);
			}
			
			rootArray.put(locJS);
		} catch (JSONException err) {
			err.printStackTrace();
		}
		
		// A new key from randomString(25) for each request; it is sent beside the processed
		// payload, in the order given by paramNames.
		final String key = ConnectManager.getInstance().randomString(25);

		final String[] paramValues = new String[] {
			ConnectManager.getInstance().encryptPayloadUtf8(rootArray.toString(), key),
			key
		};
		
		final String[] paramNames = {
			new String(ConnectManager.decodeBytes(new int[]{752162205,261719863,937022162,-2146583787},new int[]{17,4,23,10})),
			new String(ConnectManager.decodeBytes(new int[]{1803260943},new int[]{24}))
		};

		// The reply is read as [payload, key]; decrypting the payload gives a JSON array whose
		// element 0 is a status and element 1 the list of rows.
		final JsonCallback callback = new JsonCallback() {
			@Override
			public void onResult(JSONArray resultJSON) {
				try {
					final String replyKey = resultJSON.getString(1);
					final String encryptedPayload = resultJSON.getString(0);

					final String payload = ConnectManager.getInstance().decryptPayloadBase64(encryptedPayload, replyKey);

					final JSONArray rootJSON = new JSONArray(payload);
					System.out.println("PRINT OUTPUT UPDATECHAT " + rootJSON.toString());
					
					final int rootStatusId = rootJSON.getInt(0);
					// Only status 1 stores rows. Any other status, or a reply that can't be read,
					// still reaches the first-page reload in finally when needsLocalReload is false.
					if (rootStatusId == 1) {
						// optJSONArray yields null when element 1 is missing or not an array, and
						// then no row is stored.
						final JSONArray chatArray = rootJSON.optJSONArray(1);
						if (chatArray == null) {
							return;
						}

						JSONArray listArray = rootJSON.getJSONArray(1);
						// A row that fails to parse is printed and skipped by the inner catch, so
						// the remaining rows are still stored.
						for (int i = 0; i < listArray.length(); i++) {
							try {
								JSONObject currentJSON = listArray.getJSONObject(i);

								int entryId = currentJSON.getInt(new String(ConnectManager.decodeBytes(new int[]{-962616344,1931831153,-1032155065,1233753382,631914945,-831656504,1826969869,-314119716},new int[]{20,19,11,10,2,13,17,9})));
								int entryType = currentJSON.getInt(new String(ConnectManager.decodeBytes(new int[]{1674236666,-289826572,1528212125,-420623344,-1063116085,423180866},new int[]{9,15,9,10,1,15})));

								String entryMessage = currentJSON.getString(new String(ConnectManager.decodeBytes(new int[]{2012133023,1526860490,-1221587513,1323824669,-806174083,1915978122,-1960048013},new int[]{7,1,20,17,9,15,19})));
								String entryDate = currentJSON.getString(new String(ConnectManager.decodeBytes(new int[]{1899586713,2060120039,-936170045,1493425125,1923088876,-113634481,-1440717916,2049904036,1802178287,342183278},new int[]{15,17,2,6,24,15,23,2,19,16})));

								// Each row is stored under the four columns loadEntries reads,
								// with its numeric id and type written as text.
								databaseHelper.insertRow(DatabaseHelper.tableTwo, new String[]{
									new String(ConnectManager.decodeBytes(new int[]{-962616344,1931831153,-1032155065,1233753382,631914945,-831656504,1826969869,-314119716},new int[]{20,19,11,10,2,13,17,9})),
									new String(ConnectManager.decodeBytes(new int[]{1674236666,-289826572,1528212125,-420623344,-1063116085,423180866},new int[]{9,15,9,10,1,15})),
									new String(ConnectManager.decodeBytes(new int[]{2012133023,1526860490,-1221587513,1323824669,-806174083,1915978122,-1960048013},new int[]{7,1,20,17,9,15,19})),
									new String(ConnectManager.decodeBytes(new int[]{1899586713,2060120039,-936170045,1493425125,1923088876,-113634481,-1440717916,2049904036,1802178287,342183278},new int[]{15,17,2,6,24,15,23,2,19,16}))
								}, new String[]{
									Integer.toString(entryId),
									entryType + new String(ConnectManager.decodeBytes(new int[]{},new int[]{})),
									entryMessage,
									entryDate
								});

								// Remember the newest synced value for the next request
								if (databaseHelper.countRows(DatabaseHelper.tableOne, new String[] { DatabaseHelper.tableOneColumn }, null, null, null, null, null, null) > 0) {
									// updateRows has no filter, so every row of that table takes
									// the value; as this runs once per row, the value kept is the
									// date of the last row in reply order.
									databaseHelper.updateRows(DatabaseHelper.tableOne, new String[] { DatabaseHelper.tableOneColumn }, new String[] { entryDate }, null, null);
								} else {
									databaseHelper.insertRow(DatabaseHelper.tableOne, new String[] { DatabaseHelper.tableOneColumn }, new String[] { entryDate });
								}
							} catch (JSONException err) {
								err.printStackTrace();
							}
						}

						// Uses lastSyncDate as read before the request, so the reload shows rows
						// from that point; an empty value turns it into a first-page load.
						if (needsLocalReload) {
							loadEntries(lastSyncDate);
						}
					}

				} catch (JSONException err) {
					err.printStackTrace();
				} finally {
					// Also reached on a return above and on a reply that can't be read.
					if (!needsLocalReload) {
						loadEntries(new String(ConnectManager.decodeBytes(new int[]{},new int[]{})));
					}
				}
			}
		};
		
		// The async path returns at once and the callback runs later; the blocking path runs the
		// callback on this thread, and if postAndParse throws, the callback never runs and no page
		// is loaded.
		if (needsLocalReload) {
			ForumRequest.postAsync(callback, functionUrl, paramNames, paramValues);
		} else {
			try {
				callback.onResult(ForumRequest.postAndParse(functionUrl, paramNames, paramValues));
			} catch (JSONException err) {
				err.printStackTrace();
			}
		}
	}
	
	/**
	 * Picks a sync mode from the size of the local table; only when the sync runs in the
	 * background does this method go on to fill the adapter from local rows at once.
	 */
	public void refreshList() {
		ArrayList<ReportEntry> entries = 
			databaseHelper.queryList(ReportEntry.class, DatabaseHelper.tableTwo, new String[] {
				new String(ConnectManager.decodeBytes(new int[]{-962616344,1931831153,-1032155065,1233753382,631914945,-831656504,1826969869,-314119716},new int[]{20,19,11,10,2,13,17,9})),
				new String(ConnectManager.decodeBytes(new int[]{1674236666,-289826572,1528212125,-420623344,-1063116085,423180866},new int[]{9,15,9,10,1,15})),
				new String(ConnectManager.decodeBytes(new int[]{2012133023,1526860490,-1221587513,1323824669,-806174083,1915978122,-1960048013},new int[]{7,1,20,17,9,15,19})),
				new String(ConnectManager.decodeBytes(new int[]{1899586713,2060120039,-936170045,1493425125,1923088876,-113634481,-1440717916,2049904036,1802178287,342183278},new int[]{15,17,2,6,24,15,23,2,19,16}))

			},
				null, null, null, null, new String(ConnectManager.decodeBytes(new int[]{-1637521973,-1394764241,-746323551,1754625789,1887292078,-428544355,2035516836,-735201581,292406925,-1994287555,1669337150,-1399289056,426297659,-1117603422,-1692209778},new int[]{2,10,19,4,10,16,18,1,16,10,7,3,22,7,2})), null);

		System.out.println("PRINT SIZE " + entries.size() + " dan " + loadedCount + " dan " + pageLimit);
		// Example with loadedCount 0 and pageLimit 9: 5 local rows give 5 < 9, so a background
		// sync starts and the rows load below; 0 rows, or 9 or more, give a blocking sync whose
		// callback loads the first page, and this method returns.
		if (entries.size() > 0 && entries.size() < loadedCount + pageLimit) {
			syncWithServer(true);
		} else {
			syncWithServer(false);
			return;
		}
		
		// fromDate stays empty while the adapter is empty, which picks the unfiltered second query
		// below.
		String fromDate = new String(ConnectManager.decodeBytes(new int[]{},new int[]{}));
		if (messageAdapter.getCount() > 0) {
			// The date of the item at index 0 becomes the filter value for the second query.
			fromDate = messageAdapter.getItem(0).date;
			
			if (entries.size() > 0) {
				// Every row of the first query goes in at index 0, after same-id items are
				// removed, so the adapter holds them in the reverse of that query's order.
				for (int i = 0; i < entries.size(); i++) {
					ReportEntry entry = entries.get(i);
					
					if (messageAdapter.getCount() > 0) {
						for (int j = 0; j < messageAdapter.getCount(); j++) {
							ReportEntry temp = messageAdapter.getItem(j);

							if (temp.id.equals(entry.id) || temp.id.equals(new String(ConnectManager.decodeBytes(new int[]{1175146909},new int[]{21})))) {
								messageAdapter.removeItem(temp);
							}
						}
					}

					messageAdapter.insertItem(0, entry);
					loadedCount++;
				}
			}
		}

		// Second query: all rows when fromDate is empty, otherwise rows matching the filter bound
		// to fromDate.
		if (fromDate.isEmpty()) {
			entries = databaseHelper.queryList(ReportEntry.class, DatabaseHelper.tableTwo, new String[] {
				new String(ConnectManager.decodeBytes(new int[]{-962616344,1931831153,-1032155065,1233753382,631914945,-831656504,1826969869,-314119716},new int[]{20,19,11,10,2,13,17,9})),
				new String(ConnectManager.decodeBytes(new int[]{1674236666,-289826572,1528212125,-420623344,-1063116085,423180866},new int[]{9,15,9,10,1,15})),
				new String(ConnectManager.decodeBytes(new int[]{2012133023,1526860490,-1221587513,1323824669,-806174083,1915978122,-1960048013},new int[]{7,1,20,17,9,15,19})),
				new String(ConnectManager.decodeBytes(new int[]{1899586713,2060120039,-936170045,1493425125,1923088876,-113634481,-1440717916,2049904036,1802178287,342183278},new int[]{15,17,2,6,24,15,23,2,19,16}))
			},
				null, null, null, null, new String(ConnectManager.decodeBytes(new int[]{-1637521973,-1394764241,-746323551,1754625789,1887292078,-428544355,2035516836,-735201581,292406925,-1994287555,1669337150,-1399289056,426297659,-1117603422,-1692209778},new int[]{2,10,19,4,10,16,18,1,16,10,7,3,22,7,2})), null);
		} else {
			entries = databaseHelper.queryList(ReportEntry.class, DatabaseHelper.tableTwo, new String[] {
				new String(ConnectManager.decodeBytes(new int[]{-962616344,1931831153,-1032155065,1233753382,631914945,-831656504,1826969869,-314119716},new int[]{20,19,11,10,2,13,17,9})),
				new String(ConnectManager.decodeBytes(new int[]{1674236666,-289826572,1528212125,-420623344,-1063116085,423180866},new int[]{9,15,9,10,1,15})),
				new String(ConnectManager.decodeBytes(new int[]{2012133023,1526860490,-1221587513,1323824669,-806174083,1915978122,-1960048013},new int[]{7,1,20,17,9,15,19})),
				new String(ConnectManager.decodeBytes(new int[]{1899586713,2060120039,-936170045,1493425125,1923088876,-113634481,-1440717916,2049904036,1802178287,342183278},new int[]{15,17,2,6,24,15,23,2,19,16}))
			},
				new String(ConnectManager.decodeBytes(new int[]{-502150284,-1177055030,999372858,-1245905072,607444156,1825304217,-1797215775,-1788654969,1287036157,1009561192,-1398187789,-633356266},new int[]{10,1,7,18,6,5,9,11,15,13,2,16})), new String[] { fromDate }, null, null, new String(ConnectManager.decodeBytes(new int[]{-1637521973,-1394764241,-746323551,1754625789,1887292078,-428544355,2035516836,-735201581,292406925,-1994287555,1669337150,-1399289056,426297659,-1117603422,-1692209778},new int[]{2,10,19,4,10,16,18,1,16,10,7,3,22,7,2})), null);
		}

		if (entries.size() > 0) {
			for (int i = 0; i < entries.size(); i++) {
				// i <= 9 admits indices 0 to 9, so at most 10 rows are inserted, each at index 0.
				if (i <= 9) {
					final ReportEntry entry = entries.get(i);
					if (messageAdapter.getCount() > 0) {
						for (int j = 0; j < messageAdapter.getCount(); j++) {
							ReportEntry temp = messageAdapter.getItem(j);
							if (temp.id.equals(entry.id) || temp.id.equals(new String(ConnectManager.decodeBytes(new int[]{1175146909},new int[]{21})))) {
								messageAdapter.removeItem(temp);
							}
						}
					}
					
					messageAdapter.insertItem(0, entry);
					loadedCount++;
				}
			}

			messageAdapter.removePlaceholder();

			// Ten or more rows show the load-more row; as at most 10 are inserted, rows past the
			// tenth only serve as this signal.
			if (entries.size() >= defaultPageSize + 1) {
				messageAdapter.addPlaceholder();
			}
			
		} else if (entries.size() == 0) {
			messageAdapter.removePlaceholder();
		}
		
		// The same deferred jump to the top as in loadEntries, taken when an older page was asked
		// for.
		if (pageOffset > 0) {
			listView.post(new Runnable() { @Override public void run() { listView.setSelection(0); } });
		}
	}
	
	/**
	 * Starts a background sync, appends the message under a temporary id, posts it, and on success
	 * rewrites that item with the server's id and date and stores it locally.
	 */
	public void postMessage(final String userName, final String message) {
		// An empty message sends nothing and leaves the input as it is.
		if (message.isEmpty()) {
			return;
		}
		
		// This background sync and the post below run independently; neither waits for the other's
		// reply.
		syncWithServer(true);
		
		final String functionUrl = ForumRequest.baseUrl + new String(ConnectManager.decodeBytes(new int[]{441094069,-1501109906,-1190237389,-1538067052,-1159392965,1735875847,509930698,-617961284,-57811005,-45415066,-399314702,1424096432,-1694646706,-2143885906,1758459346,1082886329,-1493070690,1829408360,-1676378814},new int[]{22,12,13,2,17,6,12,19,10,18,15,17,10,9,2,2,20,21,22}));
		final JSONArray rootArray = new JSONArray();
		
		JSONObject locJS = new JSONObject();
		// If any put throws, rootArray stays empty and an empty array is still sent.
		try {
			locJS.put(new String(ConnectManager.decodeBytes(new int[]{-1261018839,180959528,589994023,496220639,315234293,1916899537},new int[]{23,17,15,7,17,24})), targetId);
			locJS.put(new String(ConnectManager.decodeBytes(new int[]{1042192465,591454458,-932076399,-1017178294,-1935363864,-504979705},new int[]{6,9,10,19,21,18})), userName);
			locJS.put(new String(ConnectManager.decodeBytes(new int[]{2012133023,1526860490,-1221587513,1323824669,-806174083,1915978122,-1960048013},new int[]{7,1,20,17,9,15,19})), message);

			rootArray.put(locJS);
		} catch (JSONException err) {
			err.printStackTrace();
		}
		
		final String key = ConnectManager.getInstance().randomString(25);

		final String[] paramValues = new String[] {
			ConnectManager.getInstance().encryptPayloadUtf8(rootArray.toString(), key),
			key
		};
		
		final String[] paramNames = {
			new String(ConnectManager.decodeBytes(new int[]{752162205,261719863,937022162,-2146583787},new int[]{17,4,23,10})),
			new String(ConnectManager.decodeBytes(new int[]{1803260943},new int[]{24}))
		};
		
		// Local timestamp shown on the new item until the server's date replaces it.
		Date dt = new Date();
		final String defaultLastUpdate = new SimpleDateFormat(new String(ConnectManager.decodeBytes(new int[]{1250401375,-1144069585,-1950901090,-505028099,1926399601,927099641,-1270048023,1473648348,1496617512,-345380063,-1870880188,1223640485,747782256,-242577803,1940743901,1841925718,-1608698403,1545391817,166809037},new int[]{12,19,12,18,20,11,9,7,22,3,23,24,11,1,4,24,15,14,2}))).format(dt);

		// Temporary local id until the server returns the real one
		final String oldMessageId = new String(ConnectManager.decodeBytes(new int[]{-413633168},new int[]{14})) + messageAdapter.getCount();

		// Added with type 1 and selected so it stands apart until the reply arrives; its id is
		// then read back from the last adapter item for matching in the callback.
		messageAdapter.addItem(new ReportEntry(
			oldMessageId,
			1,
			message, 
			defaultLastUpdate
		));
		
		messageAdapter.select(oldMessageId);

		final String oldInternalMessageId = messageAdapter.getItem(messageAdapter.getCount() - 1).id;
		
		ForumRequest.postAsync(new JsonCallback() {
			@Override
			public void onResult(JSONArray resultJSON) throws JSONException {
				// A reply whose element 0 equals the fixed marker string only shows a toast; the
				// temporary item stays selected and is not stored.
				if (resultJSON.get(0).equals(new String(ConnectManager.decodeBytes(new int[]{1032762021,-1147696900,-2042949247},new int[]{7,12,20})))) {
					Toast.makeText(ReportActivity.this, ReportActivity.this.getString(StringIds.sendFailed), Toast.LENGTH_SHORT).show();
				} else {
					final String replyKey = resultJSON.getString(1);
					final String encryptedPayload = resultJSON.getString(0);

					final String payload = ConnectManager.getInstance().decryptPayloadBase64(encryptedPayload, replyKey);
					final JSONArray rootJSON = new JSONArray(payload);

					final int rootStatusId = rootJSON.getInt(0);
					// Status 0 passes the message at index 1 to secondaryListener.onFailure;
					// status 1 carries [serverId, date]; any other status changes nothing.
					if (rootStatusId == 0) {
						final String errorMessage = rootJSON.getString(1);
						ConnectManager.getInstance().secondaryListener.onFailure(errorMessage);
					} else if (rootStatusId == 1) {
						final JSONArray listArray = rootJSON.getJSONArray(1);

						final int serverId = listArray.getInt(0);

						final String newMessageId = serverId + new String(ConnectManager.decodeBytes(new int[]{},new int[]{}));
						final String newLastmessageDate = listArray.getString(1);

						messageAdapter.deselect(oldInternalMessageId);

						// Each non-placeholder item with the temporary id takes the server's id
						// and date; the fields are changed in place, so the adapter has to be told
						// afterwards.
						for (int i = 0; i < messageAdapter.getCount(); i++) {
							if (messageAdapter.isPlaceholder(i)) {
								continue;
							}
							
							ReportEntry temp = messageAdapter.getItem(i);
							if (temp.id.equals(oldInternalMessageId)) {
								temp.id = newMessageId;
								temp.date = newLastmessageDate;
							}
						}

						// notifyDataSetChanged also fires the observer registered in onCreate,
						// which scrolls to the last item.
						messageAdapter.notifyDataSetChanged();
						listView.invalidateViews();

						// Stored with the fixed type value shown, under the same columns as synced
						// rows, so later loads read it back like any other row.
						databaseHelper.insertRow(DatabaseHelper.tableTwo,
						new String[] {
							new String(ConnectManager.decodeBytes(new int[]{-962616344,1931831153,-1032155065,1233753382,631914945,-831656504,1826969869,-314119716},new int[]{20,19,11,10,2,13,17,9})),
							new String(ConnectManager.decodeBytes(new int[]{1674236666,-289826572,1528212125,-420623344,-1063116085,423180866},new int[]{9,15,9,10,1,15})),
							new String(ConnectManager.decodeBytes(new int[]{2012133023,1526860490,-1221587513,1323824669,-806174083,1915978122,-1960048013},new int[]{7,1,20,17,9,15,19})),
							new String(ConnectManager.decodeBytes(new int[]{1899586713,2060120039,-936170045,1493425125,1923088876,-113634481,-1440717916,2049904036,1802178287,342183278},new int[]{15,17,2,6,24,15,23,2,19,16}))
						},
						new String[] {
							newMessageId,
							new String(ConnectManager.decodeBytes(new int[]{-837229833},new int[]{15})),
							message,
							newLastmessageDate
						});
						
						ConnectManager.getInstance().secondaryListener.onSuccess(listArray);
					}	
				}
			}
			}, functionUrl, paramNames, paramValues);
			
		// The input is cleared as soon as the request starts, whatever the reply turns out to be.
		inputField.setText(new String(ConnectManager.decodeBytes(new int[]{},new int[]{})));
	}

	@Override
	public void onBackPressed() {
		// Back only finishes this activity.
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		databaseHelper = DatabaseHelper.getInstance(this);

		// requestWindowFeature has to come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		
		this.setContentView(LayoutIds.activityReport);
		
		// ForumRequest gets this activity as its context before refreshList below makes the first
		// request.
		ForumRequest.setContext(this);
		
		Intent intent = getIntent();
		
		targetId = intent.getIntExtra(new String(ConnectManager.decodeBytes(new int[]{-1261018839,180959528,589994023,496220639,315234293,1916899537},new int[]{23,17,15,7,17,24})), -1);
		userName = intent.getStringExtra(new String(ConnectManager.decodeBytes(new int[]{1042192465,591454458,-932076399,-1017178294,-1935363864,-504979705},new int[]{6,9,10,19,21,18})));
		
		sendButton = findViewById(ViewIds.sendButton);

		listView = findViewById(ViewIds.messageList);
		
		messageAdapter = new ItemAdapter(getApplicationContext(), LayoutIds.reportItem);

		// TRANSCRIPT_MODE_ALWAYS_SCROLL and the observer below both keep the list at its end when
		// the data changes.
		listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listView.setAdapter(messageAdapter);

		registerForContextMenu(listView);
		
		messageAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				
				// On each change the list jumps to the last item; the setSelection(0) calls posted
				// by the loaders run later and move it back to the top after an older page loads.
				listView.setSelection(messageAdapter.getCount() - 1);
			}
		});

		// Paging starts from offset 0 with nothing counted, the same reset onRestart does.
		pageLimit = defaultPageSize;
		pageOffset = 0;
		loadedCount = 0;

		messageAdapter.clear();
		refreshList();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Tapping the load-more row moves the offset on by one page plus the extra row,
				// 10, and reloads; other taps do nothing.
				if (messageAdapter.isPlaceholder(pos)) {
					messageAdapter.removePlaceholder();
					pageLimit = defaultPageSize;
					pageOffset += defaultPageSize + 1;
					refreshList();
				}
			}
		});
		
		inputField = findViewById(ViewIds.messageInput);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends only non-empty text and only when the intent supplied a target id.
				if (!inputField.getText().toString().isEmpty() && targetId != -1) {
					final String message = inputField.getText().toString();
					
					postMessage(userName, message);
					
					// Focus goes back to the input so the next message can be typed.
					sendButton.clearFocus();
					inputField.requestFocus();
				}
			}
		});
	}

	@Override
	protected void onRestart() {
		// Coming back to this activity resets paging and rebuilds the list from scratch, as the
		// end of onCreate does, without setting up the listeners again.
		super.onRestart();
		
		pageLimit = defaultPageSize;
		pageOffset = 0;
		loadedCount = 0;

		messageAdapter.clear();
		refreshList();
	}
}
