/*
 * Stand-in for the Google Cloud Messaging client of Google Play services, which no registry serves.
 * SplashActivity only declares a field of this type, so the class has no members.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
}
