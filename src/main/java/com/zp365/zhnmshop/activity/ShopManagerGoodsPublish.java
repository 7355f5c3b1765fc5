/*
 * Lets a shop owner publish a new product or edit an existing one: pick a two-level class, choose
 * property values, enter price and stock per value combination, attach up to five images and
 * submit. Network work runs as Runnables on a lazily created cached thread pool, and the network
 * loaders report a result code through sendMessage, which onHandleMessage switches on to continue
 * on the UI thread. Picking a second-level class loads its properties and rebuilds the dynamic
 * form in mFeatrueLayout, while the edit path loads everything at once and then marks the saved
 * selections. Submitting uploads the images first, and only a successful upload leads to
 * validation, building mPostModel and the save call.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.imageloader.CustomImageLoader;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.SimplePopusWindow;
import com.zp365.zhnmshop.View.WordSkuTextView;
import com.zp365.zhnmshop.View.WordSkuView;
import com.zp365.zhnmshop.adapter.SimpleListAdapter;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.listener.PopusWindowListener;
import com.zp365.zhnmshop.listener.WordSkuItemListener;
import com.zp365.zhnmshop.model.FeaturesObject;
import com.zp365.zhnmshop.model.ProductSetmeal;
import com.zp365.zhnmshop.model.ShopClassListModel;
import com.zp365.zhnmshop.model.ShopGoodsPublisPostModel;
import com.zp365.zhnmshop.model.ShopManagerGoodSalesModel;
import com.zp365.zhnmshop.model.ShopPropertyFeaturesesModel;
import com.zp365.zhnmshop.model.ShopPropertyValuesModel;
import com.zp365.zhnmshop.util.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商铺管理-商品管理-商品发布
 */

public class ShopManagerGoodsPublish extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {
    /**
     * 一级、二级类别名称集合
     */
    ArrayList<String> mClassData1;
    /**
     * Display names for the two popup columns; index k here matches index k in mClassListData1 or
     * mClassListData2, which is how a tapped position is turned back into a class ID.
     */
    ArrayList<String> mClassData2;
    /**
     * Opens the class popup on tap and, once a second-level class is picked, shows both class
     * names joined by a space.
     */
    private TextView edit_goodtype;
    /**
     * 一级二级类别ID,添加中使用
     */
    ArrayList<ShopClassListModel> mClassListData1;
    /**
     * Second-level classes of the first-level class last tapped; the worker is handed this list
     * for that class, and setClassAndLoad reads it by mPopusPosition2.
     */
    ArrayList<ShopClassListModel> mClassListData2;
    /**
     * Shared by the image-source chooser and the full-size preview, so the click handlers dismiss
     * whichever of the two was opened last.
     */
    private PopupWindow popupWindow;
    /**
     * Holds the class popup so GetClasSucess2 can add the second column to it later; opening a
     * features-value popup also stores its window here.
     */
    public SimplePopusWindow simplePopusWindow;
    /**
     * Anchor view of the first-column tap, kept because ShowScondItem needs it only after the
     * second-level list arrives asynchronously.
     */
    private View mPopusView;
    /**
     * First-level row tapped; it indexes mClassListData1 and tells the popup where to attach the
     * second column.
     */
    private int mPopusPosition1;
    /**
     * Second-level row tapped, read with mClassListData2 in setClassAndLoad.
     */
    private int mPopusPosition2;
    /**
     * ID记录
     */
    private int mClassID;
    /**
     * Comes only from the edit extra and is sent together with mClassID and mProductID by
     * LoadDataInfo.
     */
    private int mShopID;
    /**
     * Zero means a new product; the value is posted as ProductID in mPostModel and written into
     * each setmeal built by getSetmeaFinal.
     */
    private int mProductID;
    /**
     * Second-level class ID: sent as CustomCatId and also the class whose properties
     * GetShopProperty loads.
     */
    private int mPostClassifyId;
    /**
     * 特征商品规格商品参数集合
     */
    private ArrayList<ShopPropertyFeaturesesModel> mFeaturesesModel;
    /**
     * Option labels of the features row currently tapped; rebuilt on each tap so a popup position
     * maps straight to the same index of that group's value list.
     */
    private ArrayList<String> mFeaturesesString;
    /**
     * 扩展商品规格商品参数集合
     */
    private ArrayList<ShopPropertyFeaturesesModel> mExtendedsModel;
    /**
     * SKU属性与属性值集合
     */
    private ArrayList<String> mSKUPEVID;
    /**
     * mSKUPEVID holds one entry per purchasable combination as FeaturesID:PFVID pairs joined by
     * ';', e.g. "4:10;5:20"; mSKUValue holds the matching value names at the same index, e.g.
     * "Red;XL", shown as "Red/XL" in the price row.
     */
    private ArrayList<String> mSKUValue;
    private ArrayList<String> mExtendedsString;
    /**
     * 当前点击的Item记录
     */
    private int mClickItem;
    /**
     * One chooser text view per mFeaturesesModel entry at the same index, so initFeatrueView and
     * the popup callback can write a value into row j.
     */
    private ArrayList<TextView> mFeaturesesTextView;
    /**
     * Per extended group i, the selectable chips in value order, so element [i][kk] matches
     * getS_Shop_PropertyFeaturesValues().get(kk) of that group.
     */
    private ArrayList<WordSkuTextView[]> mExtendedsTextView;
    /**
     * Selection flags with the same shape as mExtendedsTextView; getItemView decides which values
     * are chosen from these flags, not from the chip state.
     */
    private ArrayList<boolean[]> mIsExtendedsModel;
    /**
     * Container for the price and stock rows; initClassifyView creates it only when the class has
     * combinations, and getItemView clears and refills it.
     */
    private LinearLayout mSkuLayoutExtendeds;
    /**
     * Receives every dynamically built row; initClassifyView empties it first so changing class
     * does not stack the old rows.
     */
    private LinearLayout mFeatrueLayout;
    /**
     * Shown when the class has no combinations (mSKUPEVID empty) and hidden otherwise, as set in
     * initClassifyView.
     */
    private LinearLayout mDefineSkulayout;
    private LinearLayout mFreightLayout;
    //数据提交所需要的Model
    private ShopGoodsPublisPostModel mPostModel;
    // 价格输入框集合，库存输入框集合
    private ArrayList<EditText> mEditTextPrices;
    /**
     * Stock inputs parallel to mEditTextPrices: row r of both lists belongs to the same
     * combination.
     */
    private ArrayList<EditText> mEditTextAmount;
    /**
     * For display row r, the index of its combination in mSKUPEVID and mSKUValue; only matching
     * combinations get rows, so row numbers and combination indexes differ.
     */
    private ArrayList<Integer> mEditNum;
    // 存放编辑传参过来的Model
    private ShopManagerGoodSalesModel mGoodModel;
    private String mShopPropertyFeaturesValues;
    private String mShopPropertyExtendedValues;
    private String mShopProductSetmeals;
    /**
     * Fixed form inputs bound in initDataView, prefilled by initModelView when editing and read by
     * getAllPostDatas on submit.
     */
    private EditText mEditGoodname;
    private EditText mEditGoodmarketprice;
    private EditText mEditGoodprice;
    private EditText mEditGoodtiji;
    private EditText mEditGoodzhongliang;
    private EditText mEditKucun;
    private EditText mEditGoodyunfei;
    private CheckBox mCheckboxGoodbaoyou;
    /**
     * Checked maps to State 1 and unchecked to State 2, both when prefilling and when posting.
     */
    private CheckBox mCheckboxGoodshangjia;
    private CheckBox mCheckboxGoodtuijian;
    /**
     * Chosen single values; the popup callback overwrites an entry with the same FeaturesID
     * instead of adding one, and ComBShopPropertyFeaturesValues sends the list. On edit,
     * LoadDataInfo fills it with the saved values.
     */
    private ArrayList<FeaturesObject> mFeaturesModelList = new ArrayList<>();
    /**
     * Chosen multi values; getItemView keeps it in step with mIsExtendedsModel, and
     * ComBShopPropertyExtendedValues sends it.
     */
    private ArrayList<FeaturesObject> mExtendedModelList = new ArrayList<>();
    /**
     * Combinations saved on the server as loaded for editing; getSetmeaFinal copies their
     * SetmealID onto posted rows with the same Properties string.
     */
    private ArrayList<ProductSetmeal> mExtendedProductSetmealList = new ArrayList<>();
    /**
     * Working copy of entered price and stock per combination, keyed by Properties, used by
     * getItemView to refill rows after the row set is rebuilt.
     */
    private ArrayList<ProductSetmeal> mBufferSetmealList = new ArrayList<>();
    /**
     * Relative image paths from the server; LoadImageView and BitmapLoad read at most the first
     * five.
     */
    private ArrayList<String> mImagePathList = new ArrayList<>();
    /**
     * 图片控件
     */
    private RelativeLayout mImageLayout1, mImageLayout2, mImageLayout3, mImageLayout4, mImageLayout5;
    /**
     * Show the picked or loaded image; tapping one opens the full-size preview of its local file.
     */
    private ImageView mImageUpload1, mImageUpload2, mImageUpload3, mImageUpload4, mImageUpload5;
    /**
     * Placeholders shown while a slot is empty; tapping one opens the camera or gallery chooser
     * for that slot.
     */
    private LinearLayout mImageBacklayout1, mImageBacklayout2, mImageBacklayout3, mImageBacklayout4, mImageBacklayout5;
    private CustomImageLoader mImageLoader;
    private Bitmap mBitmapShow;
    /**
     * Downloaded copies of server images, written by BitmapLoad, encoded to files by SavaImageFile
     * and recycled in onDestroy.
     */
    private Bitmap mBitMap1, mBitMap2, mBitMap3, mBitMap4, mBitMap5;
    /**
     * 每次选择后需要设置回图片控件以及位置记录
     */
    private int mChooseNum = 0;
    /**
     * Request codes for getImageFromAlbum and getImageFromCamera; onActivityResult does not branch
     * on them and hands every result to TakePhoto.
     */
    public final int REQUEST_CODE_PICK_IMAGE = 0;
    public final int REQUEST_CODE_CAPTURE_CAMEIA = 1;
    /**
     * Names returned by the image upload; getAllPostDatas sends them as the image list and the
     * first entry as the main picture.
     */
    private String[] mPicString;
    /**
     * Local file path per image slot, read at indexes 0 to 4; an empty string marks an empty slot,
     * and submit uploads only the non-empty ones.
     */
    private String[] mImagePathArray = {"", "", "", "", "", ""};

