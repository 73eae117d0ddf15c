/*
 * Stand-in for the mobile-ads SDK's AdRequest and its Builder. Ad services are not rebuilt here:
 * a request only carries its number, counted from 1, for the log.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    /**
     * A counter the real AdRequest lacks, shared by all builders in one class loader.
     */
    private static int built;

    final int number;

    private AdRequest(int number) {
        this.number = number;
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest(++built);
        }
    }
}
