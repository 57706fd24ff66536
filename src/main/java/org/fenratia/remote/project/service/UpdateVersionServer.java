/*
 * A started service that downloads an update package from the version_url extra of its start
 * intent. It shows a progress notification while downloading and launches the package installer
 * when done, then shuts the app down. onStart builds the notification and a handler on the calling
 * thread's looper, then runs getFileFromServer on a worker thread. The worker posts progress (3),
 * completion (2) or failure (4) messages to that handler, which updates the notification and tells
 * a static UpdateVersionListener. The fields download_precent, views, notification and nm are
 * shared between the worker and the handler.
 */
package org.fenratia.remote.project.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;
import org.fenratia.remote.project.R;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.QTTLog;
import org.fenratia.remote.project.util.ToolUtil;

public class UpdateVersionServer extends Service
{
	private static final QTTLog log = new QTTLog(UpdateVersionServer.class.getName());
	
	private SharedPreferences userPf;
	/**
	 * Static, so a single listener serves all instances, and each add replaces the previous one.
	 */
	static UpdateVersionListener listener;
	
	public interface UpdateVersionListener{
		public void onUpdateVersionEX();
		public void onCompleteUpdate();
	}
	public static void addUpdateVersionListener(UpdateVersionListener listener){//添加更新回调
		UpdateVersionServer.listener = listener;
	}
	
