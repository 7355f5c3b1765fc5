/*
 * Shows the signed-in user's phone, name, sex and avatar from app.userInfo and lets the user
 * change the name, the sex and the picture. Sex and picture source are both picked from
 * SimplePopusWindow lists that share one listener, which tells them apart by the anchor view. The
 * TakePhoto helper is bound so its calls pass through the permission check in invoke, and it has
 * to receive onCreate, onSaveInstanceState, onActivityResult and permission results. Saving runs
 * UpUserInfoRunnable on a worker thread, which posts 99 or 100 back to onHandleMessage on the main
 * thread.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.imageloader.CustomImageLoader;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.SimplePopusWindow;
import com.zp365.zhnmshop.bll.LoginBll;
import com.zp365.zhnmshop.listener.PopusWindowListener;
import com.zp365.zhnmshop.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//账户信息: 姓名, 性别, 头像
public class AcountInfoActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {
    private ImageView account_icon;
    private EditText edit_name;
    private TextView text_sex;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    /**
     * Empty until a photo is taken or picked. While it is empty, save sends no file.
     */
    private String mImagePath = "";
    /**
     * Created on the first save tap and reused for later taps.
     */
    private ExecutorService mExecutorService;
    /**
     * The sex popup reports a position into this list, so its order decides the stored value.
     */
    private final ArrayList<String> mSexList = new ArrayList<String>(Arrays.asList("男", "女"));

    @Override
    protected Context getContext() {
        return AcountInfoActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the saved state to TakePhoto before anything else uses it.
        getTakePhoto().onCreate(savedInstanceState);
        setContentView(R.layout.activity_acountinfo);
        initView();
        initHandler();
    }

    public void initView() {
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        account_icon = (ImageView) findViewById(R.id.account_icon);
        edit_name = (EditText) findViewById(R.id.edit_account_name);
        text_sex = (TextView) findViewById(R.id.account_sex);
        ((TextView) findViewById(R.id.account_phone)).setText(app.userInfo.getTelephone());
        edit_name.setText(app.userInfo.getUserName());
        text_sex.setText(app.userInfo.getSex());
        // The avatar URL is the stored image path appended to a fixed image host.
        new CustomImageLoader().loadImage("https://image.shop.example/" + app.userInfo.getImageUriPath(), account_icon);

        final PopusWindowListener listener = new PopusWindowListener() {
            @Override
            public void onClicItem(View view, int widget, int position) {
                // The sex popup is anchored at text_sex, so that anchor means a sex pick. Any
                // other anchor is the avatar popup, where 0 is camera and 1 is gallery; position
                // 2, cancel, only closes the popup.
                if (view == text_sex) {
                    text_sex.setText(mSexList.get(position));
                } else if (position == 0) {
                    // Named by the current time in milliseconds in the external cache directory,
                    // so each capture writes a new file.
                    File file = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                    // Compression is enabled before every pick, because takeSuccess reads the
                    // compressed path.
                    configCompress();
                    takePhoto.onPickFromCapture(Uri.fromFile(file));
                } else if (position == 1) {
                    configCompress();
                    takePhoto.onPickFromGallery();
                }
            }
        };
        account_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With twoLevel false, any tap closes the popup.
                new SimplePopusWindow(getContext(), v, new ArrayList<String>(Arrays.asList("拍照获取", "相册获取", "取消")), false, listener);
            }
        });
        text_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SimplePopusWindow(getContext(), v, mSexList, false, listener);
            }
        });
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("保存中...");
                if (mExecutorService == null) {
                    mExecutorService = Executors.newCachedThreadPool();
                }
                // The name is trimmed and both values are read on the main thread before the
                // worker starts. The file is null when no new picture was chosen.
                mExecutorService.execute(new UpUserInfoRunnable(edit_name.getText().toString().trim(),
                        text_sex.getText().toString(), mImagePath.equals("") ? null : new File(mImagePath)));
            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();
        switch (msg.what) {
            // 99 means the save succeeded. 100 carries the result code in arg1, and its message
            // text comes from app.getHttpResult.
            case 99:
                toastCenterShortshow("保存成功！");
                finish();
                break;
            case 100:
                String tip = app.getHttpResult();
                // No toast is shown when no result text is stored.
                if (tip != null) {
                    toastCenterShortshow(tip);
                }
                break;
        }
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Binding through TakePhotoInvocationHandler sends takePhoto calls through invoke,
            // which checks permissions first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    //压缩图片配置
    private void configCompress() {
        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(152400).setMaxPixel(1080).create(), false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes camera and gallery results on, so TakePhoto can finish and call takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Runs before super, so TakePhoto's state goes into the same bundle that is saved.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the invokeParam stored by invoke to resume the pending call once the user answers
        // the permission request.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result keeps the call for later; any other result goes straight back to the
        // caller.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the compressed path is kept, and a later pick replaces it.
        mImagePath = result.getImage().getCompressPath();
        // Shows the local file at once; the picture is sent to the server only on save.
        Glide.with(this).load(new File(mImagePath)).into(account_icon);
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    //保存用户信息, 成功后更新并保存本地用户
    class UpUserInfoRunnable implements Runnable {
        String name;
        String sex;
        File file;

        UpUserInfoRunnable(String name, String sex, File file) {
            this.name = name;
            this.sex = sex;
            this.file = file;
        }

        @Override
        public void run() {
            // The blocking update runs here, off the main thread; file may be null.
            int ret = new LoginBll(app).UpUserInfo(app.userInfo.getUid(), name, sex, file);
            // Local user data changes only after the server reports success, and only the name and
            // sex are stored locally.
            if (ret == Constants.RET.SUCCESS) {
                app.userInfo.setUserName(name);
                app.userInfo.setSex(sex);
                app.saveUserInfo();
                sendMessage(99, 0);
            } else {
                // arg1 carries the failure code.
                sendMessage(100, ret);
            }
        }
    }
}
