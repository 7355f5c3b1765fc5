/*
 * Loads the seller's shop details into an edit form, lets the seller pick a new logo by camera or
 * gallery, and saves the form back. All steps share mModel: GetShopInfo fills it, onHandleMessage
 * copies it into the views, the submit button copies the trimmed fields back, and SaveShopInfo
 * sends it. Photo picking goes through the TakePhoto library, and this activity forwards its
 * lifecycle and permission callbacks. A new image is only previewed until save, when it is
 * uploaded before the shop data. Results return as msg.what (99 or 100) and msg.arg1 (1 after
 * load, 2 after save).
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.imageloader.CustomImageLoader;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.SimplePopusWindow;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.listener.PopusWindowListener;
import com.zp365.zhnmshop.model.ShopMessegeModel;
import com.zp365.zhnmshop.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//店铺信息: 查看修改, 店铺头像上传
public class ShopManagerShopInfo extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener, PopusWindowListener {
    private ShopMessegeModel mModel = new ShopMessegeModel();
    private ImageView image_logo;
    private TextView text_shopclass;
    private EditText edit_shopname, edit_tel, edit_qq, edit_businesstime, edit_address, edit_bulletin, edit_shopinfo;
    private String mLogoPath = "";                                  //新选的头像, 保存时先上传
    private TakePhoto takePhoto;
    /**
     * Holds the pending call when a permission check answers WAIT, so onRequestPermissionsResult
     * can finish it.
     */
    private InvokeParam invokeParam;
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();

    @Override
    protected Context getContext() {
        return ShopManagerShopInfo.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TakePhoto restores its state from the bundle before the layout and listeners are set up.
        getTakePhoto().onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopmanagershopinfo);
        initHandler();
        image_logo = (ImageView) findViewById(R.id.image_logo);
        text_shopclass = (TextView) findViewById(R.id.text_shopclass);
        edit_shopname = (EditText) findViewById(R.id.edit_shopname);
        edit_tel = (EditText) findViewById(R.id.edit_tel);
        edit_qq = (EditText) findViewById(R.id.edit_qq);
        edit_businesstime = (EditText) findViewById(R.id.edit_businesstime);
        edit_address = (EditText) findViewById(R.id.edit_address);
        edit_bulletin = (EditText) findViewById(R.id.edit_bulletin);
        edit_shopinfo = (EditText) findViewById(R.id.edit_shopinfo);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        image_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup's three items come back by position in onClicItem.
                new SimplePopusWindow(getContext(), v, new ArrayList<>(Arrays.asList("拍照获取", "相册获取", "取消")), false, ShopManagerShopInfo.this);
            }
        });
        findViewById(R.id.btn_tijiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is copied from the form after trimming, so a cleared field is saved
                // as an empty string.
                mModel.setShopName(edit_shopname.getText().toString().trim());
                mModel.setTel(edit_tel.getText().toString().trim());
                mModel.setQQ(edit_qq.getText().toString().trim());
                mModel.setBusinessTime(edit_businesstime.getText().toString().trim());
                mModel.setAddress(edit_address.getText().toString().trim());
                mModel.setBulletin(edit_bulletin.getText().toString().trim());
                mModel.setShopInfo(edit_shopinfo.getText().toString().trim());
                showProgressDialog("保存中...");
                mExecutorService.execute(new SaveShopInfo());
            }
        });
        showProgressDialog("加载中...");
        mExecutorService.execute(new GetShopInfo());
    }

    //头像来源: 0 拍照, 1 相册, 2 取消
    @Override
    public void onClicItem(View view, int widget, int position) {
        if (position == 0) {
            // The file name is the current time in milliseconds, so each capture gets a new file
            // under ZHNMPIC; mkdirs creates that folder when it is missing.
            File file = new File(Environment.getExternalStorageDirectory(), "/ZHNMPIC/" + System.currentTimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            getTakePhoto().onPickFromCapture(Uri.fromFile(file));
        } else if (position == 1) {
            // Position 2, cancel, falls through with no action.
            getTakePhoto().onPickFromGallery();
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();
        if (msg.what == 100) {
            toastCenterShortshow(app.getHttpResult());
        } else if (msg.arg1 == 1) {                                 //店铺信息已加载
            text_shopclass.setText(mModel.getShopClassifyName());
            edit_shopname.setText(mModel.getShopName());
            edit_tel.setText(mModel.getTel());
            edit_qq.setText(mModel.getQQ());
            edit_businesstime.setText(mModel.getBusinessTime());
            edit_address.setText(mModel.getAddress());
            edit_bulletin.setText(mModel.getBulletin());
            edit_shopinfo.setText(mModel.getShopInfo());
            // The logo loads only for a non-empty picture name, which is appended to the image
            // host address.
            if (mModel.getPic() != null && !mModel.getPic().equals("")) {
                new CustomImageLoader().loadImage("https://image.shop.example/" + mModel.getPic(), image_logo);
            }
        } else {                                                    //保存成功
            // Only a save reaches this branch with arg1 2, because a load succeeds with 1 and
            // failures arrive with what 100; the screen closes after saving.
            toastCenterShortshow("保存成功！");
            finish();
        }
    }

    /**
     * Created on first use. The invocation handler binds this activity as the InvokeListener, so
     * library calls pass through invoke for a permission check first.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the compressed file's path is kept; the upload waits until the seller saves.
        mLogoPath = result.getImage().getCompressPath();
        Glide.with(this).load(new File(mLogoPath)).into(image_logo);
    }

    /**
     * Failure and cancel leave mLogoPath unchanged, so an earlier pick is still used on save.
     */
    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes camera and gallery results to TakePhoto, which reports back through takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto writes its own state into the bundle before the superclass saves it.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the saved invokeParam so the pending action can continue once the permission
        // result is known.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only WAIT stores the call; other results go back to the library unchanged.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    class GetShopInfo implements Runnable {
        @Override
        public void run() {
            int ret = new ShopManageBll(getContext()).GetSellerShopInfo(app.userInfo.getUid(), mModel);
            sendMessage(ret == Constants.RET.SUCCESS ? 99 : 100, ret == Constants.RET.SUCCESS ? 1 : ret);
        }
    }

    class SaveShopInfo implements Runnable {
        @Override
        public void run() {
            ShopManageBll bll = new ShopManageBll(getContext());
            int ret = 0;
            // An empty path means no new logo was picked, so the picture name from the load stays
            // as it is.
            if (!mLogoPath.equals("")) {
                ArrayList<String> pic = new ArrayList<>();
                ret = bll.UpShopImage(new File[]{new File(mLogoPath)}, pic);
                if (ret == Constants.RET.SUCCESS) {
                    // The upload returns picture names in pic, and the first one replaces the
                    // shop's picture before the save.
                    mModel.setPic(pic.get(0));
                }
            }
            // A failed upload skips the save, and the upload's code is reported instead.
            if (ret == Constants.RET.SUCCESS) {
                ret = bll.SaveSellerShopInfo(mModel);
            }
            // Tag 2 tells onHandleMessage that the save finished.
            sendMessage(ret == Constants.RET.SUCCESS ? 99 : 100, ret == Constants.RET.SUCCESS ? 2 : ret);
        }
    }
}
