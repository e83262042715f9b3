/*
 * Lets the user pick JPEG and PNG images from device storage and hands their paths back as the
 * activity result. Once read permission is held, onCreate or the permission callback posts
 * messages 12 then 10 to the handler. startImageScan runs an ImageScanTask on a new thread, and
 * the MediaStore queries here fill AlbumData's folder lists. Grid scroll state drives image
 * loading through the static photoAdapter: idle loads the visible cells, and a fling cancels
 * loading. The public static wrappers give the package's helper classes access to private members;
 * albumState and photoAdapter are static, so every instance shares them.
 */
package com.taobao.uikit.extend.component.activity.album.controller;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.uikit.extend.R;
import com.taobao.uikit.extend.component.activity.album.adapter.CatalogAdapter;
import com.taobao.uikit.extend.component.activity.album.adapter.PhotoAdapter;
import com.taobao.uikit.extend.component.activity.album.model.AlbumData;
import com.taobao.uikit.extend.utils.UIKPermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraAlbumActivity extends AppCompatActivity implements View.OnClickListener, AbsListView.OnScrollListener {

  /**
   * Posted instead of scanning when external storage is not mounted.
   */
  private static final int MSG_MEDIA_UNMOUNTED = 0xffff;

  // 1: created, 2: resumed, 3: stopped or done pressed
  private static int albumState = 1;
  /**
   * Static, so it outlives any one activity; onDestroy nulls it, and it stays null until
   * setPhotoAdapter is called.
   */
  private static PhotoAdapter photoAdapter;
  private GridView photoGrid;
  private Toolbar mToolbar;

  private CheckedTextView catalogSelector;// 照片目录选择按钮
  private TextView doneView;// 「完成」按钮
  private AlbumData albumData = AlbumData.getInstance();

  // 目录上拉框布局
  private PopupWindow catalogPopup;

  // 缓存对象
  private LruCache<String, Bitmap> bitmapCache;
  /**
   * Built at field initialisation so it already exists when onCreate posts its first messages.
   */
  private Handler handler = new MessageHandler(this);

  /**
   * Vertical offset of the catalog popup from the bottom edge, refreshed on every showCatalogPopup
   * call.
   */
  private int bottomLayoutHeight;

  // Accessors used by the helper classes of this package
  public static LruCache<String, Bitmap> setBitmapCache(CameraAlbumActivity activity,
                                                        LruCache<String, Bitmap> cache) {
    activity.bitmapCache = cache;
    return cache;
  }

  /**
   * Stores into the static field, so the adapter becomes visible to every instance and to
   * getPhotoAdapter.
   */
  public static PhotoAdapter setPhotoAdapter(PhotoAdapter adapter) {
    photoAdapter = adapter;
    return adapter;
  }

  public static List<String> scanAllPhotos(CameraAlbumActivity activity, Uri uri) {
    return activity.scanAllPhotos(uri);
  }

  public static List<String> scanPhotosByFolder(CameraAlbumActivity activity, Uri uri, String folder) {
    return activity.scanPhotosByFolder(uri, folder);
  }

  public static void showCatalogPopup(CameraAlbumActivity activity) {
    activity.showCatalogPopup();
  }

  public static PhotoAdapter getPhotoAdapter() {
    return photoAdapter;
  }

  public static PopupWindow getCatalogPopup(CameraAlbumActivity activity) {
    return activity.catalogPopup;
  }

  public static CheckedTextView getCatalogSelector(CameraAlbumActivity activity) {
    return activity.catalogSelector;
  }

  public static Handler getHandler(CameraAlbumActivity activity) {
    return activity.handler;
  }

  public static void startImageScan(CameraAlbumActivity activity) {
    activity.startImageScan();
  }

  public static LruCache<String, Bitmap> getBitmapCache(CameraAlbumActivity activity) {
    return activity.bitmapCache;
  }

  public static GridView getPhotoGrid(CameraAlbumActivity activity) {
    return activity.photoGrid;
  }

  public static LruCache<String, Bitmap> createBitmapCache(CameraAlbumActivity activity) {
    return activity.createBitmapCache();
  }

  public static TextView getDoneView(CameraAlbumActivity activity) {
    return activity.doneView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reset on each create because the static value may hold state 3 from an earlier instance.
    albumState = 1;
    setContentView(R.layout.uik_album_cam);
    mToolbar = (Toolbar) findViewById(R.id.toolbar_album);
    setSupportActionBar(mToolbar);

    albumData.init();

    photoGrid = (GridView) findViewById(R.id.main_grid);
    // The grid starts with no adapter; images appear only after a photo adapter has been
    // installed.
    photoGrid.setAdapter(null);

    doneView = (TextView) findViewById(R.id.uik_tv_photo_done);
    // Formats the label with 0 selected and the configured maximum.
    doneView.setText(String.format(getResources().getString(R.string.uik_album_button_done), 0,
        AlbumData.getInstance().maxSelectCount));
    doneView.setOnClickListener(this);

    catalogSelector = (CheckedTextView) findViewById(R.id.tv_catalog_select);
    catalogSelector.setText("所有图片");
    catalogSelector.setOnClickListener(new CatalogClickListener(this));

    // 执行扫描
    if (UIKPermissionUtil.checkPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
      // The same two messages, in this order, are posted from onRequestPermissionsResult after a
      // grant.
      handler.sendEmptyMessage(12);
      handler.sendEmptyMessage(10);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // State 3 means the activity was stopped and is coming back, so visible images are reloaded;
    // the first resume after onCreate moves state 1 to 2.
    if (albumState == 3) {
      handler.sendEmptyMessage(243);
      if (photoAdapter != null) {
        photoAdapter.notifyDataSetChanged();
        updateVisibleItems();
      }
    } else {
      albumState = 2;
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    albumState = 3;
    // Stops pending image loads while the activity is not visible.
    pausePhotoAdapter();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.bitmapCache = null;
    this.photoGrid = null;
    // Clearing the static reference keeps this destroyed activity's adapter from being reused by a
    // later instance.
    photoAdapter = null;
    albumData.release();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[],
                                         int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first permission in the request is checked.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      String permissionSucc = "Permission: " + permissions[0] + "was " + grantResults[0];
      handler.sendEmptyMessage(12);
      handler.sendEmptyMessage(10);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * 弹出选择照片目录列表
   */
  private void showCatalogPopup() {
    View view = LayoutInflater.from(this).inflate((R.layout.uik_album_pop_up_list), null);
    final ListView catalogList = (ListView) view.findViewById(R.id.catalog_list);
    // Folder names and counts come from AlbumData's shared lists, which scanAllPhotos fills.
    catalogList.setAdapter(new CatalogAdapter(this, AlbumData.folderNames,
        AlbumData.folderCounts));
    catalogList.setOnItemClickListener(new CatalogItemClickListener(this));

    LinearLayout layout = (LinearLayout) findViewById(R.id.bottom_layout);
    // Measured each time the popup opens. It is the vertical offset passed to
    // showAtLocation.
    bottomLayoutHeight = layout.getHeight();

    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // A new popup is built on each call, 60% of the screen height tall; on a 1920-pixel display
    // that is 1152 pixels.
    catalogPopup =
        new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels *
            0.6), true);
    catalogPopup.setFocusable(true);
    catalogPopup.setContentView(view);
    catalogPopup.setOutsideTouchable(true);
    // With Gravity.BOTTOM the y offset is measured up from the bottom edge, so the popup sits just
    // above the bottom bar.
    catalogPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, bottomLayoutHeight);
  }

  /**
   * 开启线程扫描所有图片
   */
  private void startImageScan() {
    // When storage is not mounted, the handler is told and no thread starts.
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      handler.sendEmptyMessage(MSG_MEDIA_UNMOUNTED);
      return;
    }
    // Scanning runs on a separate thread rather than the main thread.
    new Thread(new ImageScanTask(this)).start();
  }

  /**
   * 获取指定文件夹图片的本地路径列表
   *
   * @param folder 目标文件夹
   */
  private List<String> scanPhotosByFolder(Uri mContentUri, String folder) {
    List<String> photoPathList = new ArrayList<String>();
    ContentResolver resolver = getContentResolver();
    Cursor cursor = null;

    // A null or empty folder runs the same query as scanAllPhotos but leaves the folder lists
    // untouched.
    if (folder == null || folder.equals("")) {
      cursor = resolver
          .query(mContentUri, null, MediaStore.Files.FileColumns.DATA + " not like ? and (" +
              MediaStore.Files.FileColumns.MIME_TYPE + "=? or " + MediaStore
              .Files.FileColumns.MIME_TYPE + "=?)", new String[]{"%com.xuanwu.xtion%", "image/jpeg",
              "image/png"}, MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
    } else {
      // LIKE '%folder%' matches the folder string anywhere in the path, so "/a/b" also matches
      // "/a/b2/x.jpg".
      cursor = resolver
          .query(mContentUri, null, MediaStore.Files.FileColumns.DATA + " like ? and (" +
              MediaStore.Files.FileColumns.MIME_TYPE + "=? or " + MediaStore
              .Files.FileColumns.MIME_TYPE + "=?)", new String[]{"%" + folder + "%", "image/jpeg",
              "image/png"}, MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
    }
    String texto = "path count:" + String.valueOf(cursor.getCount());
    // Rows arrive newest first because the query sorts by DATE_MODIFIED descending.
    while (cursor.moveToNext()) {
      String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
      photoPathList.add(path);
    }

    cursor.close();

    return photoPathList;
  }


  /**
   * 获取所有图片的路径列表
   */
  private List<String> scanAllPhotos(Uri mContentUri) {
    List<String> photoPathList = new ArrayList<>();
    ContentResolver resolver = this.getContentResolver();
    Cursor cursor = resolver.query(mContentUri, null,
        MediaStore.Files.FileColumns.DATA + " not like ? and (" + MediaStore.Files.FileColumns
            .MIME_TYPE + "=? or " + MediaStore.Files.FileColumns.MIME_TYPE + "=?)", new String[]{
            "%com.xuanwu.xtion%", "image/jpeg", "image/png"},
        MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
    // Index 0 holds the total image count; set needs folderCounts to already have an entry at
    // index 0.
    AlbumData.folderCounts.set(0, cursor.getCount());
    while (cursor.moveToNext()) {
      String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
      photoPathList.add(path);
      // For "/sdcard/DCIM/Camera/1.jpg", folderName is "Camera" and folder is
      // "/sdcard/DCIM/Camera".
      String folderName = new File(path).getParentFile().getName();
      String folder = new File(path).getParent();
      // folderNames, folderPaths and folderCounts are appended together, so the index found in
      // folderPaths is used to update folderCounts.
      int index = AlbumData.folderPaths.indexOf(folder);
      // First image from a new directory adds an entry with count 1; a second image from the same
      // directory raises it to 2.
      if (index == -1) {
        AlbumData.folderNames.add(folderName);
        AlbumData.folderPaths.add(folder);
        AlbumData.folderCounts.add(1);
      } else {
        int count = AlbumData.folderCounts.get(index) + 1;
        AlbumData.folderCounts.set(index, count);
      }
    }
    cursor.close();
    return photoPathList;
  }

  /**
   * 创建缓存
   */
  private LruCache<String, Bitmap> createBitmapCache() {
    int maxMemory = (int) Runtime.getRuntime().maxMemory();
    // one eighth of the heap, in kilobytes
    int maxSize = maxMemory / 8192;
    LruCache<String, Bitmap> cache = new PhotoBitmapCache(this, maxSize);
    return cache;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.uik_tv_photo_done) {
      // Setting state 3 here means a later onResume reloads the grid.
      albumState = 3;
      pausePhotoAdapter();
      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      List<String> selectedImageSet = AlbumData.selectedPhotos;
      String[] selectedImages =
          selectedImageSet.toArray(new String[selectedImageSet.size()]);
      // The caller reads the selected paths from the "resultArray" string array extra.
      bundle.putStringArray("resultArray", selectedImages);
      intent.putExtras(bundle);
      // This only records the result; finish on the next line closes the activity.
      setResultAndClose(Activity.RESULT_OK, intent);
      finish();
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    switch (scrollState) {
      case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
        // Once scrolling settles, images load for the cells now on screen.
        updateVisibleItems();
        break;
      case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        // Records the visible range at the start of a touch drag.
        saveVisibleRange();
        break;
      case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
        // Cancels loading during a fling, when cells pass too fast to be worth loading.
        pausePhotoAdapter();
        break;
      default:
        break;
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
      totalItemCount) {
  }

  private void saveVisibleRange() {
    AlbumData.firstVisiblePosition = photoGrid.getFirstVisiblePosition();
    AlbumData.lastVisiblePosition = photoGrid.getLastVisiblePosition();
  }

  private void pausePhotoAdapter() {
    if (photoAdapter != null) {
      photoAdapter.cancelLoading();
    }
  }

  private void updateVisibleItems() {
    List<Integer> itemList = new ArrayList<Integer>();
    // Both ends are inclusive: first 6 and last 14 give the nine positions 6 through 14.
    for (int index = photoGrid.getFirstVisiblePosition(); index <= photoGrid
        .getLastVisiblePosition(); index++) {
      itemList.add(index);
    }
    photoAdapter.loadImages(itemList);
  }

  private int mResultCode;
  private Intent resultIntent;

  /**
   * Keeps the code and intent in fields as well as passing them to setResult.
   */
  private void setResultAndClose(int resultCode, Intent intent) {
    mResultCode = resultCode;
    resultIntent = intent;
    setResult(resultCode, intent);
  }

}
