/*
 * Keeps two sets of player resource files, a common set and a device-specific set, under the app's
 * external cache directory. It downloads each file from its configured URL and checks it against
 * an MD5 sum. initFiles queues a background task that creates both folders, reads the two JSON
 * file lists from the player config, and passes them to downloadCommonFiles and then
 * downloadSpFiles. Each of those builds its FileInfo list once, marks matching on-disk files ready
 * (status 2), downloads the rest, then deletes any folder entry not named after a listed file.
 * isAllReady and toJsonString read the shared lists from other threads, and getSpFilePath reads
 * the id-to-path map filled while the device files are cleaned up.
 */
package com.youku.player.init;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.taobao.android.task.Coordinator;
import com.youku.core.context.AppContext;
import com.youku.player.config.PlayerConfigManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理多媒体资源文件的类，初始化到sdcard中的文件夹
 */
public class PlayerFileManager {
    /**
     * Every method first asks AndroidInstantRuntime whether this hook supports its key; if so, the
     * call is forwarded through ipc$dispatch and the local body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Common files parsed from the player config; copy-on-write so isAllReady and toJsonString can
     * iterate it on another thread while the download task updates entries.
     */
    private List<FileInfo> playerFileList = new CopyOnWriteArrayList<>();
    /**
     * Device-specific files, built and read the same way as playerFileList.
     */
    private List<FileInfo> deviceFileList = new CopyOnWriteArrayList<>();
    /**
     * Maps a device file's id to the absolute path of its file on disk; filled only in the cleanup
     * pass of downloadSpFiles and guarded by locking on the map itself.
     */
    private HashMap<Integer, String> spFileMap = new HashMap<>();

    /**
     * 资源文件对象类，包含文件id、url、目录、md5、下载状态等
     */
    public class FileInfo {
        /**
         * The id also names the local file: id 7 with type "so" is stored as "7.so".
         */
        public int id;
        /**
         * Remote address the file is read from; its last path segment supplies fileType.
         */
        public String url;
        /**
         * Absolute local path, assigned before any download is tried, so it holds a value even
         * when the file is not ready.
         */
        public String filePath;
        /**
         * Compared with computeMd5's lowercase hex output using equals, so the case of the
         * configured value matters.
         */
        public String md5;
        /**
         * Text after the last dot of the URL's file name, or null when that name has no dot.
         */
        public String fileType;
        /**
         * Volatile so a status of 2 written by the download task is seen by isAllReady and
         * toJsonString on other threads; 2 is the only value assigned in this class.
         */
        public volatile int status; // 0：默认 2：ready
        
    	public FileInfo() {
    		
    	}
    }
    
    /**
     * 单例模式，获取PlayerFileManager对象
     * @return
     */
    public static PlayerFileManager getInstance() {
        IpChange ipChange = $ipChange;
        // The holder class is loaded on first access, which the class loader does once and
        // thread-safely, so the instance is created lazily without locking.
        return (AndroidInstantRuntime.support(ipChange, "2047")) ? (PlayerFileManager) ipChange.ipc$dispatch("2047", new Object[0]) : InstanceHolder.instance;
    }
    
    // 静态内部类
    private static class InstanceHolder {
        private final static PlayerFileManager instance = new PlayerFileManager();
    }
    
