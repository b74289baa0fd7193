// Stand-in for the start-up status of Google's ads SDK.
package com.google.android.gms.ads.initialization;

/**
 * Empty here; the SDK's interface offers getAdapterStatusMap.
 */
public interface InitializationStatus {
}
