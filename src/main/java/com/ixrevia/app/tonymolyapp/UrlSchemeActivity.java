/*
 * Saves the id and pass query parameters of a VIEW link into the "user_info" preferences, where
 * SplashActivity.login reads them on later launches.
 */
package com.ixrevia.app.tonymolyapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class UrlSchemeActivity extends Activity {

    private String TAG = "UrlSchemeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(Intent.ACTION_VIEW.equals(intent.getAction())){
            Uri uri = intent.getData();
            // A link without either parameter yields null here, and putString with null removes
            // that key, which turns off the automatic login.
            String id = uri.getQueryParameter("id");
            String pass = uri.getQueryParameter("pass");

            Log.d(TAG, uri.getHost() + ":" + id);

            SharedPreferences pref = getSharedPreferences("user_info", 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("id", id);
            editor.putString("pass", pass);
            // commit writes synchronously, so the values are on disk before onCreate returns.
            editor.commit();
        }
    }


}