    /**
     * 初始化file list，然后开启线程下载文件
     */
    public void initFiles() {
    	// Nothing is queued when every file is already ready. Since isAllReady is false while the
    	// common list is empty, the first call always queues the task. Calls made before a task
    	// finishes can queue more tasks; the synchronized download methods then run them one at a
    	// time.
    	IpChange ipChange = $ipChange;
    	if (AndroidInstantRuntime.support(ipChange, "1934")) {
    		ipChange.ipc$dispatch("1934", new Object[]{this});
    	} else if (!isAllReady()) {
    		Coordinator.execute(new Runnable() {
    			private transient /* synthetic */ IpChange $ipChange;
    			@Override
	            public void run() {
	            	IpChange ipChange = $ipChange;
	    	        if (AndroidInstantRuntime.support(ipChange, "1920")) {
	    	        	ipChange.ipc$dispatch("1920", new Object[]{this});
	    	        } else {
	    		    	// 创建存放文件的目录
		                File commonFile = new File(getCommonFileDir());
		                if (!commonFile.exists()) {
		                	// mkdir creates only the last folder, so it fails if the cache root is
		                	// absent; a false result is not logged and the downloads go ahead
		                	// anyway.
		                	boolean res = commonFile.mkdir();
		                	if (res) {
		                		LogUtils2.d("PlayerFileManager", "create commonFile folder success!");
		                	}
		                } else {
		                	LogUtils2.d("PlayerFileManager", "commonFile folder is exist.");
		                }
		
		                File spFile = new File(getSpFileDir());
		                if (!spFile.exists()) {
		                	boolean res = spFile.mkdir();
		                	if (res) {
		                		LogUtils2.d("PlayerFileManager", "create spFile folder success!");
		                	}
		                } else {
		                	LogUtils2.d("PlayerFileManager", "spFile folder is exist.");
		                }
		                
		                // 获取player_file config 内容
		                String playerFile = PlayerConfigManager.getInstance().getPlayerConfig().playerFile.playerCoreFileList;
		                // Both values are JSON arrays of objects with id, url and md5 fields, as
		                // parsed in the download methods.
		                String playerFileDevice = PlayerConfigManager.getInstance().getPlayerConfig().playerFileDevice.playerCoreFileList;
		                
		                // download files
		                downloadCommonFiles(playerFile);
		                downloadSpFiles(playerFileDevice);
	    	        }
	            }
	        }, 30);
        }
    }
    