    /**
     * Created lazily by getTakePhoto; configCompress and the chooser use the field directly, which
     * works because onCreate calls getTakePhoto first.
     */
    private TakePhoto takePhoto;
    /**
     * The picker call held back while a permission request is pending, set in invoke and consumed
     * in onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;
    /**
     * Created on first use by whichever loader runs first; every worker in this activity runs on
     * it.
     */
    private ExecutorService mExecutorService;

    @Override
    protected Context getContext() {
        return ShopManagerGoodsPublish.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its state before the activity's own setup, and calling getTakePhoto
        // here also creates the instance that configCompress relies on.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopmanagergoodpublish);
        initHandler();
        // initData creates the collections and empties the ZHNMPIC folder before any picture is
        // taken; initView then binds the views that initModelView fills below.
        initData();
        initView();
        Intent intent = getIntent();

        // A "GoodModel" extra with a non-zero ProductID means an existing product is edited and
        // its full data is loaded. Without the extra (or with ProductID zero) a new product is
        // published, which starts by loading the top-level class list.
        mGoodModel = intent.hasExtra("GoodModel") ? (ShopManagerGoodSalesModel) intent.getSerializableExtra("GoodModel") : new ShopManagerGoodSalesModel();
        mClassID = mGoodModel.getClassID();
        mShopID = mGoodModel.getShopID();
        mProductID = mGoodModel.getProductID();
        mPostClassifyId = mGoodModel.getCustomCatId();
        // The IDs are set before LoadInfo starts the worker that sends them.
        if (mGoodModel.getProductID() != 0) {
            LoadInfo();
        } else {
            GetClass();
        }
        Log.d("BaseActivity", "onCreate: mPostClassifyId:" + mPostClassifyId);
        // Runs after the edit load was started but reads only mGoodModel into the fixed inputs, so
        // it does not wait for the worker.
        initModelView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto keep its pending capture state across activity recreation.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Each bitmap is checked for null and for being recycled before it is recycled and
        // cleared, so a slot that never downloaded is skipped.
        if (mBitMap1 != null && !mBitMap1.isRecycled()) {
            mBitMap1.recycle();
            mBitMap1 = null;
        }
        if (mBitMap2 != null && !mBitMap2.isRecycled()) {
            mBitMap2.recycle();
            mBitMap2 = null;
        }
        if (mBitMap3 != null && !mBitMap3.isRecycled()) {
            mBitMap3.recycle();
            mBitMap3 = null;
        }
        if (mBitMap4 != null && !mBitMap4.isRecycled()) {
            mBitMap4.recycle();
            mBitMap4 = null;
        }
        if (mBitMap5 != null && !mBitMap5.isRecycled()) {
            mBitMap5.recycle();
            mBitMap5 = null;
        }
        if (mBitmapShow != null && !mBitmapShow.isRecycled()) {
            mBitmapShow.recycle();
            mBitmapShow = null;
        }
        System.gc();
        Log.d("BaseActivity", "onDestroy: 00000000000000000000000000");
        super.onDestroy();
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wraps TakePhotoImpl in a proxy from TakePhotoInvocationHandler, so picker calls pass
            // through invoke for the permission check.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    private CropOptions getCropOptions() {
        // Aspect 1080 by 1080 requests a square crop; withOwnCrop is turned off.
        int height = 1080;
        int width = 1080;
        boolean withWonCrop = false;
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(width).setAspectY(height);
        builder.setWithOwnCrop(withWonCrop);

        return builder.create();
    }

