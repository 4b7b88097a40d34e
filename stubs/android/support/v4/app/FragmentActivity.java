/*
 * Stand-in for the support library's FragmentActivity, which is not on the class path: the app is
 * built on AndroidX. Glide 3.7 names the type in the overloads of Glide.with and in its instanceof
 * checks, so javac and the class verifier must find it. No activity of the app extends it, so
 * Glide treats every activity as a plain android.app.Activity.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
