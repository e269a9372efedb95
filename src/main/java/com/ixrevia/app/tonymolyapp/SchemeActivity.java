/*
 * Entry point for links opened through the app's URL scheme: it reads the link's host and query,
 * forwards them as extras to MainActivity, then finishes. A "goods" link carries guid and cate,
 * and an "order" link carries orderUid. Any other host opens MainActivity with no extras.
 */
package com.ixrevia.app.tonymolyapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

public class SchemeActivity extends Activity {
    private String TAG = getClass().getName();
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_layout);

        // URL Scheme으로 호출된 경우
        if(getIntent()!=null){
            Intent receivedIntent = getIntent();
            Uri uri = receivedIntent.getData();
            // With no data URI nothing is forwarded, and this screen stays open on popup_layout.
            if(uri!=null){
                Log.d(TAG + ".uri:: ", uri.toString());
                Log.d(TAG + ".host:: ", "" + uri.getHost());
                Intent toMainAtv = new Intent(SchemeActivity.this, MainActivity.class);

                if("goods".equals(uri.getHost())) {

                    // An intent extra of the same name takes precedence over the query parameter.
                    // Empty or missing values are left out of the forwarded intent.
                    String guid = receivedIntent.hasExtra("guid") ? receivedIntent.getStringExtra("guid") : uri.getQueryParameter("guid");
                    String cate = receivedIntent.hasExtra("cate") ? receivedIntent.getStringExtra("cate") : uri.getQueryParameter("cate");
                    if( guid != null && !guid.isEmpty()) {
                        Log.d(TAG + ".MainAtv-receivedata.guid:: ", guid);
                        toMainAtv.putExtra("guid", guid);
                    }
                    if( cate != null && !cate.isEmpty()) {
                        Log.d(TAG + ".MainAtv-receivedata.cate:: ", cate);
                        toMainAtv.putExtra("cate", cate);
                    }

                } else if("order".equals(uri.getHost())) {
                    String orderUid = uri.getQueryParameter("orderUid");
                    // Forwarded even when the query lacks orderUid; the extra is then null.
                    toMainAtv.putExtra("orderUid", orderUid);
                }

                startActivityForResult(toMainAtv, 0);
                finish();
            }
        }
    }
}
