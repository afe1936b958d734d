/* Stand-in for Google Mobile Ads' ad loader (not served here): only named as a field type. */
package o2;

public class f_2 {
}
