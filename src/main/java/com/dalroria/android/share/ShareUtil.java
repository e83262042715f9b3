/*
 * Builds and dispatches shares to QQ, QQ zone, Sina Weibo or the system chooser. An instance takes
 * the caller's Bundle and derives a second Bundle holding the share text and SDK keys.
 * clickThirdPartyIcon then reads that Bundle's shareType to pick a static sender; the QQ paths
 * assemble their own request Bundles from both. QQ SDK results reach the user through the static
 * mHandler, which turns message codes into tips. Further static helpers check installed packages,
 * show a confirm dialog and encode bitmaps.
 */
package com.dalroria.android.Share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.draralor.utils.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dalroria.android.R;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareUtil {
	
	/**
	 * Plain share text built in refreshBundle; it is read only when the share goes to the system
	 * chooser.
	 */
	private String mShareContent;
	/**
	 * Content kind taken from the caller's mShareType extra, or 0 when that extra is absent.
	 * refreshBundle and the text builders all branch on it.
	 */
	private int mShareType = 0;
	private static final String TAG = "TAG_TUDOU";
	private Activity mActivity;
	
	/**
	 * oldBundle is the caller's input and newBundle is derived from it in refreshBundle. The QQ
	 * friend bundle reads summary from oldBundle and everything else from newBundle.
	 */
	private Bundle oldBundle,newBundle;

	private ShareUtil() {
	}
	

	
	public ShareUtil(Activity tudouContext, Bundle mBundle) {
		mActivity = tudouContext;
		// Order matters: mActivity and mShareType must be set before refreshBundle, because the
		// text builders read the resources through mActivity and branch on the kind.
		mShareType=mBundle.getInt("mShareType", 0);
		oldBundle=mBundle;
		newBundle=refreshBundle(oldBundle);
	}
	
	/**
	 * Copies the input under its own keys and also under the QQ keys title, targetUrl and
	 * imageUrl, then computes the share text. For ShareOther the summary is used as is. For other
	 * kinds mShareContent receives the full text, while shareContent receives the Weibo text,
	 * which is empty unless the kind is ShareVide.
	 */
	private Bundle refreshBundle(Bundle oldBundle) {
		Bundle bundle = new Bundle();
		String videoTitle=oldBundle.getString("videoTitle");
		String videoUrl=oldBundle.getString("videoUrl");
		String picUrl=oldBundle.getString("picUrl");
		String summary = oldBundle.getString("summary");
		String shareType=oldBundle.getString("shareType");
		if(mShareType == ShareConstants.ShareOther){
			mShareContent =  summary;
			bundle.putString("shareContent",summary);
		}else{
			mShareContent = buildShareContent(videoTitle,summary,videoUrl);
			bundle.putString("shareContent",buildSinaShareContent5(videoTitle,summary,videoUrl));
		}
		bundle.putString("shareType",shareType);
		bundle.putString("videoTitle", videoTitle);
		bundle.putString("picUrl", picUrl);
		bundle.putInt("req_type", 1);
		bundle.putString("title", videoTitle);
		bundle.putString("summary",summary);
		bundle.putString("targetUrl", videoUrl);
		bundle.putString("imageUrl", picUrl);
		bundle.putString("appName", "青椒视频客户端");
		bundle.putInt("mShareType", mShareType);
		bundle.putString("imgUrl",oldBundle.getString("imgUrl"));

		return bundle;
	}
	
	/**
	 * Dispatches on newBundle's shareType; a value other than the four matched here does nothing.
	 * TYPE_SINA forwards newBundle whole, and TYPE_OTHER sends only the plain text.
	 */
	public  void  clickThirdPartyIcon() {
		if (newBundle != null) {
			String type = newBundle.getString("shareType");
			if (type.equals(ShareConstants.TYPE_QQ)) {
				doShareToQQ(mActivity, getQQShareBundle(), ShareConstants.TYPE_QQ);
			} else if (type.equals(ShareConstants.TYPE_QQ_ZONE)) {
				doShareToQQ(mActivity, getQQZoneShareBundle(),ShareConstants.TYPE_QQ_ZONE);
			}else if (type.equals(ShareConstants.TYPE_SINA)) {
				goShareSinaAdvance(mActivity, newBundle);
			}else if(type.equals(ShareConstants.TYPE_OTHER)){
				share2Other(mActivity, mShareContent);;
			}
		}
	}
	
	/**
	 * @category 创建Bundle用于qq分享
	 * @return
	 */
	private Bundle getQQShareBundle(){
		    // QQ friend request: req_type 1 with a single imageUrl string, unlike the list that QQ
		    // zone uses.
		    Bundle b = new Bundle();
			String title = newBundle.getString("title");
			String targetUrl = newBundle.getString("targetUrl");
			b.putInt("req_type", 1);
            String summary=oldBundle.getString("summary");
            // For ShareSince the summary becomes the title plus the original summary (title "T"
            // and summary "S" give "TS"), the title gets a prefix and the URL is kept. Other kinds
            // keep the summary and lose one trailing slash from the URL.
            if(mShareType==ShareConstants.ShareSince){
            	summary = buildQQShareContent(title,oldBundle.getString("summary"),targetUrl,false);
            	b.putString("title", "分享自频道："+title);
            	b.putString("targetUrl",targetUrl );
            }else{
				b.putString("title", title);
				b.putString("targetUrl", deletUrlGang(targetUrl));
            }
            b.putString("summary",summary );
            String imageUrl = newBundle.getString("imageUrl");
				b.putString("imageUrl", imageUrl);
				b.putString("appName", newBundle.getString("appName"));
			return b;
	}

	/**
	 * 删除url末尾的"/"字符
	 * @param targetUrl
     * @return
     */
	private String deletUrlGang(String targetUrl) {
		// Removes at most one trailing slash: "x//" becomes "x/". Null or empty input comes back
		// unchanged.
		if(!TextUtils.isEmpty(targetUrl) && targetUrl.length()> 0 ) {
			String lastStr = targetUrl.substring(targetUrl.length() - 1);
			if ("/".equals(lastStr)) {
				targetUrl = targetUrl.substring(0, targetUrl.length() - 1);
			}
		}
		return targetUrl;
	}

	/**
	 * @category 创建Bundle用于qq空间分享
	 * @return
	 */
	private Bundle getQQZoneShareBundle(){
		// QQ zone request built from newBundle alone. The single image URL is wrapped in a
		// one-element list, even when it is null.
		Bundle b = new Bundle();
		String title = newBundle.getString("title");
		String summary= newBundle.getString("summary");
		String targetUrl = newBundle.getString("targetUrl");
		String imgUrl = newBundle.getString("imageUrl");
		 
		// req_type is 0 for the URL, post, DouBao and network-image kinds, and 1 for all other
		// kinds.
		if(mShareType==ShareConstants.ShareUrl||mShareType==ShareConstants.SharePost||mShareType==ShareConstants.ShareDouBao||mShareType==ShareConstants.ShareNetWorkImage){
			b.putInt("req_type", 0);
		}else{
			b.putInt("req_type", 1);
		}
		b.putString("title",title);
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(imgUrl);
		b.putStringArrayList("imageUrl", imageUrls);
		
		if(mShareType==ShareConstants.ShareOther||mShareType==ShareConstants.ShareUrl||mShareType==ShareConstants.SharePost||mShareType==ShareConstants.ShareDouBao||mShareType==ShareConstants.ShareNetWorkImage){
			b.putString("summary", summary);
		}else{
			b.putString("summary", summary);
		}
		
		b.putString("targetUrl", targetUrl);
		b.putString("appName", newBundle.getString("appName"));
	    return b;
	}
	
	/**
	 * Joins title and summary with no separator; a null or empty summary leaves just the title. A
	 * null title appends the text "null".
	 */
	private String  buildQQShareContent(String title,String summary,String targetUrl,boolean flag){
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(title);
        if(TextUtils.isEmpty(summary)){

        }else{
            sBuilder.append(summary);
        }
        String string = sBuilder.toString();
		return string;
	}
	
	
	/**
	 * Produces "<title>summary,url" followed by the msg4 string resource. For example, title "T",
	 * summary "S" and url "u" give "<T>S,u" plus msg4.
	 */
	private String  buildShareContent(String title,String summary,String targetUrl){
		StringBuilder sBuilder=new StringBuilder();
		String msg4=mActivity.getResources().getString(R.string.msg4);
		sBuilder.append("<").append(title).append(">");
		if(TextUtils.isEmpty(summary)){
			
		}else{
			sBuilder.append(summary);
		}
		sBuilder.append(",").append(targetUrl);
		sBuilder.append(msg4);
		String content = sBuilder.toString();
		return content;
	}
	
	/**
	 * Returns title, a space, the URL and msg4 only for ShareVide. Every other kind yields an
	 * empty string, which refreshBundle then stores as shareContent.
	 */
	private String  buildSinaShareContent5(String title,String summary,String targetUrl){
		String msg4=mActivity.getResources().getString(R.string.msg4);
		StringBuilder sBuilder=new StringBuilder();
		if(mShareType==ShareConstants.ShareVide){//仅视频分享
			sBuilder.append(title+" ").append(targetUrl).append(msg4);
		}
		return sBuilder.toString();
	}
    

	/**
	 * @category 分享图片到新浪微博
	 * @param aActivity
	 * @param videoPath
	 * @param imgPath
	 */
	private static void shareWeiboImg(Activity aActivity,String videoPath,String imgPath) {
		// Sends a local video path and image path with kind ShareImg through the same
		// authorize-then-launch path as the other Weibo shares.
		Bundle mBundle = new Bundle();
		mBundle.putInt("mShareType", ShareConstants.ShareImg);
		mBundle.putString("videoPath", videoPath);
		mBundle.putString("imgPath", imgPath);
		mBundle.putString("sharetype", "sinaweibo");
		goShareSinaAdvance(aActivity, mBundle);
	}
	
	/**
	 * 分享到新浪微博
	 * 
	 * @param aActivity
	 * @param aBundle
	 */
	public static void goShareSinaAdvance(final Activity aActivity,
			final Bundle aBundle) {
		// Authorization comes first only when isBlackMobile() is true and the Weibo app is
		// installed; in every other case the share activity opens directly. If authorization fails
		// or is cancelled, a tip is shown and nothing is launched.
		if (WBShareActivity.isBlackMobile()) {
			if (WBShareActivity.createWeiboShareAPI(aActivity)
					.isWeiboAppInstalled()) {
				SinaShare.getInstance().authorize(aActivity,
						new SinaShare.IAuthCallBack() {

							@Override
							public void onSuccess(Bundle rBundle) {
								Logger.d(TAG, "登录验证成功");
								goShareSina(aActivity, aBundle);
							}

							@Override
							public void onFailure() {
								Utils.showTips(R.string.weibosdk_demo_toast_share_failed);
							}

							@Override
							public void onCancel() {
								Utils.showTips(R.string.weibosdk_demo_toast_share_canceled);
							}
						});
			} else {
				goShareSina(aActivity, aBundle);
			}
		} else {
			goShareSina(aActivity, aBundle);
		}
	}
	
	/**
	 * "登陆验证成功"，然后去执行分享的方法
	 * @param aActivity 分享的源Activity
	 */
	public static void goShareSina(Activity aActivity,Bundle aBundle){
		// Every key of the bundle becomes an extra of the WBShareActivity intent, which is started
		// through DalroRiaApplication.launchActivity.
		Intent intent=new Intent(aActivity,WBShareActivity.class);
		intent.putExtras(aBundle);
		DalroRiaApplication.launchActivity(aActivity, intent);
	}
	
	public static interface IShareCallBack{
		public void dismiss(boolean flag,String sharePath);
	}
	
	/**
	 * A null callback is ignored. Otherwise the call is posted to mHandler, so it runs on that
	 * handler's Looper thread instead of the caller's thread.
	 */
	private static void setCallBack(final IShareCallBack aCallback,final boolean needDismiss,final String path){
		if(aCallback!=null){
			mHandler.post(new Runnable() {
			      public void run() {
			    	  aCallback.dismiss(needDismiss, path);
			      }
			    });
		}
	}
	
	
	/**
	 * 分享的编码
	 */
	/**
	 * 分享成功
	 */
	private static final int MESSAGE_SHARE_SUCCESS = 10;
	/**
	 * 分享取消
	 */
	private static final int MESSAGE_SHARE_CANCEL = 11;
	/**
	 * 分享失败
	 */
	private static final int MESSAGE_SHARE_FAILED = 9;
	/**
	 * Static handler created on the Looper of the thread that first loads ShareUtil. The QQ
	 * listener posts result codes here from the worker thread, and each known code becomes a tip;
	 * unknown codes are ignored.
	 */
	private static Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_SHARE_SUCCESS:
				Utils.showTips("分享成功");
				break;
			case MESSAGE_SHARE_FAILED:
				Utils.showTips("分享失败");
				break;	
			case MESSAGE_SHARE_CANCEL:
				Utils.showTips("分享取消");
				break;	
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private static Bundle getWXImgShareBundle(String aImgPath,String aShareType){
		Bundle mBundle=new Bundle();
		mBundle.putString("shareType", aShareType);
		mBundle.putString("imagePath", aImgPath);
		return mBundle;
		
	}
	
	public static long WXF_START=0;
	
	/**
	 * @category 创建微信小视频分享的Bundle数据
	 * @param aTitle
	 * @param aContent
	 * @param aVideoUrl
	 * @param imagePath
	 * @param aShareType
	 * @return
	 */
	private static Bundle getWXShortVideoBundle(String aTitle,String aContent,String aVideoUrl,String imagePath,String aShareType){
		// Bundle for a short-video share: target code, local image path, title, summary as content
		// and the video URL as targetUrl.
		Bundle mBundle=new Bundle();
		mBundle.putString("shareType", aShareType);
		mBundle.putString("imagePath", imagePath);
		mBundle.putString("title", aTitle);
		mBundle.putString("summary", aContent);
		mBundle.putString("targetUrl", aVideoUrl);
		return mBundle;
	}
	
	/**
	 * Maps a file path to its MediaStore image URI. The path is URL-decoded, matched against the
	 * DATA column of external images, and the _ID that is found builds a content URI. Returns null
	 * for an empty path or when no row matches; when several rows match, the last row's id wins.
	 */
	private static Uri getUriFromImgPath(String aImagePath) {
		Uri uri=null;
		int image_id=0;
		if(!TextUtils.isEmpty(aImagePath)){
			String sql = Uri.decode(aImagePath);
			ContentResolver cr = DalroRiaApplication.mApp.getContentResolver();
			Cursor cursor;
			StringBuffer buff = new StringBuffer();
			buff.append("(")
					.append(MediaStore.Images.ImageColumns.DATA)
					.append("=?")
					.append(")");
			
			cursor= cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,new String[] { MediaStore.Images.ImageColumns._ID }, buff.toString(), new String[] { sql }, null);
			// On an empty result moveToFirst leaves isAfterLast true, so the loop body never runs
			// and image_id stays 0.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {	
				int column_index = cursor.  getColumnIndex(MediaStore.Images.Media._ID);//获取图片在图库中的id
				image_id=cursor.getInt(column_index);
				cursor.moveToNext();
			}
			cursor.close();
			if(image_id!=0){
				Uri uri_temp = Uri.parse("content://media/external/images/media/"+ image_id);  
				if(uri_temp!=null){
					uri=uri_temp;
				}
			}
		}
		return uri;
	}
	
	/**
	 * 通过系统分享图片
	 * 
	 * @param aActivity
	 * @param imgPath
	 */
	private static void shareImgOther(Activity aActivity,String imgPath){
		// A path missing from the media store shows a tip and stops. Otherwise the image goes to a
		// chooser started for result with request code 33, and a failure to start shows a tip.
		Uri uri = getUriFromImgPath(imgPath);
		if(uri==null){
			Utils.showTips("图片路径获取失败");
		}else{
			Intent other=new Intent(Intent.ACTION_SEND);
			other.putExtra(Intent.EXTRA_STREAM, uri);
			other.setType("image/*");
			Intent exeOther=Intent.createChooser(other, "请选择：");
			try {
				aActivity.startActivityForResult(exeOther, 33);
			} catch (Exception e) {
				Utils.showTips("没有可分享客户端");
			}
		}
	}
	
	/**
	 * 分享小视频到新浪微博
	 * 
	 * @param aActivity
	 * @param title
	 * @param videoUrl
	 */
	private static void shareSinaShortVideo(Activity aActivity,String title,String videoUrl){
		// Sends a title and video path to Weibo with kind ShareShortVideo through
		// goShareSinaAdvance.
		Bundle mBundle = new Bundle();
		mBundle.putInt("mShareType", ShareConstants.ShareShortVideo);
		mBundle.putString("title", title);
		mBundle.putString("videoPath", videoUrl);
		goShareSinaAdvance(aActivity, mBundle);
	}
	
	public static String getShortVideoContent(String title,String videoUrl){
		// For example, title "T" and url "u" give "T u".
		String content = title+" "+videoUrl;
		return content;
	}
	
	/**
	 * @category 创建小视频qq分享的Bundle数据
	 */
	private static Bundle getQQShareShortBundle(String title,String content,String videoUrl,String shareType,String imageUrl){
		// QQ friends receive the image as one string and QQ zone as a one-element list; req_type
		// is 1 in both cases.
		Bundle b = new Bundle();
		if(ShareConstants.TYPE_QQ.equals(shareType)){
			b.putInt("req_type", 1);
			b.putString("imageUrl", imageUrl);
		}else{
			b.putInt("req_type", 1);
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(imageUrl);
			b.putStringArrayList("imageUrl", imageUrls);
		}
		b.putString("title", title);
		b.putString("targetUrl", videoUrl);
		b.putString("summary", content);
		b.putString("appName", " 土豆视频客户端");
		return b;
	}
	
	/**
	 * 分享到QQ空间和好友
	 * 
	 * @param aActivity
	 * @param aBundle
	 * @param shareType
	 */
	public static Tencent mTencentQQZone;
	/**
	 * Stops with a tip when the QQ package is missing or its versionCode is 75 or lower. Otherwise
	 * it makes sure the shared Tencent instance exists and calls the SDK from a new thread:
	 * TYPE_QQ goes to shareToQQ, and any other value to shareToQzone. The listener only posts
	 * result codes to mHandler, which shows the tip.
	 */
	public static void doShareToQQ(final Activity aActivity,
			final Bundle aBundle, final String shareType) {
		if(!isInstall(aActivity,"com.tencent.mobileqq")){
			Utils.showTips(R.string.qq_uninstall_hint);
			return;
		}
		if (getAppVersion(aActivity, "com.tencent.mobileqq") <= 75) {
			Utils.showTips(R.string.qq_version_low);
			return;
		}
		// 检查appId，创建Tencent实例
		mTencentQQZone = checkTencent(aActivity, mTencentQQZone);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (ShareConstants.TYPE_QQ.equals(shareType)) {
					Logger.d(TAG, "QQ分享");
					mTencentQQZone.shareToQQ(aActivity,
							aBundle, uiListener);
				} else {
					Logger.d(TAG, "QQZone分享");
					mTencentQQZone.shareToQzone(aActivity,
							aBundle, uiListener);
				}
			}

			private IUiListener uiListener = new IUiListener() {
				@Override
				public void onComplete(Object response) {
					mHandler.sendEmptyMessage(MESSAGE_SHARE_SUCCESS);
					Logger.d(TAG, "分享成功");
				}

				@Override
				public void onError(UiError e) {
					Logger.d(TAG, "分享失败==onError()===" + e.errorMessage);
					mHandler.sendEmptyMessage(MESSAGE_SHARE_FAILED);
				}

				@Override
				public void onCancel() {
					mHandler.sendEmptyMessage(MESSAGE_SHARE_CANCEL);
					Logger.d(TAG, "取消分享");
				}
			};
		}).start();
	}

	public static final String SCOPE="get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share," +
			"add_topic,list_album,upload_pic,add_album,set_user_face," +
			"get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";
	public static Tencent mTencentWeibo;

	
	/**
	 * 检查Tencent实例
	 *
	 * @return
	 */
	public static Tencent checkTencent(Context aContext,Tencent aTencent) {
		// Returns a non-null instance unchanged; only a null leads to creating one with
		// ShareConstants.Tencent_APP_ID.
		if (aTencent == null) {
			aTencent = Tencent.createInstance(ShareConstants.Tencent_APP_ID,
					aContext);
		}
		return aTencent;
	}
	
	/**
	 * 判断软件是否安装
	 * @param context
	 * @param pname
	 * @return
	 */
	public static boolean isInstall(Context context,String pname){
	    // Collects every installed package name and tests for an exact match. A null package list
	    // counts as not installed.
	    PackageManager manager = context.getPackageManager();  
	    List<PackageInfo> pinfo = manager.getInstalledPackages(0);  
	    List<String> pName = new ArrayList<String>();  
	    if(pinfo != null){  
	        for(int i = 0; i < pinfo.size(); i++){  
	            String pn = pinfo.get(i).packageName;  
	            pName.add(pn);  
	        }  
	    } 
	    return pName.contains(pname);
	}
	
	/**
	 * 获取已安装应用的版本号
	 */
	public static int getAppVersion(Context context,String pname) {
		// Returns the versionCode of the first package whose trimmed name equals pname, or -1 when
		// none matches.
		int appVersion = -1;
		PackageManager manager = context.getPackageManager();  
	    List<PackageInfo> pinfo = manager.getInstalledPackages(0);   
	    if(pinfo != null){  
	        for(int i = 0; i < pinfo.size(); i++){  
	            String pn = pinfo.get(i).packageName;  
	            if(pn.trim().equals(pname)) {
	            	appVersion = pinfo.get(i).versionCode;
	            	break;
	            }
	        }  
	    }
		return appVersion;
	}

	/**
	 * Offers plain text through the system chooser. If starting it throws, a tip is shown instead.
	 */
	public static void share2Other(Context aContext,String aShareUrl){
		Intent other=new Intent(Intent.ACTION_SEND);
		other.setType("text/plain");
		other.putExtra(Intent.EXTRA_TEXT, aShareUrl);
		Intent exeOther=Intent.createChooser(other, "请选择：");
		try {
			aContext.startActivity(exeOther);
		} catch (Exception e) {
			Utils.showTips("没有可分享客户端");
		}
		
	}

	/**
	 * Shows a normal DalroRiaDialog with a confirm button, plus a cancel button when flag is true.
	 * Confirm calls alertPositive(tag). Both the cancel button and any cancel of the dialog call
	 * alertNagative(tag), so a cancel reaches the listener even when flag is false. The listener
	 * may be null. The returned dialog is already showing.
	 */
	public static DalroRiaDialog popUpDialog(Context context,String mes,IAlertPositive aIAlertDelete,final int tag,boolean flag){
		final IAlertPositive aIAlertDeletes = aIAlertDelete;
		final DalroRiaDialog ab=new DalroRiaDialog(context, DalroRiaDialog.TYPE.normal);
		ab.setMessage(mes);
		ab.setNormalPositiveBtn(R.string.confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (aIAlertDeletes != null) {
					aIAlertDeletes.alertPositive(tag);
				}
				if(ab.isShowing()){
					ab.dismiss();
				}
			}
		});
		if(flag){
			ab.setNormalNegtiveBtn(R.string.cancel,new View.OnClickListener() {
				@Override
				public void onClick(View aView) {
					if (aIAlertDeletes != null) {
						aIAlertDeletes.alertNagative(tag);
					}

					if(ab.isShowing()){
						ab.dismiss();
					}
				}
			});
		}
		ab.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				if (aIAlertDeletes != null) {
					aIAlertDeletes.alertNagative(tag);
				}
			}
		});
		ab.show();
		return ab;
	}
	
	/**
	 * Bitmap bmp 需要转换的图片
	 * boolean needRecycle 转换好后是否需要回收
	 * 
	 * Bitmap to Bytes
	 * @param bmp
	 * @param needRecycle
	 * @return
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		// Encodes as PNG, for which the quality argument has no effect.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);

		// Recycling waits until compress has written the pixels, so the returned bytes are
		// complete either way.
		if (needRecycle && !bmp.isRecycled()) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
	    try {
	         output.close();
	    } catch (Exception e) {
	         e.printStackTrace();
	    }
	    Logger.d(TAG, "share_len===========" + result.length);
		return result;
	} 

}
