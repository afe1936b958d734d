/* Stand-in for Play Billing's connection listener (not served here). */
package f1;

import com.android.billingclient.api.d_2;

public interface c_2 {
    /** Setup finished. */
    void a(d_2 billingResult);

    /** Service disconnected. */
    void b();
}
