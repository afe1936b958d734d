/* Stand-in for Google Mobile Ads' reward item (not served here): the code reads nothing from it. */
package g3;

public class b_2 {
}
