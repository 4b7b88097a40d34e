/*
 * Stand-in for the support library's Fragment, which is not on the class path: the app is built
 * on AndroidX. Glide 3.7 names the type in the overloads of Glide.with and in its instanceof
 * checks, so javac and the class verifier must find it. Nothing in the app creates one, so Glide
 * never takes its support-fragment path.
 */
package android.support.v4.app;

public class Fragment {
}
