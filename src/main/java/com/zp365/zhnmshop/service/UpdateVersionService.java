/*
 * Each start runs its work on its own thread. download writes the file under Constants.getSDDir()
 * and opens the installer on success, then stopSelf ends the service whether or not the download
 * succeeded.
 */
package com.zp365.zhnmshop.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.zp365.zhnmshop.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载 "URL" 指向的新版本安装包, 下载完成后交给系统安装界面.
 */
public class UpdateVersionService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent must carry a string extra "URL"; with no extras at all, getExtras() returns
        // null and this line throws.
        final String path = intent.getExtras().getString("URL");
        // onStartCommand runs on the main thread, so the network read is moved to a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(path);
                stopSelf();
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String path) {
        // The file takes the name after the last '/', so "a/b/shop.apk" gives "shop.apk". With no
        // '/', lastIndexOf returns -1 and the whole path is used.
        File file = new File(Constants.getSDDir(), path.substring(path.lastIndexOf('/') + 1));
        try {
            InputStream in = new URL(path).openConnection().getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the installer is not launched, but the thread still goes on to stopSelf.
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }
}
