/*
 * Lets a shop user see, replace and upload two certification images, one in the shenfen slot and
 * one in the zhizhao slot. On creation it clears a local download folder and fetches the stored
 * image paths on a worker thread. When the handler gets message 99 with arg1 0, it shows both
 * remote images and downloads each to a local JPEG, whose path fills mImagePathArray. A new image
 * comes from a popup menu that starts a TakePhoto camera or gallery pick with compression, and
 * isFirst decides which slot takeSuccess fills. Submitting needs both slots filled, uploads on a
 * worker thread, and on 99 with arg1 1 shows a toast and finishes.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.SimpleListAdapter;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.util.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//店铺认证
public class ShopManagerShopAuthenticationSetting extends BaseActivity implements TakePhoto.TakeResultListener,InvokeListener
{
    /**
     * Clicking either view opens a full-screen preview of its slot's local file, but only once
     * that slot has a path.
     */
    private ImageView image_shenfen,image_zhizhao;
    /**
     * Shared by the menu popup and the preview popup; each show reassigns it, so dismiss always
     * acts on the most recently created window.
     */
    public PopupWindow popupWindow;
    /**
     * Created lazily by getTakePhoto; showPopupWindow and configCompress use the field directly,
     * so they rely on onCreate having called getTakePhoto first.
     */
    private TakePhoto takePhoto;
    /**
     * Kept only when a permission check answers WAIT, so onRequestPermissionsResult can resume
     * that call once the user responds.
     */
    private InvokeParam invokeParam;
    /**
     * Server-relative paths, index 0 for shenfen and 1 for zhizhao; elements stay null until
     * GetShopCertificationImages succeeds, and getImageSuccess runs only after that.
     */
    private String[] mPicPath = new String[2];
    /**
     * The two slot bitmaps are set on worker threads by the download tasks and read by
     * SavaImageFile on the same thread; all three are recycled in onDestroy.
     */
    private Bitmap bitmap_shenfen,bitmap_zhizhao, bitmap_show;
    /**
     * One cached pool, created by whichever of the loader or upload methods runs first and then
     * reused.
     */
    private ExecutorService mExecutorService;
    /**
     * True routes the next picked image to slot 0 (shenfen), false to slot 1 (zhizhao); each
     * upload button sets it before opening the menu.
     */
    private boolean isFirst = true;
    /**
     * Used by getImageFromAlbum and getImageFromCamera; their results also arrive in
     * onActivityResult, which hands everything to TakePhoto.
     */
    public final int REQUEST_CODE_PICK_IMAGE = 0, REQUEST_CODE_CAPTURE_CAMEIA = 1;
    /**
     * Local file paths per slot, where an empty string means no image yet, which blocks both
     * preview and submit; written by takeSuccess on the UI thread and by SavaImageFile on worker
     * threads.
     */
    private String[] mImagePathArray = new String[]{"", ""};
    private CustomImageLoader imageLoader;
    private String capturePath;
    @Override
    protected Context getContext() {
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any menu click so the takePhoto field exists; it also restores
        // TakePhoto's own state from the bundle after recreation.
        getTakePhoto().onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopmanagershopauthenticationsetting);
        // Clears earlier downloads before GetImages, so the folder holds only files that
        // SavaImageFile writes in this session.
        deleteAllPicFiles();
        initView();
        initHandler();
        Log.d("BaseActivity","onCreate: ");
        imageLoader = new CustomImageLoader();
        // GetImages shows a progress dialog that onHandleMessage hides when the worker reports
        // back.
        GetImages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each bitmap is recycled at most once and then nulled, so a repeated check sees null and
        // skips it.
        if (bitmap_shenfen != null &&
                !bitmap_shenfen.isRecycled()) {  //判断图片是否已经释放过，没有则进行释放
            bitmap_shenfen.recycle();
            bitmap_shenfen = null;
        }
        if (bitmap_zhizhao != null &&
                !bitmap_zhizhao.isRecycled()) {  //判断图片是否已经释放过，没有则进行释放
            bitmap_zhizhao.recycle();
            bitmap_zhizhao = null;
        }
        if (bitmap_show != null &&
                !bitmap_show.isRecycled()) {  //判断图片是否已经释放过，没有则进行释放
            bitmap_show.recycle();
            bitmap_show = null;
        }
        System.gc();//系统垃圾回收机制，不一定会马上执行
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("BaseActivity","onConfigurationChanged: ");
    }

    public void initView()
    {
        RelativeLayout left_btn=(RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopManagerShopAuthenticationSetting.this.finish();
            }
        });
        Button btn_uploadshenfen=(Button)findViewById(R.id.btn_uploadshenfen);
        btn_uploadshenfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirst = true;
                showPopupWindow(v);
            }
        });
        Button btn_uploadzhizhao=(Button)findViewById(R.id.btn_uploadzhizhao);
        btn_uploadzhizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                isFirst = false;
                showPopupWindow(v);
            }
        });
        image_shenfen = (ImageView)findViewById(R.id.image_shenfen);
        image_shenfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on an empty slot does nothing, because there is no local file to preview
                // yet.
                if(!mImagePathArray[0].equals(""))
                {
                    showImagePopusWindow(v, mImagePathArray[0]);
                }
            }
        });
        image_zhizhao = (ImageView)findViewById(R.id.image_zhizhao);
        image_zhizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mImagePathArray[1].equals("")){
                showImagePopusWindow(v,mImagePathArray[1]);
                }
            }
        });
        Button btn_tijiao = (Button)findViewById(R.id.btn_tijiao);
        btn_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both slots must hold a path; the files go up in fixed order, slot 0 first, then
                // slot 1.
                if(!mImagePathArray[0].equals("")&& !mImagePathArray[1].equals(""))
                {
                    File[] files = {new File(mImagePathArray[0]), new File(mImagePathArray[1])};
                    Log.d("BaseActivity","onClick: " + "22222");
                    UpImages(files);
                }
                else {
                    Log.d("BaseActivity","onClick: " + "33333");
                    toastCenterShortshow("请先添加图片再上传");
                }
            }
        });
    }

    public void showImagePopusWindow( View anchorView, String imageString)
    {

        // A null path shows a toast instead; the click handlers only pass non-empty entries.
        if (imageString != null) {
            View view = LayoutInflater.from(getContext()).inflate(
                    R.layout.component_showimagepopuswindow, null);
            // Tapping anywhere on the preview closes it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            ImageView image = (ImageView) view.findViewById(R.id.showimage);
            Glide.with(this).load(new File(imageString)).into(image);
            // Full screen and focusable, so touches and back presses go to the preview until it is
            // dismissed.
            popupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#595858")));
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0 ,0);
        }else{
            toastCenterShortshow("请先点击上传图片");
        }
    }

    public void showPopupWindow( View anchorView)
    {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.popupwindow_seletpaixu, null);
        // List positions map straight to the switch below: 0 is camera, 1 is gallery, 2 is cancel.
        final ListView mListView = (ListView) view.findViewById(R.id.selet_listview);
        ArrayList<String> paixuarrayList = new ArrayList<String>();
        paixuarrayList.add(0,"拍照获取");
        paixuarrayList.add(1,"相册获取");
        paixuarrayList.add(2,"取消");
        SimpleListAdapter mAdapter = new SimpleListAdapter(getContext(), paixuarrayList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                Log.d("BaseActivity","onItemClick: " +position);
                switch (position)
                {
                    case 0:
                        // Each capture gets a new file in the ZHNMPIC folder, named by the current
                        // time in milliseconds; an existing file of that name is deleted and a
                        // missing parent folder is created.
                        File file=new File( Environment.getExternalStorageDirectory(),"/ZHNMPIC/"+System.currentTimeMillis()+".jpg");
                        if(file.exists())
                        {
                            file.delete();
                        }
                        if (!file.getParentFile().exists())
                        {
                            file.getParentFile().mkdirs();
                        }
                        Uri imageUri = Uri.fromFile(file);
                        // Compression is set again before every pick, so takeSuccess always gets a
                        // compressed path to show and upload.
                        configCompress();
                        takePhoto.onPickFromCapture(imageUri);
                        break;
                    case 1:
                        configCompress();
                        takePhoto.onPickFromGallery();
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
                // The menu closes for every position, including cancel.
                popupWindow.dismiss();
            }
        });
        // The item listener reads this field when clicked, and at that moment it still holds this
        // menu window.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * Starts the system image picker with REQUEST_CODE_PICK_IMAGE; the result comes back through
     * onActivityResult.
     */
    protected void getImageFromAlbum() {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, REQUEST_CODE_PICK_IMAGE);
    }

    protected void getImageFromCamera() {
        String state=Environment.getExternalStorageState();
        // Capture starts only when external storage is mounted, since the output file image.jpg
        // sits in its root; otherwise a toast is shown.
        if (state.equals(Environment.MEDIA_MOUNTED))
        {
            Intent getImageByCamera=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            getImageByCamera.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"))
            );
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
            startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
        } else
        {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.d("BaseActivity","onResume: ");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("BaseActivity","onActivityResult: ");
        super.onActivityResult(requestCode, resultCode, data);
        // Passing every result to TakePhoto is what leads to takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    private void deleteAllPicFiles() {
        // Only ZHNMPICLOGO, the download folder, is emptied; camera captures in ZHNMPIC are kept.
        File picDirectory = new File(Environment.getExternalStorageDirectory().getPath()+"/ZHNMPICLOGO");
        if (picDirectory.isDirectory()) {
            for (File s : picDirectory.listFiles()) {
                s.delete();
            }
        }
    }

    /**
     * Writes one slot's downloaded bitmap as a JPEG, with id 1 for shenfen and 2 for zhizhao. The
     * file name comes from that slot's view resource id, so each slot always overwrites the same
     * file. The method runs on a worker thread.
     */
    private File SavaImageFile(int id)  //保存图片
    {
        String name = "";
        if(id == 1)
        {
            name = String.valueOf(image_shenfen.getId());
        }
        else if(id == 2){
            name = String.valueOf(image_zhizhao.getId());
        }
        File dirFirstFolder = new File(Environment.getExternalStorageDirectory().getPath() +
                "/ZHNMPICLOGO");
        if (!dirFirstFolder.exists())
        {
            dirFirstFolder.mkdirs();
        }

        File f = new File(Environment.getExternalStorageDirectory().getPath() +
                "/ZHNMPICLOGO/",name+ ".jpg");
        // An old file is deleted and then created again, so the compress below writes into an
        // empty file.
        if (f.exists())
        {
            f.delete();
        }
        try {
            f.createNewFile();
            FileOutputStream out = new FileOutputStream(f);
            if(id == 1)
            {
                if (bitmap_shenfen != null) {
                    // JPEG quality 100, so the saved file loses as little as JPEG allows of the
                    // downloaded image.
                    bitmap_shenfen.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    mImagePathArray[0] = Environment.getExternalStorageDirectory()
                            .getPath() + "/ZHNMPICLOGO/"+name+".jpg";
                }
                // The stream is closed even when the bitmap is null; then the file stays empty,
                // the slot path is not recorded, and submit stays blocked until a new image is
                // picked.
                out.flush();
                out.close();
            }
            else if(id == 2) {
                if (bitmap_zhizhao != null) {
                    bitmap_zhizhao.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    mImagePathArray[1] = Environment.getExternalStorageDirectory()
                            .getPath() + "/ZHNMPICLOGO/"+name+".jpg";
                }
                out.flush();
                out.close();
            }
            Log.i("BaseActivity", "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return f;
    }

    private void LoadZhizhaoBitmap()
    {
        // Download and save run off the UI thread, since loadImageSync blocks.
        if (mExecutorService == null)
            mExecutorService = Executors.newCachedThreadPool();
        mExecutorService.execute(new ZhizhaoBitmapLoad());
    }

    private void LoadShenfenBitmap()
    {
        if (mExecutorService == null)
            mExecutorService = Executors.newCachedThreadPool();
        mExecutorService.execute(new ShenfenBitmapLoad());
    }

    private void GetImages() {
        // Every message, success or failure, hides this dialog in onHandleMessage.
        showProgressDialog("加载中...");
        if (mExecutorService == null)
            mExecutorService = Executors.newCachedThreadPool();
        mExecutorService.execute(new GetShopCertificationImages());
    }

    /**
     * A slot with an empty server path is skipped. Otherwise the remote image is shown at once,
     * then downloaded in the background to a local file, so preview and submit have a local path
     * to use.
     */
    private void getImageSuccess() {
        if(!mPicPath[0].equals("")) {
            imageLoader.loadImage("https://images.example/"+mPicPath[0],image_shenfen);
            LoadShenfenBitmap();
        }
        if(!mPicPath[1].equals("")) {
            imageLoader.loadImage("https://images.example/"+mPicPath[1],image_zhizhao);
            LoadZhizhaoBitmap();
        }
    }

    private void UpImages(File[] path) {
        showProgressDialog("上传中...");
        if (mExecutorService == null)
            mExecutorService = Executors.newCachedThreadPool();
        // The task gets the files array as built by the submit handler, in slot order.
        mExecutorService.execute(new UpShopCertificationImages(path));
    }

    /**
     * Closing the screen after success means the next visit fetches the images again.
     */
    private void upImageSuccess() {
        toastCenterShortshow("上传成功！");
        finish();
    }

    @Override
    protected void onHandleMessage(Message msg)
    {
        super.onHandleMessage(msg);
        // The dialog is hidden for every message; failure (100) shows nothing else, so the user
        // just returns to the form.
        hideProgressDialog();
        // The worker tasks send 99 with 0 after a fetch and 1 after an upload, and 100 with the
        // failing return code; arg1 picks the success action.
        switch (msg.what)
        {
            case 99:
                switch (msg.arg1)
                {
                    case 0:
                        getImageSuccess();
                        break;
                    case 1:
                        upImageSuccess();
                        break;
                    default:
                        break;
                }
                break;
            case 100:
                break;
            default:
                break;
        }
    }

    public TakePhoto getTakePhoto(){
        if (takePhoto==null){
            // The proxy wraps TakePhotoImpl so that calls first pass through invoke() for a
            // permission check.
            takePhoto=(TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.d("BaseActivity","getCompressPath: " + result.getImage().getCompressPath());
        Log.d("BaseActivity","getOriginalPath: " + result.getImage().getOriginalPath());
        if(isFirst)
        {
            // Example: after the zhizhao button, isFirst is false, so the compressed file shows in
            // image_zhizhao and its path replaces slot 1.
            Glide.with(this).load(new File(result.getImage().getCompressPath())).into(image_shenfen);
            mImagePathArray[0] = result.getImage().getCompressPath();
        }else{
            Glide.with(this).load(new File(result.getImage().getCompressPath())).into(image_zhizhao);
            mImagePathArray[1] = result.getImage().getCompressPath();
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto's state is saved before super, so a capture in progress survives the activity
        // being recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the grant result into a permission type, and handlePermissionsResult then resumes
        // or drops the stored invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this,type,invokeParam,this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is still pending, so the call is kept for
        // onRequestPermissionsResult to replay.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if(PermissionManager.TPermissionType.WAIT.equals(type)){
            this.invokeParam=invokeParam;
        }
        return type;
    }


    //压缩图片配置
    private void configCompress()
    {
        // maxSize goes to the compressor as its size limit; the pixel limit is the longer side,
        // which is 1080 here because width and height are equal.
        int maxSize = 152400;
        int width = 1080;
        int height = 1080;
        boolean showProgressBar = false;
        // Reserving the raw file keeps the original next to the compressed copy.
        boolean enableRawFile = true;
        CompressConfig config;
        config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(width >= height ? width : height)
                .enableReserveRaw(enableRawFile)
                .create();
        // The progress bar is off, so compression runs without showing one.
        takePhoto.onEnableCompress(config, showProgressBar);
    }

    /**
     * Downloads the zhizhao image from its server path and writes it to its local file; it may run
     * at the same time as ShenfenBitmapLoad, and each task writes its own file.
     */
    class ZhizhaoBitmapLoad implements Runnable
    {
        @Override
        public void run() {
            bitmap_zhizhao = ImageLoader.getInstance().loadImageSync("https://images.example/"+mPicPath[1]);
            SavaImageFile(2);
        }
    }

    /**
     * Same as ZhizhaoBitmapLoad but for slot 0, saved with id 1.
     */
    class ShenfenBitmapLoad implements Runnable
    {
        @Override
        public void run()
        {
            bitmap_shenfen = ImageLoader.getInstance().loadImageSync("https://images.example/"+mPicPath[0]);
            SavaImageFile(1);
        }
    }

    class GetShopCertificationImages implements Runnable
    {
        @Override
        public void run() {
            ArrayList<String> paths = new ArrayList<String>();
            // On success the list must hold at least two entries, read as slot 0 and slot 1.
            int ret=new ShopManageBll(getContext()).GetShopCertificationImages(app.userInfo.getUid(),paths);
            if(ret ==Constants.RET.SUCCESS)
            {
                mPicPath[0] = paths.get(0);
                mPicPath[1] = paths.get(1);
                // The paths are stored before the message is sent, so getImageSuccess reads filled
                // values on the UI thread.
                sendMessage(99, 0);
            }else{
                sendMessage(100, ret);
            }
        }
    }

    class UpShopCertificationImages implements Runnable
    {
        /**
         * The two local files, in slot order, handed over by UpImages.
         */
        File[] files;
        public UpShopCertificationImages(File[] file) {
            files = file;
        }

        @Override
        public void run() {
            // Success sends 99 with arg1 1, which shows a toast and closes the screen; any other
            // code comes back as message 100.
            int ret=new ShopManageBll(getContext()).UpShopCertificationImages(app.userInfo.getUid(), files);
            if(ret == Constants.RET.SUCCESS)
            {
                sendMessage(99, 1);
            }else{
                sendMessage(100, ret);
            }
        }
    }
}
