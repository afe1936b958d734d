/* Stand-in for Play Billing's product details listener (not served here). */
package f1;

import java.util.List;

import com.android.billingclient.api.d_2;

public interface f_2 {
    void a(d_2 billingResult, List<com.android.billingclient.api.f_2> productDetailsList);
}
