/*
 * Keeps one device id in two copies: a private SharedPreferences entry and a text file in a cva
 * folder under the public Downloads directory. setDeviceId writes both copies. getDeviceId reads
 * the preferences first and falls back to the file, so the id can still be found after the app's
 * preferences are cleared, as long as the file remains.
 */
package com.fentaza.dm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 获取或设置本地deviceId
 */
public class CvaLocal {

    private static final String CVA_SP = "Cva_sp";
    private static final String CVA_DEVICE = "cva_device_id";
    private static final String FOLDER_NAME = "cva";
    private static final String FILE_CVA_DV = "cva_dv.txt";

    //获取deviceId
    protected static String getDeviceId(Context context){
        String id;
        SharedPreferences sp = context.getSharedPreferences(CVA_SP, Context.MODE_PRIVATE);
        id = sp.getString(CVA_DEVICE,"");
        // An absent key yields the "" default, so both a missing id and a blank id go to the file;
        // a value read from the file is not copied back into preferences.
        if(TextUtils.isEmpty(id)){
            id = readFile(FILE_CVA_DV);
        }
        return id;
    }

    //保存deviceId
    protected static void setDeviceId(Context context,String id){
        SharedPreferences sp = context.getSharedPreferences(CVA_SP, Context.MODE_PRIVATE);
        // commit saves synchronously before the file copy is written. id must be non-null, since
        // getBytes in writeFile would throw outside its IOException handler.
        sp.edit().putString(CVA_DEVICE,id).commit();
        writeFile(FILE_CVA_DV,id);
    }

    //从文件读取
    private static String readFile(String fileName) {
        String stream = null;
        String urlName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + "/"+ FOLDER_NAME +"/" + fileName;
        // Any IOException, including a missing file, leaves null, so getDeviceId returns null when
        // neither copy exists. The bytes are decoded with the default charset.
        try (RandomAccessFile r = new RandomAccessFile(urlName, "r")) {
            byte[] buffer = new byte[(int) r.length()];
            r.readFully(buffer);
            stream = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream;
    }

    //保存到文件
    private static void writeFile(String fileName, String val) {
        try {
            String sdStatus = Environment.getExternalStorageState();
            // Unmounted storage skips only the file copy; the preferences copy was already saved
            // by setDeviceId.
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
            File sdCardDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),FOLDER_NAME);
            if(!sdCardDir.exists()){
                if(!sdCardDir.mkdirs()){
                    try {
                        sdCardDir.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            File d = new File(sdCardDir, fileName);   //保存的文件名
            if(!d.exists()){
                d.createNewFile();
            }
            // Opening without append truncates the file, so it holds only the latest id.
            try (FileOutputStream out = new FileOutputStream(d)) {
                out.write(val.getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
