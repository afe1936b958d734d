/* Stand-in for Facebook's Graph API response (not served here): the callers read only the JSON
 * object handed beside it. */
package com.facebook;

public class GraphResponse {
}
