/*
 * Full-screen popup that previews a picture and lets the user send it to one of several share
 * targets. The constructor measures the display and derives the share panel size, shareWidth by
 * shareHeight, from the orientation. showShareWindow() must then be called to build the content,
 * size the preview box and attach a ShareItemClickListener to the grid. That listener reads
 * adapter, mBitmap and the share sizes from this class and calls share(), where type codes 0 to 4
 * pick the WxUtils, WbUtils or QQUtils call. The cancel text clears
 * RemoteProjectApplication.shotBitMap and dismisses the popup.
 */
package org.fenratia.remote.project.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.adapter.ShareAdapter;
import org.fenratia.remote.project.entry.ShareModel;
import org.fenratia.remote.project.ui.RemoteProjectApplication;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.QQUtils;
import org.fenratia.remote.project.util.QTTLog;
import org.fenratia.remote.project.util.WbUtils;
import org.fenratia.remote.project.util.WxUtils;

@SuppressLint("NewApi")
public class SharePicDialog extends PopupWindow implements View.OnClickListener {

	private TextView btn_cancel;
	private DisplayMetrics outMetrics;
	private int screenWidth;
	private int screenHeight;
	private Context context;
	private ShareModel shareModels;
	private String imagePath;
	private int imageH = 0;
	private int imageW = 0;

	static final QTTLog log = new QTTLog(SharePicDialog.class.getName());

	/**
	 * Created in showShareWindow and package-private so that ShareItemClickListener can map a
	 * clicked position to its entry.
	 */
	ShareAdapter adapter;
	// QQ分享
	private Tencent mTencent;
	// 微信分享
	private IWXAPI api;
	/**
	 * Panel size in pixels, fixed by the constructor and also passed to the share helpers.
	 */
	int shareWidth;
	int shareHeight;
	Bitmap mBitmap = null;  //分享的图片

	public SharePicDialog(Context context, String imagePath, Bitmap bitmap, Tencent mTencent, IWXAPI api) {
		super();
		this.context = context;
		this.mTencent = mTencent;
		this.api = api;
		getDM(context);
		// Landscape, e.g. 1920 x 1080, gives a panel of 1920/2 - 100 = 860 by 1080 - 80 = 1000.
		// Portrait, e.g. 1080 x 1920, gives 1080*2/3 + 80 = 800 by 1920/2 + 100 = 1060. A square
		// screen takes the portrait branch.
		if(screenWidth > screenHeight){
			shareWidth = screenWidth/2 - 100;
			shareHeight = screenHeight - 80;
		}else {
			shareWidth = screenWidth*2/3 + 80;
			shareHeight = screenHeight/2 + 100;
		}
		log.E( "SharePicDialog...............");
		this.imagePath = imagePath;
		this.mBitmap = bitmap;
	}


