/*
 * Robolectric tests of the IAPManager singleton against a_2 and a local AccountServer. A product
 * is registered with a_2.setProduct, queued with addItemToQuery and queried, and native gets
 * IAPDataFinish once its data is filled. A buy that a_2 approves is reported to the server with
 * its product id and purchase token. After the server accepts, a consumable is consumed and a
 * forever item kept, and native gets IAPDataBought either way. A failed report leaves the purchase
 * unconsumed until recekBoughtIAP reports it again.
 */
package com.dratatec.ownengine.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.a_2;
import com.dratatec.ownengine.sdk.iap.IAPData;
import com.dratatec.ownengine.sdk.iap.IAPManager;
import com.dratatec.testing.Game;
import com.dratatec.testing.NativeLog;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.ForumRequest;
import standin.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class IAPManagerTest {
    private AccountServer server;
    private IAPManager iap;

    @Before
    public void setUp() throws Exception {
        a_2.reset();
        server = AccountServer.start();
        // The field is static and set before launch, so purchase reports reach this test's server.
        ForumRequest.baseUrl = server.baseUrl();
        Game.launch();
        iap = IAPManager.getInstance();
        NativeLog.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Registers and loads a product the billing stand-in knows. */
    private void load(String id, boolean forever) {
        // Arguments as the query test reads them back: formatted price, currency code, price in
        // micros (15000000000 = 15,000 × 1,000,000), title and description.
        a_2.setProduct(id, "Rp 15.000", "IDR", 15000000000L, "Gems", "Ten gems");
        iap.addItemToQuery(id, forever);
        iap.doQueryPendingItem();
        // Waits for the native finish call naming this id, so price and title are set when load
        // returns.
        Game.idleUntil(() -> !NativeLog.calls("IAPManager.IAPDataFinish " + id).isEmpty());
    }

    private static void assertReported(AccountServer.Request request, String id, String token) {
        // The JSON is the failure message, so a mismatch shows what was sent.
        assertTrue(request.json, request.json.contains("\"" + id + "\""));
        assertTrue(request.json, request.json.contains("\"" + token + "\""));
    }

    @Test
    public void queryFillsPriceTitleDescriptionAndTellsNative() {
        load("gems_10", false);
        // Native gets the price text as given, while getIAPDataPrice returns it rewritten with the
        // code IDR in place of "Rp".
        assertEquals(List.of("IAPManager.IAPDataFinish gems_10 Rp 15.000"), NativeLog.calls("IAPManager.IAPDataFinish"));
        assertEquals("IDR 15.000", iap.getIAPDataPrice("gems_10"));
        assertEquals("Gems", iap.getIAPDataTitle("gems_10"));
        assertEquals("Ten gems", iap.getIAPDataDesc("gems_10"));
        assertEquals(15000000000L, iap.getIAPData("gems_10").getPriceMicros());
    }

    @Test
    public void approvedBuyIsReportedThenConsumed() throws Exception {
        load("gems_20", false);
        // Queued acceptance for the purchase report the buy sends.
        server.reply("[1]");
        a_2.approveNextBuy();
        iap.buyIAP("gems_20");
        Game.idleUntil(() -> !a_2.consumed.isEmpty());
        // The token recorded as acknowledged is the one the report and the consume must carry.
        String token = a_2.acknowledged.get(0);
        assertReported(server.takeRequest(1000), "gems_20", token);
        assertEquals(List.of(token), a_2.consumed);
        assertEquals(List.of("IAPManager.IAPDataBought gems_20 0"), NativeLog.calls("IAPManager.IAPDataBought"));
        // A consumed item is not marked bought, so it can be bought again.
        assertFalse(iap.getIAPData("gems_20").isBought());
    }

    @Test
    public void foreverItemIsKeptAndMarkedBought() throws Exception {
        load("no_ads", true);
        server.reply("[1]");
        a_2.approveNextBuy();
        iap.buyIAP("no_ads");
        Game.idleUntil(() -> !NativeLog.calls("IAPManager.IAPDataBought").isEmpty());
        assertReported(server.takeRequest(1000), "no_ads", a_2.acknowledged.get(0));
        assertEquals(List.of("IAPManager.IAPDataBought no_ads 0"), NativeLog.calls("IAPManager.IAPDataBought"));
        // A forever item is not consumed, and the re-check confirms it as bought.
        assertTrue(a_2.consumed.isEmpty());
        assertTrue(iap.recekBoughtIAP("no_ads"));
    }

    @Test
    public void unpaidBuyEndsCancelledAndFailedReportIsReportedAgainOnRecheck() throws Exception {
        load("gems_30", false);
        iap.buyIAP("gems_30");
        // Without approval the buy sends no report within 300 ms and acknowledges nothing.
        assertNull(server.takeRequest(300));
        assertTrue(a_2.acknowledged.isEmpty());

        // The report fails, so the purchase must stay unconsumed and native must not hear of it.
        server.replyError("later");
        a_2.approveNextBuy();
        iap.buyIAP("gems_30");
        String token = a_2.acknowledged.get(0);
        assertReported(server.takeRequest(5000), "gems_30", token);
        IAPData data = iap.getIAPData("gems_30");
        // Waits for the failed report to end before checking that nothing followed it.
        Game.idleUntil(() -> !data.isRequesting());
        assertTrue(a_2.consumed.isEmpty());
        assertTrue(NativeLog.calls("IAPManager.IAPDataBought").isEmpty());

        // the failure freed the queue, so the re-check's report goes out at once
        server.reply("[1]");
        // Returns false because the item is not yet recorded as bought, but sends the report
        // again; once accepted, the item is consumed and native is told.
        assertFalse(iap.recekBoughtIAP("gems_30"));
        Game.idleUntil(() -> !a_2.consumed.isEmpty());
        assertReported(server.takeRequest(1000), "gems_30", token);
        assertEquals(List.of("IAPManager.IAPDataBought gems_30 0"), NativeLog.calls("IAPManager.IAPDataBought"));
    }

    @Test
    public void knownIdsAreQueriedOnceAndAPriceAskedBeforeLoadingLoadsIt() {
        a_2.setProduct("coins", "$1.99", "USD", 1990000L, "Coins", "Bag of coins");
        a_2.setProduct("gold", "$4.99", "USD", 4990000L, "Gold", "Bar of gold");
        iap.addItemToQuery("coins", false);
        // Queued but not yet queried, so its title is still empty.
        assertEquals("", iap.getIAPDataTitle("coins"));
        // a new id queried while connected takes the queued ones along
        iap.queryItem("gold", false);
        Game.idleUntil(() -> NativeLog.calls("IAPManager.IAPDataFinish").size() == 2);
        // "$1.99" becomes "USD1.99": a leading symbol is replaced by the code, with no space.
        assertEquals("USD1.99", iap.getIAPDataPrice("coins"));
        // gold is already known, so this call does not query it again, as the single gold finish
        // below shows.
        iap.queryItem("gold", false);

        a_2.setProduct("gems_40", "Rp 15.000", "IDR", 15000000000L, "Gems", "Ten gems");
        iap.addItemToQuery("gems_40", false);
        // the first ask starts the query on its own thread, so its answer may come before or after
        iap.getIAPDataPrice("gems_40");
        Game.idleUntil(() -> NativeLog.calls("IAPManager.IAPDataFinish").size() == 3);
        assertEquals("IDR 15.000", iap.getIAPDataPrice("gems_40"));
        assertEquals(1, NativeLog.calls("IAPManager.IAPDataFinish gold").size());
        // Ids never added, and null, answer "N/A".
        assertEquals("N/A", iap.getIAPDataPrice("unknown"));
        assertEquals("N/A", iap.getIAPDataPrice(null));
    }

    @Test
    public void priceTextRules() {
        IAPData data = new IAPData("p", false);
        // Each case is formatted price, currency code and expected text; the one IAPData is
        // reused, so each setPrice replaces the last price.
        String[][] cases = {
                {"$1.99", "USD", "USD1.99"},
                {"1,99 €", "EUR", "1,99 EUR"},
                {"Rs.100", "INR", "INR100"},
                {"Rp\u00a015.000", "IDR", "IDR 15.000"},
                {"100", "IDR", "100"},
                {"", "IDR", ""},
        };
        // A trailing symbol is replaced after its space ("1,99 EUR"), "Rs." goes as a whole
        // ("INR100"), and the no-break space after "Rp" comes out as a plain space. Digits alone
        // and an empty text stay as they are.
        for (String[] c : cases) {
            data.setPrice(c[0], c[1]);
            // The input price is the assertion message, naming the case that fails.
            assertEquals(c[0], c[2], data.getPrice());
        }
    }
}
