/*
 * Reads text from a file path or an input stream into one string, and stores, fetches and deletes
 * string values in SharedPreferences, using the key both as the preferences file name and as the
 * entry key.
 */
package com.ixrevia.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CommonUtils {
    /**
     * Line terminators are dropped, so "a\nb" yields "ab", and an empty file yields "". FileReader
     * decodes with the platform default charset.
     */
    public static String readFileAsString(String filePath) throws java.io.IOException{
        BufferedReader reader = new BufferedReader(
                new FileReader (filePath));
        String line = null;
        String totalString = "";
        while( ( line = reader.readLine() ) != null ) {
            totalString = totalString + line;
        }

        reader.close();
        return totalString;
    }

    public static String readStreamAsString(InputStream is) throws java.io.IOException{
        String line = null;
        String totalString = "";
        // Closing this reader at the end also closes the caller's stream.
        BufferedReader reader= new BufferedReader(new InputStreamReader(is,"UTF-8"));
        while( (line = reader.readLine()) != null){
            totalString = totalString + line;
        }
        reader.close();
        return totalString;
    }

    public static void putPrefString(Activity activity, String key, String value){
        // Mode 0 is private mode, and commit writes synchronously.
        SharedPreferences pref = activity.getSharedPreferences(key, 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static String getPref(Activity activity, String key){
        SharedPreferences pref = activity.getSharedPreferences(key, 0);
        // A missing key gives "", the same result as a stored empty string.
        String output = pref.getString(key,"");
        return output;
    }

    public static void removePref(Activity activity, String key){
        SharedPreferences pref = activity.getSharedPreferences(key, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void removeAllPref(Activity activity, String key){
        SharedPreferences pref = activity.getSharedPreferences(key, 0);
        SharedPreferences.Editor editor = pref.edit();
        // Removes every entry in the preferences file named by key.
        editor.clear();
        editor.commit();
    }
}