    /**
     * 获取所有file的下载状态
     * @return
     */
    public boolean isAllReady() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "2059")) {
			return ((Boolean) ipChange.ipc$dispatch("2059", new Object[]{this})).booleanValue();
		}
		
		// Ready only when the common list is non-empty and every entry in both lists has status 2.
		// An empty device list counts as ready but an empty common list does not: no common
		// entries plus two ready device files gives false.
		boolean isAllReady = true;
		if (!playerFileList.isEmpty()) {
			for (FileInfo file : playerFileList) {
				// check status
    			if (file.status != 2) {
    				isAllReady = false;
    				break;
    			}
    		}
    	} else {
    		// common file list not built yet
    		isAllReady = false;
    	}
		if (!deviceFileList.isEmpty()) {
			for (FileInfo file : deviceFileList) {
				// check status
    			if (file.status != 2) {
    				isAllReady = false;
    				break;
    			}
    		}
    	}
    	
    	return isAllReady;
    }
	
	/**
	 * 把已下载的文件信息转换为json格式的字符串
	 * @return
	 */
	public String toJsonString() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "2006")) {
			return (String) ipChange.ipc$dispatch("2006", new Object[]{this});
		}
		
		// Only ready entries are written, and the "url" key holds the local filePath rather than
		// the remote URL; a ready common id 7 of type "so" yields
		// [{"id":7,"url":".../player_file_common/7.so"}].
		JSONArray array = new JSONArray();
		
		if (!playerFileList.isEmpty()) {
			for (FileInfo file : playerFileList) {
				if (file.status == 2) {
					JSONObject object = new JSONObject();
					object.put("id", file.id);
					object.put("url", file.filePath);
					array.add(object);
				}
	    	}
    	}
		
		if (!deviceFileList.isEmpty()) {
			for (FileInfo file : deviceFileList) {
				if (file.status == 2) {
					JSONObject object = new JSONObject();
					object.put("id", file.id);
					object.put("url", file.filePath);
					array.add(object);
				}
	    	}
    	}
		
		return array.toJSONString();
	}
	
	/**
	 * 下载commonFile
	 * @param playerFile
	 */
    private synchronized void downloadCommonFiles(String playerFile) {
    	IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1981")) {
            ipChange.ipc$dispatch("1981", new Object[]{this, playerFile});
            return;
        }
        
        // The list is parsed only while empty, so config changes are not picked up once it holds
        // entries; if parsing throws partway, the entries already added are kept and the JSON is
        // not parsed again.
        if (playerFileList.isEmpty()) {
        	// constructFileList
        	try {
        		JSONArray array = JSONArray.parseArray(playerFile);
        		
        		for (int i = 0; i < array.size(); i++) {
        			FileInfo fileInfo = new FileInfo();
        			JSONObject object = array.getJSONObject(i);
        			fileInfo.id = object.getInteger("id");
        			fileInfo.url = object.getString("url");
        			// Takes the text after the last slash: a URL ending in "/a/lib.tar.gz" gives
        			// "lib.tar.gz", and the next step sets fileType to "gz".
        			String urlFileName = fileInfo.url.substring(fileInfo.url.lastIndexOf("/") + 1);
        			if (urlFileName.contains(".")) {
        				fileInfo.fileType = urlFileName.substring(urlFileName.lastIndexOf(".") + 1);
        			}
        			fileInfo.md5 = object.getString("md5");
        			
        			playerFileList.add(fileInfo);
        		}
        	} catch (Exception e) {
        		LogUtils2.d("PlayerFileManager", "constructFileList failed");
        	}
        }
        
    	if (!playerFileList.isEmpty()) {
	        for (FileInfo file : playerFileList) {
	            // file path
	            String filePath;
	            // The local name comes from the id and type, not from the URL's file name, so
	            // entries sharing an id map to the same file.
	            if (!TextUtils.isEmpty(file.fileType)) {
	                // 有文件后缀
	            	filePath = getCommonFileDir() + "/" + file.id+ "." + file.fileType;
	            } else {
	                // 无文件后缀
	            	filePath = getCommonFileDir() + "/" + file.id;
	            }
	            
	            File dirFile = new File(filePath);
	            file.filePath = dirFile.getAbsolutePath();
	            
	            // 如果存在并且md5值与checksum一致，就跳过下载
	            if (dirFile.exists() && file.md5.equals(computeMd5(dirFile))) {
	            	file.status = 2; // 标记为ready
	            	LogUtils2.d("PlayerFileManager", "config file is ready! file.Dir=" + file.filePath);
	                continue;
	            }
	            
	            InputStream fileStream = null;
	            FileOutputStream fos = null;
	            try {
	                if (!dirFile.exists()) {
	                	dirFile.createNewFile();
	                }
	                
	                // open url
	                fileStream = TemplateLoader.openUrlStream(file.url);
	                // Opening the output stream truncates any existing file, so a stale copy whose
	                // digest failed is rewritten from the start.
	                fos = new FileOutputStream(dirFile);
	                
	                // download file
	                byte[] buffer = new byte[4 * 1024];
                    int read;
                    // Copies in 4 KB chunks until read returns -1 at end of stream.
                    while ((read = fileStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, read);
                    }
                    // Closed here so every byte is on disk before computeMd5 reads the file back;
                    // the finally block calls close again.
                    fileStream.close();
                    fos.close();
                    
                    // 下载完成后校验md5，与checksum不一致则丢弃
                    String downloadedMd5 = computeMd5(dirFile);
                    // A null digest (file unreadable) and a mismatch are both raised as
                    // IOException, so the catch below removes the file.
                    if (downloadedMd5 == null || !downloadedMd5.equals(file.md5)) {
                        throw new IOException("md5 mismatch, file.id=" + file.id);
                    }
                    
                    file.status = 2; // 标记为ready
                    LogUtils2.d("PlayerFileManager", "config file download finish, file.id=" + file.id + ", file.dir=" + file.filePath);
	            } catch (Exception e) {
	            	LogUtils2.d("PlayerFileManager", "download file exception=" + e.getMessage());
	            	// Any failure (network, write or digest) deletes the local file and leaves
	            	// status as it was, so the entry is not reported ready.
	            	dirFile.delete();
	            } finally {
	            	try {
	                    if (fos != null) {
                            fos.close();
                        }
                        if (fileStream != null) {
                            fileStream.close();
                        }
	                } catch (IOException e) {
	                    LogUtils2.d("PlayerFileManager", "download file exception=" + e.getMessage());
	                }
	            }
	        }
	        
	        // delete the worthless files 
	        File dir = new File(getCommonFileDir());
	        // listFiles returns null when the folder is missing or unreadable; in that case
	        // nothing is removed.
	        File[] deleteList = dir.listFiles();
	        // 不在playerFileList中的就删除掉
	        if (deleteList != null) {
	        	for (File deleteFile : deleteList) {
    	            boolean needDelete = true;
    	            // A folder entry survives only if its name equals some listed "id.type" or
    	            // bare "id"; with entries 7/"so" and 9/no type, "7.so" and "9" stay while
    	            // "8.so" and "7" are deleted.
    	            for (FileInfo file : playerFileList) {
    	                boolean isExist = false;
    	                if (!TextUtils.isEmpty(file.fileType)) {
    	                	isExist = deleteFile.getName().equals(String.valueOf(file.id) + "." + file.fileType);
    	                } else {
    	                	isExist = deleteFile.getName().equals(String.valueOf(file.id));
    	                }
    	                if (isExist) {
    	                	needDelete = false;
    	                	LogUtils2.d("PlayerFileManager", "common file exist in mPlayerFileList");
    	                    break;
    	                }
    	            }
    	            if (needDelete) {
    	            	LogUtils2.d("PlayerFileManager", "common file does not exist in mPlayerFileList, delete this file");
    	                deleteFile.delete();
    	            }
    	        }
	        }
    	}
    }
    
    /**
     * 下载spFile
     * @param playerFileDevice
     */
    private synchronized void downloadSpFiles(String playerFileDevice) {
    	// Follows the same steps as downloadCommonFiles over deviceFileList and the special
    	// folder, and also records surviving files in spFileMap.
    	IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1935")) {
            ipChange.ipc$dispatch("1935", new Object[]{this, playerFileDevice});
            return;
        }
        
        // Same parse-once rule as the common list: a partial parse is kept and not retried.
        if (deviceFileList.isEmpty()) {
        	// constructDeviceFileList
        	try {
        		JSONArray array = JSONArray.parseArray(playerFileDevice);
        		
        		for (int i = 0; i < array.size(); i++) {
        			FileInfo fileInfo = new FileInfo();
        			JSONObject object = array.getJSONObject(i);
        			fileInfo.id = object.getInteger("id");
        			fileInfo.url = object.getString("url");
        			String urlFileName = fileInfo.url.substring(fileInfo.url.lastIndexOf("/") + 1);
        			if (urlFileName.contains(".")) {
        				fileInfo.fileType = urlFileName.substring(urlFileName.lastIndexOf(".") + 1);
        			}
        			fileInfo.md5 = object.getString("md5");
        			
        			deviceFileList.add(fileInfo);
        		}
        	} catch (Exception e) {
        		LogUtils2.d("PlayerFileManager", "constructDeviceFileList failed");
        	}
        }
        
        if (!deviceFileList.isEmpty()) {
            for (FileInfo file : deviceFileList) {
                // file path
                String filePath;
                if (!TextUtils.isEmpty(file.fileType)) {
                    // 有文件后缀
                    filePath = getSpFileDir() + "/" + file.id + "." + file.fileType;
                } else {
                    // 无文件后缀
                    filePath = getSpFileDir() + "/" + file.id;
                }
                
                File dirFile = new File(filePath);
                file.filePath = dirFile.getAbsolutePath();
                
                // 如果存在并且md5值与checksum一致，就跳过下载
                if (dirFile.exists() && file.md5.equals(computeMd5(dirFile))) {
                	file.status = 2; // 标记为ready
                	LogUtils2.d("PlayerFileManager", "config spfile is ready! file.id=" + file.id);
                    continue;
                }
                
                InputStream fileStream = null;
                FileOutputStream fos = null;
                try {
                    if (!dirFile.exists()) {
                        dirFile.createNewFile();
                    }
                  
                    // open url
                    fileStream = TemplateLoader.openUrlStream(file.url);
                    fos = new FileOutputStream(dirFile);
                    
                    // download file
                    byte[] buffer = new byte[4 * 1024];
                    int read;
                    while ((read = fileStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, read);
                    }
                    fileStream.close();
                    fos.close();
                    
                    // 下载完成后校验md5，与checksum不一致则丢弃
                    String downloadedMd5 = computeMd5(dirFile);
                    if (downloadedMd5 == null || !downloadedMd5.equals(file.md5)) {
                        throw new IOException("md5 mismatch, file.id=" + file.id);
                    }
                    
                    file.status = 2; // 标记为ready
                    LogUtils2.d("PlayerFileManager", "config spfile download finish, file.id=" + file.id + ", file.dir=" + file.filePath);
                } catch (Exception e) {
                	LogUtils2.d("PlayerFileManager", "download spfile exception=" + e.getMessage());
                	dirFile.delete();
                } finally {
                	try {
	                    if (fos != null) {
                            fos.close();
                        }
                        if (fileStream != null) {
                            fileStream.close();
                        }
	                } catch (IOException e) {
	                    LogUtils2.d("PlayerFileManager", "download spfile exception=" + e.getMessage());
	                }
                }
            }
            
            // delete the worthless files
            File dir = new File(getSpFileDir());
            File[] deleteList = dir.listFiles();
            if (deleteList != null) {
            	// 不在mPlayerDeviceList中的就删除掉
            	for (File deleteFile : deleteList) {
                    boolean needDelete = true;
                    for (FileInfo file : deviceFileList) {
                        boolean isExist = false;
                        if (!TextUtils.isEmpty(file.fileType)) {
                        	isExist = deleteFile.getName().equals(String.valueOf(file.id) + "." + file.fileType);
                        } else {
                        	isExist = deleteFile.getName().equals(String.valueOf(file.id));
                        }
                        
                        if (isExist) {
                        	needDelete = false;
                        	LogUtils2.d("PlayerFileManager", "sp file exist in mPlayerDeviceList");
                        	// save to map
                        	synchronized (spFileMap) {
                        		// Only files still on disk after the download loop and matching an
                        		// entry are recorded, so a file whose download failed gets no
                        		// mapping from this pass.
                        		spFileMap.put(file.id, deleteFile.getAbsolutePath());
                        	}
                            break;
                        }
                    }
                    
                    if (needDelete) {
                    	LogUtils2.d("PlayerFileManager", "sp file does not exist in mPlayerDeviceList, delete this file");
                        deleteFile.delete();
                    }
                }
            }
        }
    }
    
    /**
     * 计算md5
     * @param updateFile
     * @return
     */
    public static String computeMd5(File updateFile) {
        // Streams the file through MD5 in 1 KB reads and returns the 32-character lowercase hex
        // digest, or null on any exception such as a missing file.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2012")) {
            return (String) ipChange.ipc$dispatch("2012", new Object[]{updateFile});
        }
        
        InputStream inputStream = null;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            inputStream = new FileInputStream(updateFile);
            byte[] buffer = new byte[1024];
            int numRead;
            while ((numRead = inputStream.read(buffer, 0, 1024)) != -1) {
                messagedigest.update(buffer, 0, numRead);
            }
            inputStream.close();
            return toHexString(messagedigest.digest());
        } catch (Exception e) {
        	if (inputStream != null) {
        		try {
					inputStream.close();
				} catch (Exception e1) {
				}
        	}
        } finally {
        	if (inputStream != null) {
        		try {
					inputStream.close();
				} catch (Exception e1) {
				}
        	}
        }
        
        // Reached only when an exception was caught above.
        return null;
    }

    /**
     * byte[] 转 string
     * @param bytes
     * @return
     */
    private static String toHexString(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1930")) {
            return (String) ipChange.ipc$dispatch("1930", new Object[]{bytes});
        }
        
        StringBuilder builder = new StringBuilder("");
        // A null or empty array yields null rather than "", and computeMd5 passes that on.
        if (bytes == null || bytes.length <= 0)
        	return null;

        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255: byte -1 becomes 255, printed
            // "ff".
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Values below 16 print one digit, so a 0 is prepended: 10 gives "a", written "0a",
            // keeping two characters per byte.
            if (hv.length() < 2) {
                builder.append(0);
            }
            builder.append(hv);
        }
        return builder.toString();
    }
    
    /**
     * 获取commonfile文件夹path
     * @return
     */
    public String getCommonFileDir() {
    	IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1987")) {
            return (String) ipChange.ipc$dispatch("1987", new Object[]{this});
        }
        
    	// Any exception, for example getExternalCacheDir returning null when external storage is
    	// unavailable, is swallowed and null is returned.
    	String dir = null;
    	try {
    		dir = AppContext.getApplicationContext()
                .getExternalCacheDir().getAbsolutePath() + "/player_file_common";
    	} catch (Exception e) {
    	}
    	
    	return dir;
    }
    
    /**
     * 获取spfile文件夹path
     * @return
     */
    public String getSpFileDir() {
    	IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2049")) {
            return (String) ipChange.ipc$dispatch("2049", new Object[]{this});
        }
        
    	String spDir = null;
    	try {
    		// Sibling of the common folder under the same cache root, with the same null result on
    		// failure.
    		spDir = AppContext.getApplicationContext()
			    .getExternalCacheDir().getAbsolutePath() + "/player_file_special";
    	} catch (Exception e) {
    	}
    	
    	return spDir;
    }
    
    /**
     * 根据fileId，获取spFilePath
     * @return
     */
    public String getSpFilePath(int fileId) {
    	IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2048")) {
            return (String) ipChange.ipc$dispatch("2048", new Object[]{this, fileId});
        }
        
    	// Returns null until downloadSpFiles has recorded the id; locking on the map pairs with
    	// the writes in that method's cleanup pass.
    	synchronized (spFileMap) {
    		return spFileMap.get(fileId);
    	}
    }
    
}
