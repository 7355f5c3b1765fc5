package com.zp365.zhnmshop.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UpdateVersionService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
