/*
 * Stand-in for the support library's Fragment, which Glide 3.7.0 names in its signatures. The
 * support library is not served as a jar here; nothing here uses support fragments.
 */
package android.support.v4.app;

/**
 * Empty, unlike the support library's Fragment, which has a lifecycle.
 */
public class Fragment {
}
