/* Stand-in for Play Billing's purchases-updated listener (not served here). */
package f1;

import java.util.List;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

public interface h_2 {
    /** A buy ended; purchases is null unless it succeeded. */
    void onPurchasesUpdated(d_2 billingResult, List<Purchase> purchases);
}
