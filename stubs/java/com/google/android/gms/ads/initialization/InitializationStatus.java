// Plain stand-in for the unavailable Google Mobile Ads SDK: the (empty) status handed to the init listener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