	/**
	 * Runs on a download failure (message 4) and forwards to onUpdateVersionEX when a listener is
	 * set.
	 */
	public void onUpdateVersion(){
		if(listener != null){
			listener.onUpdateVersionEX();
		}
	}
	/**
	 * Runs on download completion (message 2), before the installer is launched.
	 */
	public void onCompleteUpdate(){
		if(listener != null){
			listener.onCompleteUpdate();
		}
	}
	@Override
	public void onCreate() {
		log.D("UpdateVersionServer----onCreate()");
		// install later uses these preferences to record the first_guide flag.
		userPf = getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		super.onCreate();
	}
	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		log.D("UpdateVersionServer---onStart()--");
		// Without a start intent carrying a non-empty version_url, neither the notification nor
		// the download is started.
		if(intent != null){
			final String url = intent.getStringExtra("version_url");
			if(!ToolUtil.isNull(url)){
				// This must come before the thread starts, because it creates myHandler, which
				// getFileFromServer posts every result to.
				showNotification();
				new Thread(){  
	                public void run() {  
	                    try{
	                    	getFileFromServer(url);
	                        // The sleep happens only after the download has returned, and the
	                        // thread ends when it finishes.
	                        sleep(3000);  
	                    }catch(InterruptedException e){  
	                        e.printStackTrace();  
	                    }  
	                    catch (Exception e) {
							e.printStackTrace();
						}  
	                }  
	            }.start();
			}
		}
	}
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
	NotificationManager nm;  
	Notification notification;  
	RemoteViews views;  
	/**
	 * The same fixed id is passed to notify and cancel, so every progress update replaces one
	 * notification instead of adding another.
	 */
	int notificationId = 20160518;  
	/**
	 * Holds the last percentage reported. The download thread writes it and the handler reads it.
	 */
	int download_precent = 0; 
	private void showNotification() {  
	    nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE); //获取通知管理器  
	    notification = new Notification(); //创建一个状态栏下载进度通知  
	    notification.icon = android.R.drawable.stat_sys_download; //设置图标  
	    notification.tickerText = getResources().getString(R.string.start_download) +   
	            getResources().getString(R.string.download);  //设置Ticker的消息提示   
	    notification.when = System.currentTimeMillis();  
	    notification.defaults = Notification.DEFAULT_LIGHTS;  
	      
	    //下载进度显示  
	    views = new RemoteViews(this.getPackageName(), R.layout.update_download);  
	    notification.contentView = views;  
	      
	   // 指定该通知与本服务关联 
	    Intent it = new Intent(this, UpdateVersionServer.class);  
	    // Tapping the notification starts this service with an intent that has no version_url, so
	    // onStart begins no second download.
	    PendingIntent intent = PendingIntent.getService(this, 0, it, 0);
	    notification.contentIntent = intent;   
	    
	    //最后别忘了通知一下,否则不会显示  
	    nm.notify(notificationId,notification);  
	    // The handler is bound to the looper of the thread running showNotification, and the first
	    // message shows the bar at 0%.
	    myHandler = new MyHandler(Looper.myLooper(),this);
	    Message msgp = myHandler.obtainMessage(3, 0); // 3: 更新进度
		myHandler.sendMessage(msgp);
	}
	/**
	 * Applies download events on its looper: 3 refreshes progress, 2 finishes and installs, 4
	 * handles failure, and 0 shows msg.obj as a toast.
	 */
	class MyHandler extends Handler{
		private Context mContext;
		public MyHandler(Looper looper,Context context){
			super(looper);
			mContext = context;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3: // 更新进度
				 // The text and bar read the download_precent field, not msg.obj, so they show the
				 // latest value recorded.
				 views.setTextViewText(R.id.down_progress_plan, "已下载" +download_precent + "%");//已经下载
				 views.setProgressBar(R.id.downloadProgress, 100, download_precent, false);
				 notification.contentView = views;  
				 nm.notify(notificationId, notification);
				break;
			// The listener is told first, then the notification is removed, the installer is
			// started, the service stops, and exitApp ends the process.
			case 2: // 下载完成
				onCompleteUpdate();
				download_precent = 0;
				nm.cancel(notificationId);
				 File file = (File)msg.obj;
				 install(file);//自动安装
				 stopSelf();
				 exitApp(mContext);
				break;
			// The failure text in msg.obj is not shown; only the notification is removed and the
			// listener told.
			case 4: // 下载失败
				nm.cancel(notificationId);
				onUpdateVersion();
				break;
			case 0: // 提示信息
					Toast.makeText(UpdateVersionServer.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	private MyHandler myHandler;
	
	 /**关闭退出app
     * @param mContext
     */
    public void exitApp(Context mContext){
        log.E("停止server........");
    	// setPackage makes the service intent explicit, which newer Android versions require for
    	// stopService.
    	Intent intent = new Intent("org.fenratia.remote.project.service.RemoteServer").setPackage(getPackageName());
    	mContext.stopService(intent);
        
    	// The process is killed and then the JVM exits, so nothing after this call runs.
    	ProjectorUtil.killMyProcess();//结束进程
    	System.exit(0);
    }
	
    /**
     * Checked once the loop ends: when true, the downloaded file is deleted instead of being
     * handed to the installer.
     */
    private boolean cancelUpdate = false;
    /**
	 * 从服务器下载更新文件
	 */
	public void getFileFromServer(String url)
	{
		HttpURLConnection conn = null;
		FileOutputStream fos = null;
		try
		{
			// 从服务器获取文件
			conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setConnectTimeout(5 * 1000);
			// getContentLength returns -1 when the server sends no length. The total > 0 test
			// below then suppresses progress messages.
			int total = conn.getContentLength();
			InputStream is = conn.getInputStream();
			// The file name is the last path segment; for example, "a/b/app.apk" gives "app.apk".
			// A URL with no slash gives an empty name.
			String[] urlSplit = url.split("/");
			String fileName = "";
			if(urlSplit.length>1){
				fileName = urlSplit[urlSplit.length-1];
			}
			// When saveFile returns null, nothing is written and no message is posted.
			String path = ProjectorUtil.saveFile(this, "/org.fenratia.remote.project/image/", null, fileName);
			File file = null;
			if(path!=null){
				file = new File(path);
				fos = new FileOutputStream(file);
				BufferedInputStream bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024];
				int len = 0;
				int total_len = 0;
				int total_percent = 0;
				while ((len = bis.read(buffer)) != -1)
				{
					fos.write(buffer, 0, len);
					total_len += len;
					// For example, with total 200000 and 10240 bytes read, this gives 5.12, which
					// truncates to 5.
					total_percent = (int) ((double) total_len / total * 100);  
					// A message is posted only when progress has gained at least 5 points since
					// the last report, so the notification is updated at most about 20 times.
					if(total > 0 && total_percent - download_precent >= 5){//每增加百分之5更新一次
						download_precent = total_percent;
						Message msgp = myHandler.obtainMessage(3, total_percent);
						myHandler.sendMessage(msgp);
					}
				}
				fos.close();
				bis.close();
				is.close();
				if(!cancelUpdate){
					Message msgc = myHandler.obtainMessage(2, file);
					myHandler.sendMessage(msgc);
				}else{
					file.delete();
				}
			}
		}
		catch (ClientProtocolException e) {  
			// Every exception type posts the same failure message 4.
			Message msg = myHandler.obtainMessage(4, "下载更新文件失败");
			myHandler.sendMessage(msg);
        } catch (IOException e) {  
        	Message msg = myHandler.obtainMessage(4, "下载更新文件失败");
			myHandler.sendMessage(msg);
        }catch (Exception e) {
        	Message msg = myHandler.obtainMessage(4, "下载更新文件失败");
			myHandler.sendMessage(msg);
		} finally {
			// The finally block disconnects and closes fos again. A second close of a
			// FileOutputStream that is already closed has no effect.
			if (conn != null) {
				conn.disconnect();
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**安装包
	 * @param file
	 */
	public void install(File file)
	{
		// A null file skips both the installer and the preference update.
		if(file != null)
		{  
		    Intent intent = new Intent();
	        intent.setAction(Intent.ACTION_VIEW);
	        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
	        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
	        // rather than an activity.
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent);
	        if(userPf!=null){
	        	SharedPreferences.Editor edit = userPf.edit();
	        	edit.putBoolean("first_guide", false);
	        	// commit writes synchronously, so first_guide is saved before exitApp kills the
	        	// process.
	        	edit.commit();
	        }
		}
	}
}
