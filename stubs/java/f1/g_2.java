/* Stand-in for Play Billing's purchases query listener (not served here). */
package f1;

import java.util.List;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

public interface g_2 {
    void a(d_2 billingResult, List<Purchase> purchases);
}