	/**
	 * Scales a non-null bitmap to the given height while keeping its aspect ratio, records the
	 * result in imageW and imageH, and shows it; a 1000 x 500 bitmap at height 530 becomes 1060 x
	 * 530. A null bitmap leaves the view as the layout made it, and an OutOfMemoryError is printed
	 * and swallowed.
	 */
	private void setImage(ImageView imageView, Bitmap bitMap, int heightScreen,String imagePath) {
		try {
			if(bitMap != null){
				int width = bitMap.getWidth();
				int height = bitMap.getHeight();
				imageH = heightScreen;
				imageW = (width*imageH)/height;
				bitMap = ProjectorUtil.zoomImg(bitMap, imageW, imageH);
				log.E( "setImage...bitMap!=null...缩放後..imageW:" + imageW + " imageH:" + imageH + "  缩放前圖片： w:" + width + "  h:" + height + " 屏幕的高: " + heightScreen);
			}
			if(bitMap != null){
				log.E( "setImage.........bw:" + bitMap.getWidth() + " : " + bitMap.getHeight());
				imageView.setImageBitmap(bitMap);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each type checks the handle its helper needs. Types 0 and 1 need api, and types 3 and 4 need
	 * mTencent; when the handle is null, a toast shows the matching app-id error string instead.
	 * Type 2 registers with WbUtils first and needs no handle. Types 3 and 4 send the image path
	 * rather than the bitmap, and unknown types do nothing.
	 */
	final void share(int shareType, Bitmap bmpToShare, int shareW, int shareH) {
		switch (shareType) {
		case 0:
			if (api != null) {
				WxUtils.sendImageWx(bmpToShare, shareW, shareH);
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.wx_appid_error), Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			if (api != null) {
				WxUtils.sendImageWxFriend(bmpToShare, shareW, shareH);
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.wx_appid_error), Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			WbUtils.registWbApi(context);
			WbUtils.sendImageWB(bmpToShare, shareW, shareH);
			break;
        case 3:
        	if(mTencent != null){
				QQUtils.sendImageToQQ(imagePath);
        	}else {
        		Toast.makeText(context, context.getResources().getString(R.string.qq_appid_error), Toast.LENGTH_SHORT).show();
			}
            break;
        case 4:
        	if(mTencent != null){
				QQUtils.sendImageToQzone(shareModels, imagePath);
        	}else {
        		 Toast.makeText(context, context.getResources().getString(R.string.qq_appid_error), Toast.LENGTH_SHORT).show();
			}
            break;

		default:
			break;
		}
	}

	/**
	 * Caches the display metrics and screen size; the constructor reads them right afterwards, so
	 * this call must come first.
	 */
	public void getDM(Context context) {
		outMetrics = ProjectorUtil.getDM(context);
		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;
	}

	public void initShareParams(ShareModel shareModels) {
		if (shareModels != null) {
			this.shareModels = shareModels;
		}
	}


	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.pop_share_save_btn_cancel:
			if (RemoteProjectApplication.shotBitMap != null){
				RemoteProjectApplication.shotBitMap.isRecycled();
				RemoteProjectApplication.shotBitMap = null;
			}
			dismiss();
			break;

		default:
			break;
		}
	}


	/**
	 * 分享图片的弹出框
	 */
	public void showShareWindow() {

		View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_shareitem_main, null);
		LinearLayout layout = (LinearLayout)contentView.findViewById(R.id.pop_share_save_main);
		LinearLayout imageLayout = (LinearLayout)contentView.findViewById(R.id.pop_share_save_layout);
        GridView gridview = (GridView) contentView.findViewById(R.id.shareitem_grid);
        adapter = new ShareAdapter(context, false);
        gridview.setAdapter(adapter);

		ImageView mImageView = (ImageView)contentView.findViewById(R.id.pop_share_save_image);
		TextView mTextView = (TextView)contentView.findViewById(R.id.pop_share_share_text);
		// An alpha of 60 out of 255 leaves the label's background mostly transparent.
		mTextView.getBackground().setAlpha(60);
		int winwidth;
		int winHeight;
		// With a bitmap, the preview box takes the width of the bitmap scaled to the box height, at
		// most the panel width; otherwise it takes the panel width. Its height is half the panel
		// height either way.
		if(mBitmap != null){
			// For example, a 1000 x 500 bitmap with an 800 x 1060 panel gives 1000 * 530 / 500 =
			// 1060, capped to 800, by 530.
			winwidth = Math.min(mBitmap.getWidth() * (shareHeight/2) / mBitmap.getHeight(), shareWidth);
			winHeight =  shareHeight/2;
		}else {
			winwidth = shareWidth;
			winHeight = shareHeight/2;
		}

		ViewGroup.LayoutParams lp = imageLayout.getLayoutParams();
		lp.width = winwidth;
		lp.height = winHeight;
		imageLayout.setGravity(Gravity.CENTER);
		imageLayout.setLayoutParams(lp);

		setImage(mImageView, mBitmap, winHeight, imagePath);
		btn_cancel = (TextView)contentView. findViewById(R.id.pop_share_save_btn_cancel);
		btn_cancel.setOnClickListener(this);
		LinearLayout.LayoutParams layoutParamsNew = (LinearLayout.LayoutParams)layout.getLayoutParams();
		layoutParamsNew.height = shareHeight+80;
		layoutParamsNew.width = shareWidth;
		layout.setLayoutParams(layoutParamsNew);

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.DirPopupAnimation);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));

		// Passing this twice gives the listener both the dialog to share from and the popup to
		// dismiss after a pick.
		gridview.setOnItemClickListener(new ShareItemClickListener(this,this));

	}
}
