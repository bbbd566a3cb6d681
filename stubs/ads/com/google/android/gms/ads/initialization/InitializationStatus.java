// Stand-in for Google Mobile Ads' start status, which no registry serves.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
