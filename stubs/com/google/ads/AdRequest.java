// Stand-in for the AdMob SDK, which is not to be had: a request carries nothing.
package com.google.ads;

public class AdRequest {
}
