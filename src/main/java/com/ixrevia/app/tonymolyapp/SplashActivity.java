/*
 * Shows the splash layout for three seconds while doing two setup steps. On the first launch only,
 * it asks the launcher to add a home-screen shortcut to this activity. On every launch, login
 * replays the saved credentials through an off-screen WebView with JavaScript on. It posts the id
 * and password that UrlSchemeActivity stored in "user_info", plus the device uuid, to the server's
 * app login page, and nothing reads the page's response. After the delay the activity just
 * finishes.
 */
package com.ixrevia.app.tonymolyapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.apache.http.util.EncodingUtils;

public class SplashActivity extends Activity {
    private GoogleCloudMessaging gcm;
    private WebView mWebView;
    private SharedPreferences pref;
    private String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /** 숏컷 관리 **/
        SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);

        // 아이콘이 있는지 검사하고 아이콘을 생성하는 로직을 수행합니다
        if(pref.getString("check","").isEmpty()) {

            // 바로가기 아이콘 생성
            Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);

            // The shortcut relaunches this activity as a launcher entry, with NEW_TASK and
            // RESET_TASK_IF_NEEDED so it behaves like the normal app icon.
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcutIntent.setClassName(this, getClass().getName());
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));
            // "duplicate" false asks the launcher not to add a second icon with the same name.
            intent.putExtra("duplicate", false);
            intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            sendBroadcast(intent);
        }
        // The flag is written on every launch, so only the very first launch, when "check" is
        // still empty, broadcasts the shortcut request.
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("check","exist");
        editor.commit();
        /** 숏컷 관리 끝 **/

        mWebView = new WebView(this);
        // The WebView is never attached to a layout; it only carries the login POST.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());

        // Fires the background login; the splash does not wait for it to finish.
        login();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // 3초 후 스플래시 화면 종료
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Runs 3000 ms after onCreate; the splash only finishes and starts no other screen
                // itself.
                finish();
            }
        }.sendEmptyMessageDelayed(0, 3000);
    }

    private void login(){
        pref = getSharedPreferences("user_info", 0);
        String u_id = pref.getString("id", null);
        String u_pass = pref.getString("pass", null);
        String uuid = pref.getString("uuid", null);

        // Login is skipped unless both id and pass are stored. If UrlSchemeActivity writes null
        // for either, that key is removed, so such a launch posts nothing.
        if(u_id != null && u_pass != null) {
            // Id and password are URL-encoded so characters such as & or = cannot break the form
            // body.
            String postData = "id=" + Uri.encode(u_id) + "&pass=" + Uri.encode(u_pass);

            if(uuid != null) {
                postData += ("&uuid=" + uuid);
            }

            mWebView.postUrl("http://m.shop.example/html/gb_login_01_checkApp.asp", EncodingUtils.getBytes(postData, "base64"));

        }
    }
}
