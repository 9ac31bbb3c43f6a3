// Stand-in for Google Play services' "repairable" exception; declared by AdvertisingIdClient, never thrown here.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
