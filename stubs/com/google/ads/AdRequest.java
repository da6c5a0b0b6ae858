// Stand-in for the legacy AdMob SDK's AdRequest (com.google.ads): carries nothing.
package com.google.ads;

public class AdRequest {

    public AdRequest() {
    }
}
