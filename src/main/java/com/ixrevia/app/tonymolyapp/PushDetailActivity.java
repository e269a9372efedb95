/*
 * Shows one push message passed in intent extras by MenuActivity and reports it as read to the
 * server. onCreate reads the extras, substitutes today's date when no send date was given, and
 * fires setReadOk. It then fills the text views and starts drawImage only when an image URL was
 * passed. Both network steps run on AsyncTasks, so the text appears at once while the read report
 * and the image download finish later. Leaving by the back arrow or the back key starts a new
 * MenuActivity and finishes this one, because MenuActivity finished itself when opening this
 * screen.
 */
package com.ixrevia.app.tonymolyapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class PushDetailActivity extends Activity {

    private String TAG = "PushDetailActivity";
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_detail_layout);

        imgBack = (ImageView) findViewById(R.id.img_back);

        //이벤트 : 푸시 닫기
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MenuActivity finished itself before this screen opened, so a new instance is
                // started. It fetches the list again and shows this message with its updated read
                // state.
                Intent i = new Intent(PushDetailActivity.this, MenuActivity.class);
                startActivity(i);

                finish();
            }
        });


        Intent intent = getIntent();
        String pushSeq = intent.getStringExtra("pushSeq");
        String title = intent.getStringExtra("title");
        String sendDtm = intent.getStringExtra("sendDtm");

        // The literal "null" is checked because JSONObject.getString returns that text for a JSON
        // null send_date.
        if(sendDtm == null || sendDtm.isEmpty() || sendDtm.equals("null")) {
            // Calendar  클래스의 객체생성하고 현재 날짜를 얻어옴
            Calendar calendar = Calendar.getInstance();
            // Builds today's date as year.month.day with two-digit month and day. For example, day
            // 5 of month index 2 gives month "03" and day "05".
            sendDtm = "";
            sendDtm += calendar.get(Calendar.YEAR);//년
            // Calendar.MONTH counts from 0, hence the +1.
            String month = "" + (calendar.get(Calendar.MONTH) + 1);
            if(month.length() == 1) { month = "0" + month; }
            sendDtm += ("." + month);//월
            String day = "" + calendar.get(Calendar.DAY_OF_MONTH);
            if(day.length() == 1) { day = "0" + day; }
            sendDtm += ("." + day);
        }
        String msg = intent.getStringExtra("msg");
        String img = intent.getStringExtra("img");

        // Sent before the views are filled and independent of them; its outcome is only logged.
        setReadOk(pushSeq);

        TextView txtDate = (TextView)findViewById(R.id.txtDtlDate);
        TextView txtTitle = (TextView)findViewById(R.id.txtDtlTitle);
        TextView txtMsg = (TextView)findViewById(R.id.txtDtlMsg);


        txtDate.setText(sendDtm);
        txtTitle.setText(title);
        txtMsg.setText(msg);

        // Only an img extra from MenuActivity triggers a download. A missing extra skips it here,
        // and an empty one is rejected inside drawImage.
        if(img != null){
            drawImage(img);
        }

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(PushDetailActivity.this, MenuActivity.class);
        startActivity(intent);

        finish();
    }

    private void drawImage(final String img){
        // Downloads and decodes the image off the main thread; any failure is logged and yields
        // null.
        new AsyncTask<Void, Void, Drawable>(){
            @Override
            protected Drawable doInBackground(Void... voids) {
                Drawable d = null;
                Log.d(TAG, "IMG::" + img);
                if (img != null && !img.isEmpty()) {
                    try {
                        URL url = new URL(img);
                        // The content is expected to be an InputStream; any other type throws
                        // ClassCastException, which the catch logs. The stream is closed once
                        // decoded.
                        InputStream is = (InputStream) url.getContent();
                        Bitmap bm = BitmapFactory.decodeStream(is);
                        is.close();
                        d = new BitmapDrawable(getResources(), bm);
                        Log.d(TAG, "img url::" + img);
                    } catch (Exception e) {
                        Log.e(TAG + ".getImage", e.toString());
                        e.printStackTrace();
                    }
                }

                return d;

            }

            @Override
            protected void onPostExecute(Drawable img) {

                ImageView imgView = (ImageView)findViewById(R.id.imgDtl);

                // The image view is made visible only when a drawable was produced; otherwise it
                // keeps the state the layout gives it.
                if(img != null) {
                    imgView.setImageDrawable(img);
                    imgView.setVisibility(View.VISIBLE);
                }

            }
        }.execute(null, null, null);
    }

    /**
     * Tells the server that this pushSeq was read by the member and device stored in "user_info",
     * using the same request shape as MenuActivity's calls.
     */
    private void setReadOk(final String pushSeq){

        new AsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground(Void... voids) {
                HttpClient httpClient = new DefaultHttpClient();

                SharedPreferences pref = getSharedPreferences("user_info", 0);
                String memUid = pref.getString("memUid", "0");
                String uuid = pref.getString("uuid", "");

                Log.d(TAG + ".setReadOk", "pushSeq::" + pushSeq + ", memUid::" + memUid + ", uuid::" + uuid);

                HttpPost httpPost = new HttpPost("http://m.shop.example/html/push_cmd.asp");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("cmd", "read"));
                nameValuePairs.add(new BasicNameValuePair("memUid", memUid));
                nameValuePairs.add(new BasicNameValuePair("uuid", uuid));
                nameValuePairs.add(new BasicNameValuePair("pushSeq", pushSeq));

                try {
                    /*
                     * HttpPost sends the request
                     */
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    String responseStr = EntityUtils.toString(response.getEntity());
                    // Same re-decoding as in MenuActivity: the Latin-1 text is turned back into
                    // bytes and decoded with the platform default charset.
                    responseStr = new String(responseStr.getBytes("iso-8859-1"));
                    Log.d(TAG, responseStr);
                } catch (Exception e) {
                    Log.e(TAG + ".setReadOk", e.toString());
                    e.printStackTrace();
                }
                // Releases the client's connections after the single request, whether it succeeded
                // or failed.
                httpClient.getConnectionManager().shutdown();

                return null;
            }

        }.execute(null, null, null);
    }
}