    private void configCompress() {
        // Compression targets maxSize 102400 and a max pixel of 850, the larger of the two equal
        // sides; enableReserveRaw(true) keeps the uncompressed file, while takeSuccess reads the
        // compressed path.
        int maxSize = 102400;
        int width = 850;
        int height = 850;
        boolean showProgressBar = false;
        boolean enableRawFile = true;
        CompressConfig config;
        config = new CompressConfig.Builder().setMaxSize(maxSize)
                .setMaxPixel(width >= height ? width : height)
                .enableReserveRaw(enableRawFile)
                .create();
        // Both chooser branches call this just before picking, and it needs takePhoto to exist
        // already.
        takePhoto.onEnableCompress(config, showProgressBar);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Maps the system result to a permission type and, with the saved invokeParam, lets the
        // library continue or drop the held picker call.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result stores the call, because only then does the request finish later in
        // onRequestPermissionsResult.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.d("BaseActivity", "getOriginalPath: " + result.getImage().getOriginalPath());
        Log.d("BaseActivity", "getCompressPath: " + result.getImage().getCompressPath());
        // mChooseNum was set by the placeholder tapped before the chooser opened; the compressed
        // path replaces the slot's previous path, and the slot switches from placeholder to
        // preview.
        switch (mChooseNum) {
            case 1:
                Glide.with(ShopManagerGoodsPublish.this).load(new File(result.getImage().getCompressPath())).into(mImageUpload1);
                mImageLayout1.setVisibility(View.VISIBLE);
                mImageBacklayout1.setVisibility(View.GONE);
                mImagePathArray[0] = result.getImage().getCompressPath();
                break;
            case 2:
                Glide.with(ShopManagerGoodsPublish.this).load(new File(result.getImage().getCompressPath())).into(mImageUpload2);
                mImageLayout2.setVisibility(View.VISIBLE);
                mImageBacklayout2.setVisibility(View.GONE);
                mImagePathArray[1] = result.getImage().getCompressPath();
                break;
            case 3:
                Glide.with(ShopManagerGoodsPublish.this).load(new File(result.getImage().getCompressPath())).into(mImageUpload3);
                mImageLayout3.setVisibility(View.VISIBLE);
                mImageBacklayout3.setVisibility(View.GONE);
                mImagePathArray[2] = result.getImage().getCompressPath();
                break;
            case 4:
                Glide.with(ShopManagerGoodsPublish.this).load(new File(result.getImage().getCompressPath())).into(mImageUpload4);
                mImageLayout4.setVisibility(View.VISIBLE);
                mImageBacklayout4.setVisibility(View.GONE);
                mImagePathArray[3] = result.getImage().getCompressPath();
                break;
            case 5:
                Glide.with(ShopManagerGoodsPublish.this).load(new File(result.getImage().getCompressPath())).into(mImageUpload5);
                mImageLayout5.setVisibility(View.VISIBLE);
                mImageBacklayout5.setVisibility(View.GONE);
                mImagePathArray[4] = result.getImage().getCompressPath();
                break;
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Failure and cancel only log, so the slot keeps its previous image and path.
        Log.d("BaseActivity", "takeFail: ");
    }

    @Override
    public void takeCancel() {
        Log.d("BaseActivity", "takeCancel: ");
    }

    public void initData() {
        mClassData1 = new ArrayList<>();
        mClassData2 = new ArrayList<>();
        mClassListData1 = new ArrayList<>();
        mClassListData2 = new ArrayList<>();
        mFeaturesesModel = new ArrayList<>();
        mExtendedsModel = new ArrayList<>();
        mSKUPEVID = new ArrayList<>();
        mSKUValue = new ArrayList<>();
        mFeaturesesTextView = new ArrayList<>();
        mExtendedsTextView = new ArrayList<>();
        mFeaturesesString = new ArrayList<>();
        mExtendedsString = new ArrayList<>();
        mIsExtendedsModel = new ArrayList<>();
        mPostModel = new ShopGoodsPublisPostModel();
        mEditTextPrices = new ArrayList<>();
        mEditTextAmount = new ArrayList<>();
        mEditNum = new ArrayList<>();
        // Clears leftover pictures so the folder holds only files made from this point on.
        deleteAllPicFiles();
    }

    public void initView() {
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen without saving anything.
                finish();
            }
        });
        mFeatrueLayout = (LinearLayout) findViewById(R.id.featrue_layout);
        edit_goodtype = (TextView) findViewById(R.id.edit_goodtype);
        edit_goodtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPopusWindow(v);
            }
        });
        mDefineSkulayout = (LinearLayout) findViewById(R.id.defineSku_layout);
        mFreightLayout = (LinearLayout) findViewById(R.id.freight_layout);
        initImageView();
        Button btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
        btn_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only slots 0 to 4 are scanned and empty strings are skipped, so images in slots
                // 2 and 5 give a files array of length 2 in slot order.
                ArrayList<String> pathString = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    if (!mImagePathArray[i].equals("")) {
                        pathString.add(mImagePathArray[i]);
                    }
                }
                // At least one image is required; with none, neither upload nor save starts.
                if (pathString.size() > 0) {
                    File[] files = new File[pathString.size()];
                    for (int i = 0; i < files.length; i++) {
                        files[i] = new File(pathString.get(i));
                    }
                    // A successful upload (code 13) leads to SaveProduct, so the form is validated
                    // only after the images are up.
                    UpImages(files);
                } else {
                    toastCenterShortshow("请添加至少一张图片");
                }
            }
        });

        // Binds the form inputs; this has to run before initModelView in onCreate.
        initDataView();
    }

    private void initImageView() {
        // Each placeholder click stores its slot number 1 to 5 in mChooseNum before opening the
        // chooser, because the picked image arrives later in takeSuccess.
        mImageLoader = new CustomImageLoader();
        mImageBacklayout1 = (LinearLayout) findViewById(R.id.image1_backlayout);
        mImageBacklayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseNum = 1;
                showPopupWindow(v);
            }
        });
        mImageBacklayout2 = (LinearLayout) findViewById(R.id.image2_backlayout);
        mImageBacklayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseNum = 2;
                showPopupWindow(v);
            }
        });
        mImageBacklayout3 = (LinearLayout) findViewById(R.id.image3_backlayout);
        mImageBacklayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseNum = 3;
                showPopupWindow(v);
            }
        });
        mImageBacklayout4 = (LinearLayout) findViewById(R.id.image4_backlayout);
        mImageBacklayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseNum = 4;
                showPopupWindow(v);
            }
        });
        mImageBacklayout5 = (LinearLayout) findViewById(R.id.image5_backlayout);
        mImageBacklayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseNum = 5;
                showPopupWindow(v);
            }
        });

        ImageView image1_close = (ImageView) findViewById(R.id.image1_close);
        image1_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the path empties the slot for submission and brings back the
                // placeholder; the file itself stays on disk.
                mImageBacklayout1.setVisibility(View.VISIBLE);
                mImageLayout1.setVisibility(View.GONE);
                mImagePathArray[0] = "";
            }
        });
        ImageView image2_close = (ImageView) findViewById(R.id.image2_close);
        image2_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageBacklayout2.setVisibility(View.VISIBLE);
                mImageLayout2.setVisibility(View.GONE);
                mImagePathArray[1] = "";
            }
        });
        ImageView image3_close = (ImageView) findViewById(R.id.image3_close);
        image3_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageBacklayout3.setVisibility(View.VISIBLE);
                mImageLayout3.setVisibility(View.GONE);
                mImagePathArray[2] = "";
            }
        });
        ImageView image4_close = (ImageView) findViewById(R.id.image4_close);
        image4_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageBacklayout4.setVisibility(View.VISIBLE);
                mImageLayout4.setVisibility(View.GONE);
                mImagePathArray[3] = "";
            }
        });
        ImageView image5_close = (ImageView) findViewById(R.id.image5_close);
        image5_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageBacklayout5.setVisibility(View.VISIBLE);
                mImageLayout5.setVisibility(View.GONE);
                mImagePathArray[4] = "";
            }
        });
        mImageUpload1 = (ImageView) findViewById(R.id.image_upload1);
        mImageUpload1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview opens only for a slot holding a local path; a server image still
                // being downloaded by BitmapLoad has none yet.
                if (!mImagePathArray[0].equals("")) {
                    showImagePopusWindow(v, mImagePathArray[0]);
                }
            }
        });
        mImageUpload2 = (ImageView) findViewById(R.id.image_upload2);
        mImageUpload2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mImagePathArray[1].equals("")) {
                    showImagePopusWindow(v, mImagePathArray[1]);
                }
            }
        });
        mImageUpload3 = (ImageView) findViewById(R.id.image_upload3);
        mImageUpload3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mImagePathArray[2].equals("")) {
                    showImagePopusWindow(v, mImagePathArray[2]);
                }
            }
        });
        mImageUpload4 = (ImageView) findViewById(R.id.image_upload4);
        mImageUpload4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mImagePathArray[3].equals("")) {
                    showImagePopusWindow(v, mImagePathArray[3]);
                }
            }
        });
        mImageUpload5 = (ImageView) findViewById(R.id.image_upload5);
        mImageUpload5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mImagePathArray[4].equals("")) {
                    showImagePopusWindow(v, mImagePathArray[4]);
                }
            }
        });
        // Bound after the listeners above because they are only touched by clicks and picker
        // results that come later.
        mImageLayout1 = (RelativeLayout) findViewById(R.id.image1_layout);
        mImageLayout2 = (RelativeLayout) findViewById(R.id.image2_layout);
        mImageLayout3 = (RelativeLayout) findViewById(R.id.image3_layout);
        mImageLayout4 = (RelativeLayout) findViewById(R.id.image4_layout);
        mImageLayout5 = (RelativeLayout) findViewById(R.id.image5_layout);
    }

    private void LoadImageView() {
        // Fills slots in list order and ignores paths past the fifth; each slot shows the server
        // image and also starts a download through LoadBitmap so it gets a local file for
        // re-upload.
        for (int i = 0; i < mImagePathList.size(); i++) {
            if (i == 0) {
                mImageLayout1.setVisibility(View.VISIBLE);
                mImageBacklayout1.setVisibility(View.GONE);
                // Server paths are relative and get the fixed image host prefix.
                mImageLoader.loadImage("https://image.shop.example/" + mImagePathList.get(i), mImageUpload1);
                LoadBitmap(0);
            } else if (i == 1) {
                mImageLayout2.setVisibility(View.VISIBLE);
                mImageBacklayout2.setVisibility(View.GONE);
                mImageLoader.loadImage("https://image.shop.example/" + mImagePathList.get(i), mImageUpload2);
                LoadBitmap(1);
            } else if (i == 2) {
                mImageLayout3.setVisibility(View.VISIBLE);
                mImageBacklayout3.setVisibility(View.GONE);
                mImageLoader.loadImage("https://image.shop.example/" + mImagePathList.get(i), mImageUpload3);
                LoadBitmap(2);
            } else if (i == 3) {
                mImageLayout4.setVisibility(View.VISIBLE);
                mImageBacklayout4.setVisibility(View.GONE);
                mImageLoader.loadImage("https://image.shop.example/" + mImagePathList.get(i), mImageUpload4);
                LoadBitmap(3);
            } else if (i == 4) {
                mImageLayout5.setVisibility(View.VISIBLE);
                mImageBacklayout5.setVisibility(View.GONE);
                mImageLoader.loadImage("https://image.shop.example/" + mImagePathList.get(i), mImageUpload5);
                LoadBitmap(4);
            }
        }
    }

    /**
     * 加载网络图片到内存并保存到本地文件
     */
    private void LoadBitmap(int id) {
        // Shares the lazily created pool with the network workers.
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(new BitmapLoad(id));
    }

    /**
     * Downloads an existing product image on a worker thread and writes it to a local file. Submit
     * can then upload it from mImagePathArray like a newly picked image. index 0 to 4 maps to slot
     * number 1 to 5 for SavaImageFile.
     */
    class BitmapLoad implements Runnable {
        /**
         * Zero-based slot index; SavaImageFile is called with index + 1.
         */
        int index;

        public BitmapLoad(int id) {
            this.index = id;
        }

        @Override
        public void run() {
            if (index == 0) {
                // loadImageSync blocks this worker thread until the image is fetched;
                // SavaImageFile(1) then writes it to disk and sets mImagePathArray[0].
                mBitMap1 = ImageLoader.getInstance().loadImageSync("https://image.shop.example/" + mImagePathList.get(0));
                SavaImageFile(1);
            } else if (index == 1) {
                mBitMap2 = ImageLoader.getInstance().loadImageSync("https://image.shop.example/" + mImagePathList.get(1));
                SavaImageFile(2);
            } else if (index == 2) {
                mBitMap3 = ImageLoader.getInstance().loadImageSync("https://image.shop.example/" + mImagePathList.get(2));
                SavaImageFile(3);
            } else if (index == 3) {
                mBitMap4 = ImageLoader.getInstance().loadImageSync("https://image.shop.example/" + mImagePathList.get(3));
                SavaImageFile(4);
            } else if (index == 4) {
                mBitMap5 = ImageLoader.getInstance().loadImageSync("https://image.shop.example/" + mImagePathList.get(4));
                SavaImageFile(5);
            }

        }
    }

    public void initModelView() {
        // Only an edit prefills; State 1 checks the on-shelf box, 2 clears it, and any other state
        // leaves it as it is.
        if (mGoodModel.getProductID() != 0) {
            mEditGoodname.setText(mGoodModel.getProductName());
            edit_goodtype.setText(mGoodModel.getClassPathName());
            mEditGoodmarketprice.setText(String.valueOf(mGoodModel.getMarketPrice()));
            mEditGoodprice.setText(String.valueOf(mGoodModel.getRealPrice()));
            mEditGoodtiji.setText(String.valueOf(mGoodModel.getCubage()));
            mEditGoodzhongliang.setText(String.valueOf(mGoodModel.getWeight()));
            mEditKucun.setText(String.valueOf(mGoodModel.getAmount()));
            Log.d("BaseActivity", "initModelView getAmount: " + mGoodModel.getAmount());
            mEditGoodyunfei.setText(String.valueOf(mGoodModel.getFreight()));
            mCheckboxGoodbaoyou.setChecked(mGoodModel.isFreightType());
            if (mGoodModel.getState() == 1) {
                mCheckboxGoodshangjia.setChecked(true);
            } else if (mGoodModel.getState() == 2) {
                mCheckboxGoodshangjia.setChecked(false);
            }
            mCheckboxGoodtuijian.setChecked(mGoodModel.isShopRec());
        }


    }

    private void initDataView() {
        mEditGoodname = (EditText) findViewById(R.id.edit_goodname);
        mEditGoodmarketprice = (EditText) findViewById(R.id.edit_goodmarketprice);
        mEditGoodprice = (EditText) findViewById(R.id.edit_goodprice);
        mEditGoodtiji = (EditText) findViewById(R.id.edit_goodtiji);
        mEditGoodzhongliang = (EditText) findViewById(R.id.edit_goodzhongliang);
        mEditKucun = (EditText) findViewById(R.id.edit_kucun);
        mEditGoodyunfei = (EditText) findViewById(R.id.edit_goodyunfei);
        mCheckboxGoodbaoyou = (CheckBox) findViewById(R.id.checkbox_goodbaoyou);
        mCheckboxGoodshangjia = (CheckBox) findViewById(R.id.checkbox_goodshangjia);
        mCheckboxGoodtuijian = (CheckBox) findViewById(R.id.checkbox_goodtuijian);
    }

    /**
     * 编辑页面初始化特征商品规格和扩展商品规格，需要对比服务器返回的JSON数据
     */
    private void initFeatrueView() {
        // Saved single values are matched by FeaturesID to the row at the same index in
        // mFeaturesesModel; for example a saved value with FeaturesID 7 goes into row j where
        // mFeaturesesModel.get(j) has ID 7.
        for (int i = 0; i < mFeaturesModelList.size(); i++) {
            for (int j = 0; j < mFeaturesesModel.size(); j++) {
                if (mFeaturesesModel.get(j).getFeaturesID() == mFeaturesModelList.get(i).getFeaturesID()) {
                    mFeaturesesTextView.get(j).setText(mFeaturesModelList.get(i).getFeaturesValue());
                }
            }
        }
        // Saved multi values are matched by PFVID against every value of every group; a match sets
        // both the flag and the chip, so getItemView and the screen agree.
        for (int i = 0; i < mExtendedModelList.size(); i++) {
            for (int j = 0; j < mExtendedsModel.size(); j++) {
                ArrayList<ShopPropertyValuesModel> array = mExtendedsModel.get(j).getS_Shop_PropertyFeaturesValues();
                for (int kk = 0; kk < array.size(); kk++) {
                    if (array.get(kk).getPFVID() == mExtendedModelList.get(i).getPFVID()) {
                        mIsExtendedsModel.get(j)[kk] = true;
                        mExtendedsTextView.get(j)[kk].setSelete(true);
                    }
                }
            }
        }
        // With saved multi values, the saved setmeals seed mBufferSetmealList so getItemView
        // prefills their price and stock; getItemView uses mSkuLayoutExtendeds, which
        // initClassifyView creates only when combinations exist.
        if (mExtendedModelList.size() > 0) {
            for (int i = 0; i < mExtendedProductSetmealList.size(); i++) {
                mBufferSetmealList.add(mExtendedProductSetmealList.get(i));
            }
            getItemView();
        }

    }

    private void initClassifyView() {
        // Resets view lists, flags, extended selections and row bookkeeping before rebuilding, so
        // switching class leaves no rows or flags from the previous class.
        mFeatrueLayout.removeAllViews();
        mFeaturesesTextView.clear();
        mExtendedsTextView.clear();
        mIsExtendedsModel.clear();
        mExtendedModelList.clear();
        mEditNum.clear();
        if (mFeaturesesModel.size() > 0) {
            for (int i = 0; i < mFeaturesesModel.size(); i++) {
                // One row per single-choice group; the tag on its text view holds the group index
                // for the click handler.
                LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.additem_goodpublic, null);
                TextView name = (TextView) layout.findViewById(R.id.addtext_title);
                name.setText(mFeaturesesModel.get(i).getFeaturesName());
                final TextView chooseText = (TextView) layout.findViewById(R.id.edit_goodtype);
                chooseText.setTag(i);
                chooseText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        mFeaturesesString.clear();
                        // The tag gives the group index, kept in mClickItem because the popup
                        // callback runs after this handler returns.
                        mClickItem = (Integer) v.getTag();
                        ArrayList<ShopPropertyValuesModel> arrayList = mFeaturesesModel.get(mClickItem).getS_Shop_PropertyFeaturesValues();
                        for (int j = 0; j < arrayList.size(); j++) {
                            mFeaturesesString.add(arrayList.get(j).getFeaturesValue());
                        }
                        // A group with no values opens no popup.
                        if (mFeaturesesString.size() > 0) {
                            simplePopusWindow = new SimplePopusWindow(getContext(),
                                    v, mFeaturesesString, false, new PopusWindowListener() {
                                @Override
                                public void onClicItem(View view, int widget, int position) {
                                    // Only widget 0 is handled by this callback.
                                    if (widget == 0) {
                                        mFeaturesesTextView.get(mClickItem).setText(mFeaturesesString.get(position));
                                        FeaturesObject object = new FeaturesObject();
                                        // The chosen position indexes both the label list and the
                                        // group's value list, so PFVID and text come from the same
                                        // value; an entry with this FeaturesID is overwritten,
                                        // otherwise a new one is added.
                                        int PFVID = mFeaturesesModel.get(mClickItem).getS_Shop_PropertyFeaturesValues().get(position).getPFVID();
                                        int FeaturesID = mFeaturesesModel.get(mClickItem).getFeaturesID();
                                        String FeaturesesString = mFeaturesesString.get(position);
                                        boolean isRealIn = false;
                                        for (int kk = 0; kk < mFeaturesModelList.size(); kk++) {
                                            FeaturesObject object1 = mFeaturesModelList.get(kk);
                                            if (object1.getFeaturesID() == FeaturesID) {
                                                mFeaturesModelList.get(kk).setPFVID(PFVID);
                                                mFeaturesModelList.get(kk).setFeaturesValue(FeaturesesString);
                                                mFeaturesModelList.get(kk).setFeaturesID(FeaturesID);
                                                isRealIn = true;
                                            }
                                        }
                                        if (!isRealIn) {
                                            object.setFeaturesValue(FeaturesesString);
                                            object.setPFVID(PFVID);
                                            object.setFeaturesID(FeaturesID);
                                            mFeaturesModelList.add(object);
                                        }
                                        Log.d("BaseActivity", "onItemClick1: " + position);
                                    }
                                }
                            });
                        }

                    }
                });
                // Added at index i in loop order, so it lines up with mFeaturesesModel.
                mFeaturesesTextView.add(i, chooseText);
                Log.d("BaseActivity", "initClassifyView: 1111");
                mFeatrueLayout.addView(layout);
            }
        }

        if (mExtendedsModel.size() > 0) {
            for (int i = 0; i < mExtendedsModel.size(); i++) {
                // Each multi-choice group gets a title "FeaturesName>ShowName" and a WordSkuView
                // of chips; the group index i passed to WordSkuView is read back through
                // getArrayNum to find its flag array.
                RelativeLayout titleLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.component_skutext, null);
                TextView text_title = (TextView) titleLayout.findViewById(R.id.text_title);
                text_title.setText(mExtendedsModel.get(i).getFeaturesName() + ">" + mExtendedsModel.get(i).getShowName());
                text_title.setTextSize(13f);
                mFeatrueLayout.addView(titleLayout);
                WordSkuView skuview = new WordSkuView(this, i, new WordSkuItemListener() {
                    @Override
                    public void onItemTouch(View view, int position) {
                        // The touched chip's parent gives the group; the chip and its flag toggle
                        // together. getSetmeal runs before getItemView to keep prices typed into
                        // the current rows, since getItemView throws those rows away.
                        WordSkuView skuview = (WordSkuView) view.getParent();
                        if (((WordSkuTextView) view).isSelete()) {
                            ((WordSkuTextView) view).setSelete(false);
                            mIsExtendedsModel.get(skuview.getArrayNum())[position] = false;
                        } else {
                            ((WordSkuTextView) view).setSelete(true);
                            mIsExtendedsModel.get(skuview.getArrayNum())[position] = true;
                        }
                        getSetmeal();
                        getItemView();

                    }
                });
                ArrayList<ShopPropertyValuesModel> arrayList = mExtendedsModel.get(i).getS_Shop_PropertyFeaturesValues();
                // Flags start false and chips unselected; for an edit, initFeatrueView sets them
                // afterwards.
                boolean[] array = new boolean[arrayList.size()];
                WordSkuTextView[] skutext = new WordSkuTextView[arrayList.size()];
                for (int j = 0; j < arrayList.size(); j++) {
                    skutext[j] = new WordSkuTextView(this);
                    skutext[j].setText(arrayList.get(j).getFeaturesValue());
                    skutext[j].setTextSize(13f);
                    skutext[j].setCanSelete(true);
                    skuview.addView(skutext[j]);
                    array[j] = false;
                }
                mExtendedsTextView.add(skutext);
                mFeatrueLayout.addView(skuview);
                mIsExtendedsModel.add(array);
            }
        }
        // The price and stock section exists only if the class has combinations; its header joins
        // the group ShowNames with '/', e.g. "Color/Size", in mExtendedsModel order.
        if (mSKUPEVID.size() > 0) {
            LinearLayout layoutTitle = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.additem_goodpublicboomtitle, null);
            TextView text = (TextView) layoutTitle.findViewById(R.id.text_title);
            String title = "";
            for (int k = 0; k < mExtendedsModel.size(); k++) {
                if (k == 0) {
                    title = mExtendedsModel.get(k).getShowName();
                } else {
                    title = title + "/" + mExtendedsModel.get(k).getShowName();
                }
            }
            text.setText(title);
            mFeatrueLayout.addView(layoutTitle);
            mSkuLayoutExtendeds = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT);
            mSkuLayoutExtendeds.setLayoutParams(params);
            mSkuLayoutExtendeds.setOrientation(LinearLayout.VERTICAL);
            mFeatrueLayout.addView(mSkuLayoutExtendeds);
            // With combinations, per-row price and stock take over and the custom section is
            // hidden; without them that section is shown instead.
            mDefineSkulayout.setVisibility(View.GONE);
        } else {
            mDefineSkulayout.setVisibility(View.VISIBLE);
        }
        mFreightLayout.setVisibility(View.VISIBLE);
        mFeatrueLayout.postInvalidate();
    }

    /**
     * 在编辑状态下需要初始化特征id和价格库存它data集合
     */
    public void getItemView() {
        // Collects each selected value as FeaturesID:PFVID joined by ';', in group then value
        // order; Color value 10 in group 4 and Size value 20 in group 5 give "4:10;5:20".
        String selectedPairs = "";
        mEditTextPrices.clear();
        mEditTextAmount.clear();
        mEditNum.clear();
        // Also brings mExtendedModelList in line with the flags: selected values are added or
        // refreshed by PFVID, unselected ones are removed.
        for (int i = 0; i < mIsExtendedsModel.size(); i++) {
            Log.d("BaseActivity", "getItemView lenght: " + mIsExtendedsModel.get(i).length);
            for (int j = 0; j < mIsExtendedsModel.get(i).length; j++) {
                boolean isRealIn = false;
                Log.d("BaseActivity", "getItemView i: " + i);
                Log.d("BaseActivity", "getItemView j: " + j);
                int PFVID = mExtendedsModel.get(i).getS_Shop_PropertyFeaturesValues().get(j).getPFVID();
                int FeaturesID = mExtendedsModel.get(i).getFeaturesID();
                String FeaturesesString = mExtendedsModel.get(i).getS_Shop_PropertyFeaturesValues().get(j).getFeaturesValue();
                if (mIsExtendedsModel.get(i)[j]) {
                    for (int kk = 0; kk < mExtendedModelList.size(); kk++) {
                        if (PFVID == mExtendedModelList.get(kk).getPFVID()) {
                            mExtendedModelList.get(kk).setFeaturesID(FeaturesID);
                            mExtendedModelList.get(kk).setPFVID(PFVID);
                            mExtendedModelList.get(kk).setFeaturesValue(FeaturesesString);
                            isRealIn = true;
                        }
                    }
                    if (!isRealIn) {
                        FeaturesObject object = new FeaturesObject();
                        object.setFeaturesValue(FeaturesesString);
                        object.setPFVID(PFVID);
                        object.setFeaturesID(FeaturesID);
                        mExtendedModelList.add(object);
                    }
                    ShopPropertyValuesModel model = mExtendedsModel.get(i).getS_Shop_PropertyFeaturesValues().get(j);
                    if (selectedPairs.equals("")) {
                        selectedPairs = String.valueOf(model.getFeaturesID()) + ":" + String.valueOf(model.getPFVID());
                    } else {
                        selectedPairs = selectedPairs + ";" + String.valueOf(model.getFeaturesID()) + ":" + String.valueOf(model.getPFVID());
                    }
                } else {
                    for (int kk = 0; kk < mExtendedModelList.size(); kk++) {
                        if (PFVID == mExtendedModelList.get(kk).getPFVID()) {
                            mExtendedModelList.remove(kk);
                        }
                    }
                }
            }
        }
        // Rows are rebuilt from scratch; the row lists cleared above are refilled together below.
        mSkuLayoutExtendeds.removeAllViews();
        mSkuLayoutExtendeds.removeAllViewsInLayout();
        mSkuLayoutExtendeds.postInvalidate();
        ArrayList<String> bufferString = new ArrayList<>();
        // A combination gets a row only when each of its pairs is selected; with "4:10;5:20"
        // selected, "4:10;5:20" gets a row but "4:10;5:21" does not, so no row appears until every
        // group in a combination has a chosen value.
        for (int i = 0; i < mSKUPEVID.size(); i++) {
            boolean isTure = true;
            String pairs[] = mSKUPEVID.get(i).split(";");
            for (int j = 0; j < pairs.length; j++) {
                // Whole "FeaturesID:PFVID" pairs are compared, so 4:1 is not found in 4:10.
                if (!(";" + selectedPairs + ";").contains(";" + pairs[j] + ";")) {
                    isTure = false;
                }
            }
            if (isTure) {
                bufferString.add(mSKUPEVID.get(i));
                LinearLayout rowLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.additem_goodpublicboom, null);
                TextView text = (TextView) rowLayout.findViewById(R.id.text_title);
                EditText editext_price = (EditText) rowLayout.findViewById(R.id.editext_price);
                EditText editext_amount = (EditText) rowLayout.findViewById(R.id.editext_amount);
                // The row title comes from the names at the same index in mSKUValue, with ';'
                // replaced by '/'.
                String valueNames[] = mSKUValue.get(i).split(";");
                String rowTitle = "";
                for (int j = 0; j < valueNames.length; j++) {
                    if (j == 0) {
                        rowTitle = valueNames[j];
                    } else {
                        rowTitle = rowTitle + "/" + valueNames[j];
                    }
                }
                text.setText(rowTitle);
                // Prefills from the buffer entry whose Properties string equals this combination
                // exactly.
                for (int kk = 0; kk < mBufferSetmealList.size(); kk++) {
                    if (mBufferSetmealList.get(kk).getProperties().equals(mSKUPEVID.get(i))) {
                        editext_price.setText(String.valueOf(mBufferSetmealList.get(kk).getPrice()));
                        editext_amount.setText(String.valueOf(mBufferSetmealList.get(kk).getQuantity()));
                    }
                }
                // All three lists get one entry per row, keeping index r aligned for getSetmeal
                // and getSetmeaFinal.
                mEditTextPrices.add(editext_price);
                mEditTextAmount.add(editext_amount);
                mEditNum.add(i);
                mSkuLayoutExtendeds.addView(rowLayout);
            }
        }
    }

    /**
     * 根据edittext存储的值来获得Model集合值
     */
    private void getSetmeal() {
        // Reads each current row through mEditNum to find its combination and rebuilds
        // mBufferSetmealList from rows that have a price: a buffer entry with the same Properties
        // is updated and reused, otherwise a new one is made; empty stock counts as 0.
        ArrayList<ProductSetmeal> buffer = new ArrayList<>();
        for (int i = 0; i < mEditNum.size(); i++) {
            int num = mEditNum.get(i);
            String price = mEditTextPrices.get(i).getText().toString();
            String amout = mEditTextAmount.get(i).getText().toString();
            String property = mSKUPEVID.get(num);
            String name = mSKUValue.get(num);
            boolean isRealIn = false;
            if (!price.equals("")) {
                // Price "12.5" with empty stock yields an entry for that combination with price
                // 12.5 and quantity 0.
                double mprice = Double.valueOf(price);
                for (int kk = 0; kk < mBufferSetmealList.size(); kk++) {
                    if (mSKUPEVID.get(num).equals(mBufferSetmealList.get(kk).getProperties())) {
                        if (mprice < 0.01) {
                            mBufferSetmealList.get(kk).setPrice(0.01);
                        } else {
                            mBufferSetmealList.get(kk).setPrice(Double.valueOf(price));
                            if (amout.equals("")) {
                                mBufferSetmealList.get(kk).setQuantity(0);
                            } else {
                                mBufferSetmealList.get(kk).setQuantity(Integer.valueOf(amout));
                            }
                            isRealIn = true;
                            buffer.add(mBufferSetmealList.get(kk));
                        }
                    }
                }
                if (!isRealIn && mprice >= 0.01) {
                    ProductSetmeal setmeal = new ProductSetmeal();
                    setmeal.setPrice(Double.valueOf(price));
                    if (amout.equals("")) {
                        setmeal.setQuantity(0);
                    } else {
                        setmeal.setQuantity(Integer.valueOf(amout));
                    }
                    setmeal.setSetmealName(name);
                    setmeal.setProperties(property);
                    mBufferSetmealList.add(setmeal);
                    buffer.add(setmeal);
                }
            }
        }
        // Replacing the buffer with this pass's entries drops combinations that no longer have a
        // priced row.
        mBufferSetmealList.clear();
        for (int i = 0; i < buffer.size(); i++) {
            mBufferSetmealList.add(buffer.get(i));
        }
    }

    /**
     * 保存数据时获取的集合
     */
    public ArrayList<ProductSetmeal> getSetmeaFinal() {
        // Builds one setmeal per displayed row whatever was typed: an empty price becomes 0.01
        // with stock 0, and a price under 0.01 is raised to 0.01, so "0" is posted as 0.01.
        ArrayList<ProductSetmeal> buffer = new ArrayList<>();
        for (int i = 0; i < mEditNum.size(); i++) {
            int num = mEditNum.get(i);
            String price = mEditTextPrices.get(i).getText().toString();
            String amout = mEditTextAmount.get(i).getText().toString();
            String property = mSKUPEVID.get(num);
            String name = mSKUValue.get(num);
            if (!price.equals("")) {
                double mprice = Double.valueOf(price);
                if (mprice < 0.01) {
                    mprice = 0.01;
                }
                ProductSetmeal setmeal = new ProductSetmeal();
                setmeal.setPrice(mprice);
                if (amout.equals("")) {
                    setmeal.setQuantity(0);
                } else {
                    setmeal.setQuantity(Integer.valueOf(amout));
                }
                setmeal.setSetmealName(name);
                setmeal.setProperties(property);
                setmeal.setProductID(mProductID);
                buffer.add(setmeal);

            } else {
                ProductSetmeal setmeal = new ProductSetmeal();
                setmeal.setPrice(0.01);
                setmeal.setQuantity(0);
                setmeal.setSetmealName(name);
                setmeal.setProperties(property);
                setmeal.setProductID(mProductID);
                buffer.add(setmeal);
            }
        }
        // Rows whose Properties match a saved setmeal take its SetmealID; new combinations keep
        // the model's default ID.
        for (int i = 0; i < buffer.size(); i++) {
            for (int j = 0; j < mExtendedProductSetmealList.size(); j++) {
                if (buffer.get(i).getProperties().equals(mExtendedProductSetmealList.get(j).getProperties())) {
                    buffer.get(i).setSetmealID(mExtendedProductSetmealList.get(j).getSetmealID());
                }
            }
        }
        Log.d("BaseActivity", "getSetmeaFinal: " + buffer.size());
        for (int i = 0; i < buffer.size(); i++) {
            Log.d("BaseActivity", "getSetmeaFinal: " + buffer.get(i).getSetmealName());
        }
        return buffer;
    }

    /**
     * 点击弹出类型选择PopusWindow
     */
    public void ShowPopusWindow(View view) {
        // The first column lists mClassData1, which stays empty until the first-level load (code
        // 10) has arrived.
        simplePopusWindow = new SimplePopusWindow(getContext(), view, mClassData1, true, new PopusWindowListener() {
            @Override
            public void onClicItem(View view, int widget, int position) {
                if (widget == 0) {
                    // Keeps the anchor and position for the second column and starts loading that
                    // class's children; mClassID is set right away, while the child list arrives
                    // later as code 11.
                    mPopusView = view;
                    mPopusPosition1 = position;
                    GetClass(mClassListData1.get(position).getClassID());
                    mClassID = mClassListData1.get(position).getClassID();
                    Log.d("BaseActivity", "onItemClick1: " + position);
                } else if (widget == 1) {
                    // widget 1 is the second column; its position indexes mClassListData2.
                    mPopusPosition2 = position;
                    setClassAndLoad();
                    Log.d("BaseActivity", "onItemClick2: " + position);
                }
            }
        });
    }

    public void DealImageView() {
    }


    /**
     * 选择图片路径
     */
    private void showPopupWindow(View view) {


        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.popupwindow_seletpaixu, null);
        ListView mListView = (ListView) contentView.findViewById(R.id.selet_listview);

        // Position 0 starts the camera and 1 the gallery; 2 only dismisses the window.
        ArrayList<String> paixuarrayList = new ArrayList<>();
        paixuarrayList.add(0, "拍照获取");
        paixuarrayList.add(1, "相册获取");
        paixuarrayList.add(2, "取消");
        ListAdapter adapter = new SimpleListAdapter(getContext(), paixuarrayList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("BaseActivity", "onItemClick: " + position);
                // Each pick targets a new timestamp-named jpg in ZHNMPIC on external storage, and
                // the parent folder is created if missing.
                String fileName = String.valueOf(System.currentTimeMillis());
                switch (position) {
                    case 0:
                        File file = new File(Environment.getExternalStorageDirectory(), "/ZHNMPIC/" + fileName + ".jpg");
                        if (file.exists()) {
                            file.delete();
                        }
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        Uri imageUri = Uri.fromFile(file);
                        // Compression is configured just before picking, so takeSuccess receives a
                        // compressed path.
                        configCompress();
                        takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());

                        break;
                    case 1:
                        File file1 = new File(Environment.getExternalStorageDirectory(), "/ZHNMPIC/" + fileName + ".jpg");
                        if (file1.exists()) {
                            file1.delete();
                        }
                        if (!file1.getParentFile().exists()) {
                            file1.getParentFile().mkdirs();
                        }
                        Uri imageUri1 = Uri.fromFile(file1);
                        configCompress();
                        takePhoto.onPickFromGalleryWithCrop(imageUri1, getCropOptions());
                        break;
                }
                // Dismisses for every position, cancel included.
                popupWindow.dismiss();
            }
        });

        // create a new popupWindow
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // set its touchable true
        popupWindow.setTouchable(true);
        // set its background drawable
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // show it at the bottom of the screen
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    /*
       * 从相册获取
       */
    protected void getImageFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");// 相片类型
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /*
     * 从相机获取
     */
    protected void getImageFromCamera() {

        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to TakePhoto, which reports its own requests through takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        Log.d("BaseActivity", "onActivityResult requestCode: " + requestCode);
        Log.d("BaseActivity", "onActivityResult resultCode: " + resultCode);
        Log.d("BaseActivity", "onActivityResult data: " + data);
    }

    private void DeleteImageFile(int id) {
        if (id == 1 || id == 2 || id == 3 || id == 4 || id == 5) {
            String name = "";
            switch (id) {
                case 1:
                    name = String.valueOf(mImageUpload1.getId());
                    break;
                case 2:
                    name = String.valueOf(mImageUpload2.getId());
                    break;
                case 3:
                    name = String.valueOf(mImageUpload3.getId());
                    break;
                case 4:
                    name = String.valueOf(mImageUpload4.getId());
                    break;
                case 5:
                    name = String.valueOf(mImageUpload5.getId());
                    break;
            }
            File f = new File(Environment.getExternalStorageDirectory().getPath() + "/ZHNMPIC/", name + ".jpg");
            if (f.exists()) {
                f.delete();
            }
        }
    }

    private void deleteAllPicFiles() {
        // Deletes the folder's direct children, and only when the path is a directory.
        File picDir = new File(Environment.getExternalStorageDirectory().getPath() + "/ZHNMPIC");
        if (picDir.isDirectory()) {
            File[] children = picDir.listFiles();
            for (File file : children) {
                file.delete();
            }
        }
    }

    private ArrayList<String> getAllPicFiles() {
        ArrayList<String> flile = new ArrayList<>();
        File picDir = new File(Environment.getExternalStorageDirectory().getPath() + "/ZHNMPIC");
        if (picDir.isDirectory()) {
            File[] children = picDir.listFiles();
            for (File file : children) {
                String path = file.getAbsolutePath();
                if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")) {
                    flile.add(path);
                }
            }
        }
        return flile;
    }

    /**
     * Takes slot numbers 1 to 5; other values do nothing. The bitmap is written as JPEG at quality
     * 100 to a new timestamp-named file, and the path goes into mImagePathArray[id - 1] only when
     * the bitmap is not null.
     */
    private void SavaImageFile(int id) {
        if (id == 1 || id == 2 || id == 3 || id == 4 || id == 5) {
            String name = "";
            switch (id) {
                case 1:
                    name = String.valueOf(mImageUpload1.getId());
                    break;
                case 2:
                    name = String.valueOf(mImageUpload2.getId());
                    break;
                case 3:
                    name = String.valueOf(mImageUpload3.getId());
                    break;
                case 4:
                    name = String.valueOf(mImageUpload4.getId());
                    break;
                case 5:
                    name = String.valueOf(mImageUpload5.getId());
                    break;
            }
            File dirFirstFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/ZHNMPIC");
            if (!dirFirstFolder.exists()) { //如果该文件夹不存在，则进行创建
                dirFirstFolder.mkdirs();//创建文件夹
            }
            String fileName = String.valueOf(System.currentTimeMillis());
            File f = new File(Environment.getExternalStorageDirectory().getPath() + "/ZHNMPIC/", fileName + ".jpg");
            if (f.exists()) {
                f.delete();
            }
            try {
                f.createNewFile();
                FileOutputStream out = new FileOutputStream(f);
                if (id == 1) {
                    if (mBitMap1 != null) {
                        mBitMap1.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        mImagePathArray[0] = Environment.getExternalStorageDirectory().getPath() + "/ZHNMPIC/" + fileName + ".jpg";
                    }
                } else if (id == 2) {
                    if (mBitMap2 != null) {
                        mBitMap2.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        mImagePathArray[1] = Environment.getExternalStorageDirectory().getPath() + "/ZHNMPIC/" + fileName + ".jpg";
                    }
                } else if (id == 3) {
                    if (mBitMap3 != null) {
                        mBitMap3.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        mImagePathArray[2] = Environment.getExternalStorageDirectory().getPath() + "/ZHNMPIC/" + fileName + ".jpg";
                    }
                } else if (id == 4) {
                    if (mBitMap4 != null) {
                        mBitMap4.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        mImagePathArray[3] = Environment.getExternalStorageDirectory().getPath() + "/ZHNMPIC/" + fileName + ".jpg";
                    }
                } else if (id == 5) {
                    if (mBitMap5 != null) {
                        mBitMap5.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        mImagePathArray[4] = Environment.getExternalStorageDirectory().getPath() + "/ZHNMPIC/" + fileName + ".jpg";
                    }
                }
                // I/O errors are only printed, and the slot's path stays as it was before this
                // call unless the write above had already set it.
                out.flush();
                out.close();
                Log.i("BaseActivity", "已经保存");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * showImagePopusWindow
     *
     * @param view 顶层视图
     */
    public void showImagePopusWindow(View view, String path) {
        // Full-screen preview of the local file at path; tapping anywhere on it dismisses it.
        // Callers pass only non-empty slot paths.
        if (path != null) {
            View contentView = LayoutInflater.from(getContext()).inflate(
                    R.layout.component_showimagepopuswindow, null);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            ImageView image = (ImageView) contentView.findViewById(R.id.showimage);
            Glide.with(ShopManagerGoodsPublish.this).load(new File(path)).into(image);

            // create a new popupWindow
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
            // set its touchable true
            popupWindow.setTouchable(true);
            // set its background drawable
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#595858")));
            // show it on the center of the screen
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        } else {
            toastCenterShortshow("请先点击上传图片");
        }
    }

    /**
     * 获取提交所有信息
     */
    public boolean getAllPostDatas() {
        // Checks name, then class, then price and shows only the first failure; an empty price or
        // 0 counts as missing.
        boolean isAllTure = true;
        String goodName = mEditGoodname.getText().toString();
        double realPrice = 0.00;
        if (!mEditGoodprice.getText().toString().equals("")) {
            realPrice = Double.valueOf(mEditGoodprice.getText().toString());
        }
        if (goodName.equals("")) {
            toastCenterShortshow("请先填写名称");
            isAllTure = false;
        } else if (mClassID == 0) {
            toastCenterShortshow("请先选择类型");
            isAllTure = false;
        } else if (realPrice == 0) {
            toastCenterShortshow("请先填写价格");
            isAllTure = false;
        }
        if (isAllTure) {
            Log.d("BaseActivity", "getAllPostDatas: 1111");
            Log.d("BaseActivity", "getAllPostDatas: 2222");
            // Without upload names, the image fields keep whatever mPostModel already held.
            if (mPicString != null && mPicString.length > 0) {
                mPostModel.setS_Shop_ProductImages(mPicString);
                mPostModel.setPic(mPicString[0]);
            }
            mPostModel.setClassID(mClassID);
            mPostModel.setProductID(mProductID);
            mPostModel.setCustomCatId(mPostClassifyId);
            mPostModel.setMemberID(app.userInfo.getUid());
            mPostModel.setProductName(goodName);
            mPostModel.setRealPrice(realPrice);
            mPostModel.setFreightType(mCheckboxGoodbaoyou.isChecked());
            mPostModel.setShopRec(mCheckboxGoodtuijian.isChecked());
            // Checked means State 1 and unchecked State 2, matching initModelView.
            if (mCheckboxGoodshangjia.isChecked()) {
                mPostModel.setState(1);
            } else {
                mPostModel.setState(2);
            }
            Log.d("BaseActivity", "getAllPostDatas: 3333");
            // Optional numeric fields are set only when non-empty; an empty field keeps the value
            // mPostModel already held.
            if (!mEditGoodmarketprice.getText().toString().equals("")) {
                mPostModel.setMarketPrice(Double.valueOf(mEditGoodmarketprice.getText().toString()));
            }
            String amount = mEditKucun.getText().toString();
            if (!amount.equals("")) {
                mPostModel.setAmount(Integer.valueOf(amount));
            }
            Log.d("BaseActivity", "getAllPostDatas: 4444");
            String cubage = mEditGoodtiji.getText().toString();
            if (!cubage.equals("")) {
                mPostModel.setCubage(Integer.valueOf(cubage));
            }
            Log.d("BaseActivity", "getAllPostDatas: 555");
            String zhongliang = mEditGoodzhongliang.getText().toString();
            if (!zhongliang.equals("")) {
                mPostModel.setWeight(Integer.valueOf(zhongliang));
            }
            String yufei = mEditGoodyunfei.getText().toString();
            if (!yufei.equals("")) {
                mPostModel.setFreight(Double.valueOf(yufei));
            }
            Log.d("BaseActivity", "getAllPostDatas: 666");
            String comSetmeals = ComBShopProductSetmeals();
            String comFeatures = ComBShopPropertyFeaturesValues();
            String comExtended = ComBShopPropertyExtendedValues();
            // Setmeals and extended values are sent only together, when both JSON arrays are
            // non-empty; features are sent whenever any were chosen.
            if (!comSetmeals.equals("[]") && !comExtended.equals("[]")) {
                mPostModel.setS_Shop_ProductSetmeals(comSetmeals);
                mPostModel.setS_Shop_PropertyExtendedValues(comExtended);
            }
            if (!comFeatures.equals("[]")) {
                mPostModel.setS_Shop_PropertyFeaturesValues(comFeatures);
            }
            Log.d("BaseActivity", "getAllPostDatas: 777");
        }
        return isAllTure;
    }

    private String ComBShopProductSetmeals() {
        // Serializes getSetmeaFinal's rows; with no rows the result is "[]", which getAllPostDatas
        // treats as nothing to send.
        ArrayList<ProductSetmeal> arraySetmeal = getSetmeaFinal();
        JSONArray jarray = new JSONArray();
        for (int i = 0; i < arraySetmeal.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            ProductSetmeal object = arraySetmeal.get(i);
            try {
                jsonObject.put("SetmealID", object.getSetmealID());
                jsonObject.put("ProductID", object.getProductID());
                jsonObject.put("SetmealName", object.getSetmealName());
                jsonObject.put("Properties", object.getProperties());
                jsonObject.put("Price", object.getPrice());
                jsonObject.put("Quantity", object.getQuantity());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jarray.put(jsonObject);
        }
        Log.d("BaseActivity", "ComBShopProductSetmeals: " + jarray.toString());
        return jarray.toString();
    }

    /**
     * One object per chosen single value, holding FeaturesID, FeaturesValue and PFVID.
     */
    private String ComBShopPropertyFeaturesValues() {
        JSONArray jarray = new JSONArray();
        for (int i = 0; i < mFeaturesModelList.size(); i++) {
            FeaturesObject object = mFeaturesModelList.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("FeaturesID", object.getFeaturesID());
                jsonObject.put("FeaturesValue", object.getFeaturesValue());
                jsonObject.put("PFVID", object.getPFVID());
                jarray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("BaseActivity", "ComBShopPropertyFeaturesValues: " + jarray.toString());
        return jarray.toString();
    }

    /**
     * Extended values reuse FeaturesObject but are sent under other keys, e.g.
     * {"ExtendedID":4,"ExtendedValue":"Red","PEVID":10}.
     */
    private String ComBShopPropertyExtendedValues() {
        JSONArray jarray = new JSONArray();
        for (int i = 0; i < mExtendedModelList.size(); i++) {
            FeaturesObject object = mExtendedModelList.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ExtendedID", object.getFeaturesID());
                jsonObject.put("ExtendedValue", object.getFeaturesValue());
                jsonObject.put("PEVID", object.getPFVID());
                jarray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("BaseActivity", "ComBShopPropertyExtendedValues: " + jarray.toString());
        return jarray.toString();
    }

    private void setClassAndLoad() {
        // Shows the first and second class names, keeps the second-level ID as mPostClassifyId and
        // loads that class's properties, which rebuilds the form.
        edit_goodtype.setText(mClassListData1.get(mPopusPosition1).getClassName() + " "
                + mClassListData2.get(mPopusPosition2).getClassName());
        mPostClassifyId = mClassListData2.get(mPopusPosition2).getClassID();
        GetShopProperty(mPostClassifyId);
    }

    /**
     * 加载一级类型List
     */
    private void GetClass() {
        // The progress dialog is hidden by onHandleMessage when the worker's message arrives.
        showProgressDialog("加载中...");
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(new GetClassList1());
    }

    /**
     * 根据class ID加载二级类型List
     */
    private void GetClass(int id) {
        // No progress dialog here; the second column opens when code 11 arrives.
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(new GetClassList2(id));
    }

    /**
     * GetClass1 Sucess
     */
    private void GetClasSucess1() {
        // Copies names in list order so popup positions index mClassListData1.
        mClassData1.clear();
        for (int i = 0; i < mClassListData1.size(); i++) {
            mClassData1.add(mClassListData1.get(i).getClassName());
        }
    }

    /**
     * GetClass2 Sucess
     */
    private void GetClasSucess2() {
        mClassData2.clear();
        for (int i = 0; i < mClassListData2.size(); i++) {
            mClassData2.add(mClassListData2.get(i).getClassName());
        }
        // The second column opens only when the popup and anchor exist and the class has children;
        // an empty child list shows nothing.
        if (simplePopusWindow != null && mPopusView != null && mClassData2.size() > 0) {
            simplePopusWindow.ShowScondItem(mPopusView, mPopusPosition1, mClassData2);
        }
    }

    /**
     * 加载商品属性
     */
    private void GetShopProperty(int id) {
        // Clears the four lists before the worker fills them for the new class, so results of the
        // previous class do not mix in.
        mFeaturesesModel.clear();
        mExtendedsModel.clear();
        mSKUPEVID.clear();
        mSKUValue.clear();
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(new GetShopProperty(id));
    }

    /**
     * 获取商品属性成功
     */
    private void GetSuccessArrayDatas() {
        // Codes 12 and 25 both land here; with no record the lists stay empty, and the rebuilt
        // form shows the custom and freight sections but no property rows.
        initClassifyView();
    }

    /**
     * 上传图片处理
     */
    private void UpImages(File[] files) {
        showProgressDialog("保存图片中...");
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(new UpProductImages(files));
    }

    /**
     * 上传图片成功
     */
    private void UpImagesSucess() {
        Log.d("BaseActivity", "UpImagesSucess: ");
        // Validation and saving start only after the images are uploaded.
        SaveProduct();
    }

    /**
     * 提交商品信息
     */
    private void SaveProduct() {
        Log.d("BaseActivity", "SaveProduct: 111");
        // If validation fails no save starts, and the next submit uploads the images again.
        if (getAllPostDatas()) {
            showProgressDialog("保存中...");
            if (mExecutorService == null) {
                mExecutorService = Executors.newCachedThreadPool();
            }
            mExecutorService.execute(new SaveSellerProduct());
        }
    }

    /**
     * 提交商品信息成功
     */
    private void SaveSuccess() {
        toastCenterShortshow("保存成功！");
        // Closes the screen after a successful save.
        finish();
    }

    /**
     * 加载商品信息成功
     */
    private void loadDataInfoSuccess() {
        // Order matters here. initClassifyView builds the text views and flag arrays that
        // initFeatrueView indexes, and clears mExtendedModelList, so the loaded extended values
        // are kept aside and put back for initFeatrueView. LoadImageView then fills the image
        // slots from mImagePathList.
        ArrayList<FeaturesObject> loadedExtended = new ArrayList<>(mExtendedModelList);
        initClassifyView();
        mExtendedModelList.addAll(loadedExtended);
        initFeatrueView();
        LoadImageView();
    }

    /**
     * 加载商品信息
     */
    private void LoadInfo() {
        // Progress stays up until the worker's message arrives.
        showProgressDialog("加载中....");
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(new LoadDataInfo());
    }

    /**
     * 获取一级类别类型
     */
    class GetClassList1 implements Runnable {
        @Override
        public void run() {
            ShopManageBll shopManage = new ShopManageBll(getContext());
            // Parent ID 0 requests the first-level classes into mClassListData1; success reports
            // code 10, failure sends the return value as arg1.
            int ret = shopManage.GetShopClassListForSelectClass(0, mClassListData1);
            if (ret == Constants.RET.SUCCESS) {
                sendMessage(99, 10);
            } else {
                sendMessage(99, ret);
            }

        }
    }

    class GetClassList2 implements Runnable {
        int id;

        GetClassList2(int clasId) {
            id = clasId;
        }

        @Override
        public void run() {
            ShopManageBll shopManage = new ShopManageBll(getContext());
            // Loads the children of id into mClassListData2; success reports code 11.
            int ret = shopManage.GetShopClassListForSelectClass(id, mClassListData2);
            if (ret == Constants.RET.SUCCESS) {
                sendMessage(99, 11);
            } else {
                sendMessage(99, ret);
            }

        }
    }

    class GetShopProperty implements Runnable {
        int id;

        GetShopProperty(int classId) {
            id = classId;
        }

        @Override
        public void run() {
            ShopManageBll shopManage = new ShopManageBll(getContext());
            // Fills the four property lists; SUCCESS reports 12 and NORECORD 25, and both rebuild
            // the form.
            int ret = shopManage.Get_Shop_Property(id, mFeaturesesModel, mExtendedsModel, mSKUPEVID, mSKUValue);
            if (ret == Constants.RET.SUCCESS) {
                sendMessage(99, 12);
            } else if (ret == Constants.RET.NORECORD) {
                sendMessage(99, 25);
            } else {
                sendMessage(99, ret);
            }


        }
    }

    class UpProductImages implements Runnable {
        File[] mFiles;

        public UpProductImages(File[] files) {
            this.mFiles = files;
        }

        @Override
        public void run() {
            ArrayList<String> imageNames = new ArrayList<>();
            Log.d("BaseActivity", "runmFiles: " + mFiles.length);
            ShopManageBll shopManage = new ShopManageBll(getContext());
            int ret = shopManage.UpProductImages(mFiles, imageNames);
            Log.d("BaseActivity", "run: " + ret);
            if (ret == Constants.RET.SUCCESS) {
                Log.d("BaseActivity", "run: " + ret);
                // Names are copied into mPicString before the message is sent, so UpImagesSucess
                // sees them on the UI thread; failure reports 103, which shows an upload toast.
                mPicString = new String[imageNames.size()];
                for (int i = 0; i < imageNames.size(); i++) {
                    mPicString[i] = imageNames.get(i);
                    Log.d("BaseActivity", "run: " + mPicString[i]);
                }
                sendMessage(99, 13);
            } else {
                sendMessage(100, 103);
            }

        }
    }

    class SaveSellerProduct implements Runnable {

        @Override
        public void run() {
            ShopManageBll shopManage = new ShopManageBll(getContext());
            // Posts the mPostModel built by getAllPostDatas; 14 means saved, 104 shows a failure
            // toast.
            int ret = shopManage.SaveSellerProduct(mPostModel);
            if (ret == Constants.RET.SUCCESS) {
                sendMessage(99, 14);
            } else {
                sendMessage(100, 104);
            }

        }
    }

    class LoadDataInfo implements Runnable {

        @Override
        public void run() {
            ShopManageBll shopManage = new ShopManageBll(getContext());
            // Fills property definitions, saved choices, saved setmeals and image paths in one
            // call; code 101 leads to loadDataInfoSuccess, any other result comes back under what
            // 100 with the return value.
            int ret = shopManage.GetEditSellerProduct(mClassID, mShopID, mProductID,
                    mFeaturesesModel, mExtendedsModel, mSKUPEVID, mSKUValue, mFeaturesModelList,
                    mExtendedModelList, mExtendedProductSetmealList, mImagePathList);
            if (ret == Constants.RET.SUCCESS) {
                sendMessage(99, 101);
            } else {
                sendMessage(100, ret);
            }
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every message hides the progress dialog first, so each step's dialog ends when that step
        // reports, and the upload-then-save chain shows a fresh one for saving.
        hideProgressDialog();
        switch (msg.what) {
            case 99:
                // what 99 carries success codes and some failure return values; what 100 carries
                // failures, and only 103 and 104 show a toast.
                switch (msg.arg1) {
                    case 10:
                        GetClasSucess1();
                        break;
                    case 11:
                        GetClasSucess2();
                        break;
                    case 12:
                        //获取商品属性成功
                        GetSuccessArrayDatas();
                        break;
                    case 13:
                        //上传图片成功
                        UpImagesSucess();
                        break;
                    case 14:
                        //保存成功
                        SaveSuccess();
                        break;
                    case 25:
                        //获取商品属性为空数据
                        GetSuccessArrayDatas();
                        break;
                    case 101:
                        loadDataInfoSuccess();
                        break;
                }
                break;
            case 100:
                switch (msg.arg1) {
                    case 103:
                        toastCenterShortshow("图片上传失败，请重新提交！");
                        break;
                    case 104:
                        toastCenterShortshow("保存提交失败,请检查后重新提交！");
                        break;
                }
                break;
        }
    }

}
