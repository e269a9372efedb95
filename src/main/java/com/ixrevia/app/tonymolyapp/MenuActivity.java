/*
 * Shows the user's push-notification history and an on/off switch for receiving pushes. Both are
 * backed by form-encoded POSTs to one server command endpoint, which identify the device by the
 * memUid and uuid read from the "user_info" preferences. onCreate wires the close button and the
 * switch, then drawPushList fetches the switch state and the message list on a background thread.
 * On the UI thread it fills pushDataList and binds it through PushArrayAdapter. Tapping a row
 * opens PushDetailActivity with that message's fields and finishes this screen, so returning to
 * the list means a fresh instance and a fresh fetch.
 */
package com.ixrevia.app.tonymolyapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MenuActivity extends Activity {

    private String TAG = "MenuActivity";
    private ImageView imgClose;
    private Switch btnSwitch;
    private ListView pushList;
    /**
     * Kept as a field because onClickListItem looks up tapped rows through it.
     */
    private PushArrayAdapter listAdapter;
    /**
     * The same list instance backs listAdapter; it is created empty in onCreate and only
     * onPostExecute adds to it.
     */
    private List<PushData> pushDataList;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_layout);


        imgClose = (ImageView) findViewById(R.id.img_close);

        //이벤트 : 푸시 닫기
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnSwitch = (Switch) findViewById(R.id.switch1);
        //이벤트 : 푸시 체크
        btnSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // isChecked already reflects the toggle when onClick runs, so "1" is sent when the
                // user turns pushes on and "0" when they turn them off.
                boolean on = ((Switch) view).isChecked();
                if (on) {
                    pushOnoff("1");
                } else {
                    pushOnoff("0");
                }
            }
        });

        // Must exist before drawPushList's callback appends to it.
        pushDataList = new ArrayList<PushData>();
        drawPushList();

    }

    /*
     * 푸시 온오프
     * */
    private void pushOnoff(final String pushGb){

        // The request runs in doInBackground because network calls cannot run on the main thread.
        // The response is only logged, and the switch is not moved back if the request fails.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                HttpClient httpClient = new DefaultHttpClient();

                SharedPreferences pref = getSharedPreferences("user_info", 0);
                // "0" and the empty string are what get sent when the device has no stored member
                // id or uuid.
                String memUid = pref.getString("memUid", "0");
                String uuid = pref.getString("uuid", "");

                HttpPost httpPost = new HttpPost("http://m.shop.example/html/push_cmd.asp");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("cmd", "onoff"));
                nameValuePairs.add(new BasicNameValuePair("memUid", memUid));
                nameValuePairs.add(new BasicNameValuePair("uuid", uuid));
                nameValuePairs.add(new BasicNameValuePair("pushGb", pushGb));

                try {
                    /*
                     * HttpPost sends the request
                     */
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    String responseStr = EntityUtils.toString(response.getEntity());
                    // EntityUtils falls back to ISO-8859-1 when the response declares no charset.
                    // Re-encoding with that charset restores the raw bytes, which are then decoded
                    // with the platform default charset so non-Latin text reads correctly.
                    responseStr = new String(responseStr.getBytes("iso-8859-1"));
                    Log.d(TAG, responseStr);
                } catch (Exception e) {
                    Log.e(TAG + ".pushOnoff", e.toString());
                    e.printStackTrace();
                }

                return null;
            }

        }.execute(null, null, null);
    }

    /*
     * 푸시 목록 그리기
     * */
    private void drawPushList(){

        // Two requests run in sequence on one worker thread: first the switch state, then the
        // list. The list's JSON goes to onPostExecute with the switch state added under "pushGb".
        new AsyncTask<Void, Void, JSONObject>(){
            @Override
            protected JSONObject doInBackground(Void... voids) {
                HttpClient httpClient = new DefaultHttpClient();

                JSONObject jsonObject = null;

                SharedPreferences pref = getSharedPreferences("user_info", 0);
                String memUid = pref.getString("memUid", "0");
                String uuid = pref.getString("uuid", "");


                //푸시 온오프
                HttpPost httpPost = new HttpPost("http://m.shop.example/html/push_cmd.asp");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("cmd", "getOnoff"));
                nameValuePairs.add(new BasicNameValuePair("memUid", memUid));
                nameValuePairs.add(new BasicNameValuePair("uuid", uuid));

                // Default used when the state request fails or its code is not "1"; the switch is
                // then shown on.
                String pushGb = "1";
                try{
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    String responseText = EntityUtils.toString(response.getEntity());
                    responseText = new String(responseText.getBytes("iso-8859-1"));
                    Log.d(TAG, responseText);

                    // Expects an object with a string "code"; only code "1" lets its "pushGb"
                    // value replace the default.
                    JSONObject onoffJson = new JSONObject(responseText);
                    boolean success = onoffJson.getString("code").equals("1");
                    if(success){
                        pushGb = onoffJson.getString("pushGb");
                    }
                } catch (Exception e){
                    Log.e(TAG + ".drawPushList", e.toString());
                    e.printStackTrace();
                }

                //푸시 목록 불러오기
                nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("cmd", "list"));
                nameValuePairs.add(new BasicNameValuePair("memUid", memUid));
                nameValuePairs.add(new BasicNameValuePair("uuid", uuid));

                Log.d(TAG, "memUid::" + memUid + ", uuid:" + uuid);

                try {
                    /*
                     * HttpPost sends the request
                     */
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    String responseStr = EntityUtils.toString(response.getEntity());
                    responseStr = new String(responseStr.getBytes("iso-8859-1"));
                    Log.d(TAG ,responseStr);

                    // If this request or the parsing fails, jsonObject stays null and null is
                    // returned.
                    jsonObject = new JSONObject(responseStr);

                    // Merges the switch state into the list response so onPostExecute receives
                    // both through one result.
                    jsonObject.put("pushGb", pushGb);
                } catch (Exception e) {
                    Log.e(TAG + ".drawPushList", e.toString());
                    e.printStackTrace();
                }

                return jsonObject;

            }
            @Override
            protected void onPostExecute(JSONObject jsonObject){
                try {

                    JSONArray data = null;
                    boolean hasPush = true;
                    boolean isSuccess;
                    // Runs on the UI thread. A null result makes this call throw, which the catch
                    // at the end logs, leaving the switch and list as they were.
                    String pushGb = jsonObject.getString("pushGb");

                    // Only the exact string "1" checks the switch; any other value, such as "0",
                    // unchecks it.
                    if(pushGb.equals("1")) {
                        btnSwitch.setChecked(true);
                    } else {
                        btnSwitch.setChecked(false);
                    }

                    // A code other than "1" leaves data null, so the loop adds nothing and the
                    // empty-history placeholder is shown.
                    isSuccess = "1".equals(jsonObject.getString("code"));
                    if(isSuccess) {
                        // "data" is read as a string and parsed again, which works whether the
                        // server sends an array or an array encoded inside a string.
                        String dataStr = jsonObject.getString("data");

                        data = new JSONArray(dataStr);
                    }

                    // Every row must carry all the keys read below. A missing one throws, ending
                    // the method in the catch before any adapter is bound, so nothing is
                    // displayed.
                    for(int i = 0; data != null && i < data.length(); i++){
                        JSONObject json = data.getJSONObject(i);

                        Long pushSeq = json.getLong("push_seq");
                        String title = json.getString("title");
                        String msg = json.getString("msg");
                        String img = json.getString("img");
                        String sendDtm = json.getString("send_date");
                        Date bookingDtm = new Date(new Long(json.getString("send_dtm")) * 1000L);
                        String readGb = json.getString("read_gb");

                        PushData pData = new PushData();
                        pData.setTitle(title);
                        pData.setMsg(msg);
                        pData.setPushSeq(pushSeq);
                        pData.setImg(img);
                        pData.setSendDtm(sendDtm);
                        pData.setReadGb(readGb);

                        pushDataList.add(pData);
                    }

                    // For an empty history a single placeholder row is added. Its readGb "1" draws
                    // it in grey, and hasPush false keeps it from getting a click listener.
                    if(pushDataList.size() == 0) {
                        PushData pData = new PushData();
                        pData.setReadGb("1");
                        pData.setTitle("알림 내역이 없습니다.");
                        pushDataList.add(pData);
                        hasPush = false;
                    }


                    // Built here rather than in onCreate because the list only has content once
                    // the request finishes.
                    listAdapter = new PushArrayAdapter(getApplicationContext(), R.layout.list_layout, pushDataList);

                    pushList = (ListView)findViewById(R.id.pushList);
                    pushList.setAdapter(listAdapter);
                    if(hasPush) {
                        pushList.setOnItemClickListener(onClickListItem);
                    }


                } catch (Exception e) {
                    Log.e(TAG + ".onPostExecute", e.toString());
                    e.printStackTrace();
                }
            }

        }.execute(null, null, null);//파라미터 총 3개
    }

    /**
     * Renders each PushData as a title and date row, greying the title of entries whose readGb is
     * "1".
     */
    private class PushArrayAdapter extends ArrayAdapter<PushData> {
        private ArrayList<PushData> items;

        /**
         * Stores the list cast to ArrayList, so callers must pass an ArrayList; pushDataList is
         * one.
         */
        public PushArrayAdapter(Context context, int textViewResourceId, List<PushData> objects){
            super(context, textViewResourceId, objects);
            //객체 가져오기

            items = (ArrayList<PushData>) objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            View v = convertView;
            // A recycled row is reused when the ListView supplies one; otherwise a new row is
            // inflated from list_layout.
            if(v==null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.list_layout, null);
            }

            PushData pData = items.get(position);
            if(pData != null){
                TextView pushTitle = (TextView)v.findViewById(R.id.pushTitle);
                TextView pushDate = (TextView)v.findViewById(R.id.pushDate);

                if(pushTitle != null){
                    pushTitle.setText(pData.getTitle());
                    // Grey (153, 152, 152) for readGb "1", the placeholder included; black for any
                    // other value, including null.
                    if(pData.getReadGb() != null && pData.getReadGb().equals("1")) {
                        pushTitle.setTextColor(Color.rgb(153, 152, 152));
                    } else {
                        pushTitle.setTextColor(Color.BLACK);
                    }

                }

                // Skipped when there is no send date, as for the placeholder row.
                if(pushDate != null && pData.getSendDtm() != null){
                    pushDate.setText(pData.getSendDtm());
                }
            }
            return  v;
        }
    }

    /*
     * 푸시 상세 화면으로 이동
     * */
    private AdapterView.OnItemClickListener onClickListItem = new AdapterView.OnItemClickListener(){
        // Attached only when real rows exist, so every tapped position maps to a fetched message
        // with a non-null pushSeq for the toString below.
        public void onItemClick(AdapterView<?> parent, View v, int position, long id){
            PushData pData = listAdapter.getItem(position);


            Intent intent = new Intent(getApplicationContext(), PushDetailActivity.class);
            // pushSeq travels as a string; PushDetailActivity reads it with getStringExtra and
            // sends it back in its read request.
            intent.putExtra("pushSeq", pData.getPushSeq().toString());
            intent.putExtra("title", pData.getTitle());
            intent.putExtra("sendDtm", pData.getSendDtm());
            intent.putExtra("msg", pData.getMsg());

            // "img" is put only when present, and the detail screen starts a download only when
            // this extra exists.
            if(pData.getImg() != null) {
                intent.putExtra("img", pData.getImg());
            }
            startActivity(intent);

            // Because this screen finishes, PushDetailActivity starts a new MenuActivity on back,
            // which refetches the list so read-state changes appear.
            finish();
        }

    };


    /**
     * Builds, but does not show, a dialog with the launcher icon, the given title and message, and
     * one confirm button whose null listener just dismisses it. Callers must call show()
     * themselves.
     */
    private AlertDialog pushDialog(String title, String msg){
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
        dlg.setTitle(title);
        dlg.setMessage(msg);

        dlg.setPositiveButton("확인", null);

        return dlg.create();
    }
}
