/*
 * Fetches a configuration archive from the server and unpacks it onto external storage.
 * getConfigureFile sends a fixed client description through UserService, and a successful reply
 * whose force flag is "1" posts the returned URL to mHandler. The handler downloads the file on a
 * new thread, and getFileFromServer posts the saved File back to the handler, which extracts it.
 * The download reads the static mContext, so getConfigureFile (through init) must have run before
 * any message reaches the handler.
 */
package org.fenratia.remote.project.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.entry.ConfigureFile;
import org.fenratia.remote.project.entry.ConfigureResult;
import org.fenratia.remote.project.entry.HttpResult;
import org.fenratia.remote.project.user.UserService;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.QTTLog;
import org.fenratia.remote.project.util.ToolUtil;

public class ConfigureFileUtil {

	private static final QTTLog log = new QTTLog(
			ConfigureFileUtil.class.getName());
	private static Context mContext;
	private static SharedPreferences userPf;
	/**
	 * Checked once a download finishes: when true, the saved file is deleted instead of being
	 * passed on for extraction.
	 */
	private static boolean cancelUpdate = false;// 是否取消更新

	private static final int GET_CONFIGURE_FILE = 100;
	private static final int DOWNLOAD_SUCCESS = 101;

	/**
	 * Both message kinds pass through this handler: a URL starts a download, and a finished File
	 * starts extraction.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_CONFIGURE_FILE:
				final String url = (String) msg.obj;
				// A URL for which ToolUtil.isNull returns true starts no download thread.
				if(!ToolUtil.isNull(url)){
					new Thread() {
						public void run() {
							try {
								// The network transfer runs on its own thread, so the handler's
								// thread is not blocked by the connection and the read loop.
								getFileFromServer(url);
								sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
				break;
			case DOWNLOAD_SUCCESS:
				File file = (File) msg.obj;
				// Extraction runs on the handler's thread, not on the download thread.
				UnZipFolder(file);
				break;

			default:
				break;
			}
		};
	};
	
	@SuppressWarnings("unchecked")
	static void UnZipFolder(File file) {
		String path = "" + Environment.getExternalStorageDirectory().getPath()
                + "/org.fenratia.remote.project/image/"+"config";
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            ZipFile zipFile = new ZipFile(file);
            Enumeration<ZipEntry> emu = (Enumeration<ZipEntry>) zipFile.entries();
            while (emu.hasMoreElements()) {
            	ZipEntry entry = emu.nextElement();
                InputStream inputStream = zipFile.getInputStream(entry);
                File outputFile = new File(path, URLEncoder.encode(entry.getName(), "UTF-8"));
                if (!outputFile.exists()) {
                	File parent = outputFile.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                }
                FileOutputStream os = new FileOutputStream(outputFile);
                byte[] buffer = new byte[1024];
                int length = inputStream.read(buffer);
                while (length != -1) {
                    os.write(buffer, 0, length);
                    length = inputStream.read(buffer);
                }
                os.close();
                inputStream.close();
            }
            zipFile.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public static void getConfigureFile(Context context,
			UserService userService) {
		init(context);
		ConfigureResult result = userService
				.getConfigureFile(getConfigureFileData());
		if (result != null) {
			HttpResult httpResult = result.getHttpResult();
			if (ProjectorUtil.isRespCodeSuc(httpResult)) {
				// Only a successful reply with the force flag exactly "1" schedules a download;
				// other successful replies are ignored.
				if (result.getIsForce().equals("1")) {
					Message msg = new Message();
					msg.what = GET_CONFIGURE_FILE;
					msg.obj = result.getUrl();
					mHandler.sendMessage(msg);
				}
			} else {
				// A failed reply shows its code description as a toast; a null result or null
				// HttpResult shows nothing.
				if (httpResult != null) {
					Toast.makeText(context, httpResult.getCodeDesc(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Builds the request body from constant values plus the running client version.
	 */
	private static ConfigureFile getConfigureFileData() {
		ConfigureFile configureFile = new ConfigureFile();
		configureFile.setClienttype("android");
		configureFile.setClientversion(Configure.currentVersion);
		configureFile.setProduct("rp");
		configureFile.setClientmodel("");
		return configureFile;
	}

	static void getFileFromServer(String path) {
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.getContentLength();
			InputStream is = conn.getInputStream();

			String name = "";
			String[] fileNames = path.split("/");
			if (fileNames.length > 1) {
				name = fileNames[fileNames.length - 1];
			}

			String filePath = ProjectorUtil.saveFile(mContext,
					"/org.fenratia.remote.project/image/", null, name);
			if (filePath != null) {
				File file = new File(filePath);
				FileOutputStream fos = new FileOutputStream(file);
				BufferedInputStream bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}

				fos.close();
				bis.close();
				is.close();

				if (!cancelUpdate) {
					Message msg = new Message();
					msg.what = DOWNLOAD_SUCCESS;
					msg.obj = file;
					mHandler.sendMessage(msg);
				} else {
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The context is replaced on every call, but the preferences object is loaded only once.
	 */
	private static void init(Context context) {
		mContext = context;
		if (userPf == null) {
			userPf = mContext.getSharedPreferences("SharedPreferences",
					Context.MODE_PRIVATE);
		}
	}

}
