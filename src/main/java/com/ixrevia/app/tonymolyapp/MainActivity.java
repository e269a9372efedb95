/*
 * Loads the shop's mobile page in a WebView, adding to its query any guid, cate or orderUid extras
 * the starting intent carries, then makes the menu image open MenuActivity. SplashActivity is
 * started last in onCreate, so it opens over a screen whose page load has already begun.
 */
package com.ixrevia.app.tonymolyapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class MainActivity extends Activity {
    private WebView mWebView;
    private ImageView imgMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());

        // SchemeActivity에서 넘겨준 값을 쇼핑몰 주소에 붙임
        Uri.Builder url = Uri.parse("http://m.shop.example/").buildUpon();
        for (String key : new String[]{"guid", "cate", "orderUid"}) {
            String value = getIntent().getStringExtra(key);
            if (value != null) {
                url.appendQueryParameter(key, value);
            }
        }
        mWebView.loadUrl(url.build().toString());

        imgMenu = (ImageView) findViewById(R.id.img_menu);

        //이벤트 : 푸시 목록 열기
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MenuActivity.class));
            }
        });

        startActivity(new Intent(this, SplashActivity.class));
    }
}
