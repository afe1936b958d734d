/* Stand-in for Play Billing's consume listener (not served here). */
package f1;

import com.android.billingclient.api.d_2;

public interface e_2 {
    /** Consumed; purchaseToken is the consumed purchase's token. */
    void a(d_2 billingResult, String purchaseToken);
}
