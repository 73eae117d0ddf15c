/*
 * Stand-in for the minified mobile-ads request (d_2) and its builder (d_2.a_2). Ad services are
 * not rebuilt here: a request only carries its number, counted from 1, for the log.
 */
package c.d.b.a.a;

public final class d_2 {
    private static int built;

    public final int a;

    private d_2(int number) {
        a = number;
    }

    public static final class a_2 {
        public d_2 a() {
            return new d_2(++built);
        }
    }
}
