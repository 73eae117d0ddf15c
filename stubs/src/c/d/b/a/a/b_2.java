/*
 * Stand-in for the minified mobile-ads interstitial listener. Ad services are not rebuilt here.
 */
package c.d.b.a.a;

public abstract class b_2 {
    /** Called when a shown interstitial closes. */
    public abstract void a();
}
