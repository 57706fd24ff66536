/*
 * Adapts a list of meeting members for a ListView whose rows each hold a left and a right member
 * slot, filling position index from list entries 2*index and 2*index+1. getView binds each slot's
 * name, picture and presider, sharing, mute, speaking, busy and audio-device indicators, and an
 * odd trailing slot becomes an invite button that broadcasts a request. Tapping a member's picture
 * opens a detail dialog through ShowHeadimgDialog, which stores that member's mute state, sharing
 * state and id in fields read later by the dialog's confirm button. That button broadcasts a mute
 * or unmute request, and refresh swaps in a new list and redraws.
 */
package org.fenratia.remote.project.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.SRState;
import org.fenratia.remote.project.dialog.ShowHeadimgDialog;
import org.fenratia.remote.project.entry.MemberInfo;
import org.fenratia.remote.project.ui.MeetListenerUtil;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.ToolUtil;
import org.fenratia.remote.project.view.RoundImageView;
import org.fenratia.srpaas.sdk.MeetingControlService;
import org.fenratia.srpaas.sdk.SRPaasSDK;
import org.fenratia.srpaas.util.UtilLog;

/**
 * 终端列表适配器，每行显示左右两个终端
 */
public class TermInfoListadapter extends BaseAdapter {
	final UtilLog log = new UtilLog(getClass().getName().toString());

	Context con;
	/**
	 * Held by reference and replaced by refresh, so getView and the click handlers read whatever
	 * list the caller last supplied at the moment they run.
	 */
	public List memberInfoList = null;
	private MeetingControlService meetingControlService = null;
	/**
	 * Bound to the looper of the thread that builds the adapter, and used only to defer the
	 * speaking-animation start by 50 ms.
	 */
	private Handler handler = new Handler();
	/**
	 * Reused across taps while non-null; both dialog buttons set it back to null after dismissing,
	 * so the next tap builds a new dialog.
	 */
	ShowHeadimgDialog head_dialog;
	private RoundImageView head_img;
	private ImageView head_share;
	private ImageView head_mute;
	private TextView nikename02;
	private TextView integral02;
	private TextView level02;
	private TextView btn_cancel;
	private TextView btn_sure;
	/**
	 * isMute, term_id and isShare hold the member last shown in the dialog; the confirm listener
	 * reads them when clicked, not when it was attached.
	 */
	boolean isMute = false;
	private boolean isShare = false;
	int term_id = 0;
	/**
	 * Read in ShowHeadimgDialog for the stored current_termid and master_id values.
	 */
	private SharedPreferences userPf;

	public TermInfoListadapter(Context con, List memberInfoList, int screen) {

		this.con = con;
		this.memberInfoList = memberInfoList;
		if (meetingControlService == null) {
			meetingControlService = SRPaasSDK.getInstance()
					.getMeetingControlService();
		}
		userPf = con.getSharedPreferences(
				"SharedPreferences", Context.MODE_PRIVATE);
	}

	/**
	 * Returns the number of members, not the number of two-slot rows, so the ListView asks for
	 * about twice as many positions as hold members; getView hides the surplus rows.
	 */
	public int getCount() {
		if (memberInfoList != null) {
			return this.memberInfoList.size();
		}
		return 0;

	}

	/**
	 * Shows the detail dialog, creating it on first use, then looks up its views and fills the
	 * name, picture and the mute and sharing badges; an exception from showing is only printed,
	 * and the lookups still run.
	 */
	final void ShowHeadimgDialog(final MemberInfo info) {
		if (head_dialog == null) {
			head_dialog = new ShowHeadimgDialog(con, R.style.showHeadImgDialog);
		}
		try {

			head_dialog.setCanceledOnTouchOutside(true);

			if (!head_dialog.isShowing()) {
				head_dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		head_img = (RoundImageView) head_dialog
				.findViewById(R.id.head_imgeview02);
		head_share = (ImageView) head_dialog.findViewById(R.id.head_share);
		head_mute = (ImageView) head_dialog.findViewById(R.id.head_mute);
		nikename02 = (TextView) head_dialog.findViewById(R.id.nikename02);
		integral02 = (TextView) head_dialog.findViewById(R.id.integral02);
		level02 = (TextView) head_dialog.findViewById(R.id.level02);
		btn_cancel = (TextView) head_dialog.findViewById(R.id.btn_cancel);
		btn_sure = (TextView) head_dialog.findViewById(R.id.btn_sure);
		// With a null member only the default head image is set, and isMute, term_id and isShare
		// keep the values from the previous call.
		if (info != null) {
			nikename02.setText(ProjectorUtil.getTermNickName(info.getTername()));
			if (!ToolUtil
					.isNull(ProjectorUtil.getTermPic(info.getTername()))) {
				ProjectorUtil.setTermBackImg(head_img,
						ProjectorUtil.getTermPic(info.getTername()), con);
			} else {
				head_img.setBackgroundResource(R.mipmap.portrait);
			}
			isMute = info.isIsmuted();
			term_id = info.getTermid();
			isShare = info.isShare();
		} else {
			head_img.setBackgroundResource(R.mipmap.default_conter_head);
		}

		if (isMute) {
			head_mute.setVisibility(View.VISIBLE);
		} else {
			head_mute.setVisibility(View.GONE);
		}
		if (isShare) {
			head_share.setVisibility(View.VISIBLE);
		} else {
			head_share.setVisibility(View.GONE);
		}
		int current_termid = MeetListenerUtil.getCurrentData("current_termid",
				userPf);
		int master_id = MeetListenerUtil.getCurrentData("master_id", userPf);
		// The mute button is shown only when the two ids stored in userPf are equal; a muted
		// member gets the head_close_mute text, any other member head_open_mute.
		if (current_termid == master_id) {
			btn_sure.setVisibility(View.VISIBLE);
			if (isMute) {
				btn_sure.setText(con.getResources().getString(
						R.string.head_close_mute));
			} else {
				btn_sure.setText(con.getResources().getString(
						R.string.head_open_mute));
			}
		} else {
			btn_sure.setVisibility(View.GONE);
		}
		btn_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The cast requires con to be an Activity. The broadcast carries the member's
				// current mute state and id, and is sent only when isNetConnect returns true,
				// while the dialog is dismissed either way.
				if (ProjectorUtil.isNetConnect((Activity) con, 3000)) {
					Intent intent = new Intent("mute_or_unmute_term");
					intent.putExtra("mute_or_unmute_term", isMute);
					intent.putExtra("mute_or_unmute_term_termid", term_id);
					con.sendBroadcast(intent);
				}
				log.E("term_id...静音/取消静音......." + term_id);

				if (head_dialog != null && head_dialog.isShowing()) {
					head_dialog.dismiss();
				}
				head_dialog = null;
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (head_dialog != null && head_dialog.isShowing()) {
					head_dialog.dismiss();
				}
				head_dialog = null;
			}
		});
	}

	/**
	 * 邀请图片的点击事件
	 * @param holder
	 */
	private void invite(TermHolder holder){
		// Tapping the invite slot only broadcasts invite_participants; the listener stays on the
		// image until a member bind or an empty-slot reset replaces it.
		holder.term_info_right_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				log.D("onClick.page..isInvite...........邀请");

				con.sendBroadcast(new Intent("invite_participants"));
			}
		});
	}
	/**
	 * Returns the position itself, boxed, rather than a member; callers that need the member must
	 * read memberInfoList.
	 */
	public Object getItem(int index) {
		return index;
	}

	public long getItemId(int index) {
		return index;
	}

	/**
	 * Views are recycled, so each slot's branches set or reset every indicator that slot owns;
	 * otherwise an icon from the member the view showed before would remain.
	 */
	@SuppressLint("ResourceAsColor")
	public View getView(int index, View convertView, ViewGroup parent) {
		final TermHolder holder;
		// A new row view inflates the layout and caches its children in a TermHolder stored as the
		// tag; a recycled view reuses that holder.
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(con);
			convertView = layoutInflater.inflate(R.layout.term_info_list_row,
					parent, false);
			holder = new TermHolder();
			holder.term_info_left_img = (ImageView) convertView
					.findViewById(R.id.term_info_left_img);
			holder.term_info_left_img_president = (ImageView) convertView
					.findViewById(R.id.term_info_left_img_president);
			holder.term_info_left_id = (TextView) convertView
					.findViewById(R.id.term_info_left_id);
			holder.term_info_left_president = (TextView) convertView
					.findViewById(R.id.term_info_left_president);
			holder.term_info_right_id = (TextView) convertView
					.findViewById(R.id.term_info_right_id);
			holder.term_info_right_img = (ImageView) convertView
					.findViewById(R.id.term_info_right_img);
			holder.projection_prompt_unmute_left = (ImageView) convertView
					.findViewById(R.id.projection_prompt_unmute_left);
			holder.projection_prompt_unmute_right = (ImageView) convertView
					.findViewById(R.id.projection_prompt_unmute_right);
			holder.term_info_linear_layout = (LinearLayout) convertView
					.findViewById(R.id.term_info_linear_layout);
			holder.projection_prompt_left = (ImageView) convertView
					.findViewById(R.id.term_info_left_projection);
			holder.projection_prompt_right = (ImageView) convertView
					.findViewById(R.id.term_info_right_projection);

			holder.mute_normal_left = (ImageView) convertView
					.findViewById(R.id.term_info_left_is_mute);
			holder.mute_normal_right = (ImageView) convertView
					.findViewById(R.id.term_info_right_is_mute);

			holder.busy_normal_left = (ImageView) convertView
					.findViewById(R.id.term_info_left_busy);
			holder.busy_normal_right = (ImageView) convertView
					.findViewById(R.id.term_info_right_busy);
			holder.audio_state_normal_right = (ImageView) convertView
					.findViewById(R.id.audio_state_normal_right);
			holder.audio_state_normal_left = (ImageView) convertView
					.findViewById(R.id.audio_state_normal_left);
			convertView.setTag(holder);
		} else {
			holder = (TermHolder) convertView.getTag();
		}
		final int left_index = index * 2;
		final int right_index = index * 2 + 1;

		// With 3 members, index 0 binds members 0 and 1. Index 1 has left 2 and right 3 and
		// passes, since 3 <= 3, making the right slot the invite button. Index 2 (left 4, right 5)
		// binds nothing and is hidden below.
		if (left_index < this.getCount() && right_index <= this.getCount()) {
			final MemberInfo info =  (MemberInfo) memberInfoList.get(left_index);

			// A null entry or a termid of 0 is drawn as an empty slot.
			if (info != null && info.getTermid() != 0) {

				holder.term_info_left_id.setText(ProjectorUtil
						.getTermNickName(info.getTername()));
				holder.term_info_left_id.setVisibility(View.VISIBLE);
				log.E("info.isPreside()..info.getTermid()......"
						+ info.getTermid() + " getTername:" + info.getTername()
						+ "  isPreside:" + info.isPreside() + " : isMute:"
						+ info.isIsmuted() + "...isSpeaking:" + info.isSpeaking());

				// A presider gets green name and label text, and the presider badge shows only
				// when the member has a picture; without one the home default head is used and the
				// badge is hidden. Non-presiders use white text and the portrait fallback.
				if (info.isPreside()) {

					if (!ToolUtil.isNull(ProjectorUtil.getTermPic(info
							.getTername()))) {
						holder.term_info_left_img_president
								.setVisibility(View.VISIBLE);
						ProjectorUtil.setTermBackImg(holder.term_info_left_img,
								ProjectorUtil.getTermPic(info.getTername()), con);
					} else {
						holder.term_info_left_img_president
								.setVisibility(View.GONE);
						holder.term_info_left_img.setBackgroundResource(R.mipmap.home_default_head);
					}
					holder.term_info_left_president.setVisibility(View.VISIBLE);
					holder.term_info_left_president.setTextColor(con.getResources()
							.getColor(R.color.green));
					holder.term_info_left_id.setTextColor(con.getResources()
							.getColor(R.color.green));
				} else {
					holder.term_info_left_img_president.setVisibility(View.GONE);
					if (!ToolUtil.isNull(ProjectorUtil.getTermPic(info
							.getTername()))) {
						ProjectorUtil.setTermBackImg(holder.term_info_left_img,
								ProjectorUtil.getTermPic(info.getTername()), con);
					} else {
						holder.term_info_left_img
								.setBackgroundResource(R.mipmap.portrait);
					}

					holder.term_info_left_president.setVisibility(View.GONE);
					holder.term_info_left_id.setTextColor(con.getResources()
							.getColor(R.color.white));
				}
				if (info.isShare()) {
					holder.projection_prompt_left.setVisibility(View.VISIBLE);
				} else {
					holder.projection_prompt_left.setVisibility(View.GONE);
				}

				// Precedence: mute hides the speaking animation, then the later checks override
				// the mute icon, since an in-call state hides it and a missing audio device hides
				// both the mute and busy icons.
				if (info.isIsmuted()) {
					holder.mute_normal_left.setVisibility(View.VISIBLE);
					holder.projection_prompt_unmute_left
							.setVisibility(View.GONE);
				} else {
					holder.mute_normal_left.setVisibility(View.GONE);
					if (info.isSpeaking()) {
						holder.projection_prompt_unmute_left
								.setVisibility(View.VISIBLE);
						holder.projection_prompt_unmute_left
								.setImageResource(R.drawable.animation_listen_window);
						// The runnable captures holder, so if this view is recycled within the 50
						// ms it starts the animation on whichever member the view then shows.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								ToolUtil.startLoadSrcImage(holder.projection_prompt_unmute_left);
							}
						}, 50);
					} else {
						holder.projection_prompt_unmute_left.setVisibility(View.GONE);
					}
				}

				if (info.getState() == SRState.eSRSdkParticipantsState.eSRSdkParticipants_InCall
						.getState()) {
					holder.busy_normal_left.setVisibility(View.VISIBLE);
					holder.mute_normal_left.setVisibility(View.GONE);
				} else {
					holder.busy_normal_left.setVisibility(View.GONE);
				}
				if (info.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_UnExist
						.getState()) {
					holder.audio_state_normal_left.setVisibility(View.VISIBLE);
					holder.mute_normal_left.setVisibility(View.GONE);
					holder.busy_normal_left.setVisibility(View.GONE);
				} else {
					holder.audio_state_normal_left.setVisibility(View.GONE);
				}

				// The list is read at click time, so after refresh this opens whatever member is
				// then at left_index; if the list has shrunk below that index, get throws.
				holder.term_info_left_img
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								log.E("onClick.....page......"
										+ holder.term_info_left_id.getText());
								ShowHeadimgDialog((MemberInfo) memberInfoList
										.get(left_index));

							}
						});

			} else {
				// Resets every left-slot view and removes the click listener, so a recycled row
				// drops the previous member's state and tap action.
				holder.projection_prompt_left.setVisibility(View.GONE);
				holder.term_info_left_president.setVisibility(View.GONE);
				holder.term_info_left_id.setVisibility(View.INVISIBLE);
				holder.term_info_left_img
						.setBackgroundResource(R.mipmap.default_conter_head);
				holder.projection_prompt_unmute_left.setVisibility(View.GONE);
				holder.mute_normal_left.setVisibility(View.GONE);
				holder.term_info_left_img_president.setVisibility(View.GONE);
				holder.busy_normal_left.setVisibility(View.GONE);
				holder.audio_state_normal_left.setVisibility(View.GONE);
				holder.term_info_left_img.setOnClickListener(null);
			}

			// right_index equals getCount only on the last row of an odd member count; that slot
			// becomes the invite button.
			if (right_index < this.getCount()) {
				final MemberInfo right_info = (MemberInfo) memberInfoList
						.get(right_index);
				if (right_info != null && right_info.getTermid() != 0) {

					if (right_info.isShare()) {
						holder.projection_prompt_right
								.setVisibility(View.VISIBLE);
					} else {
						holder.projection_prompt_right.setVisibility(View.GONE);
					}
					holder.term_info_right_id.setText(ProjectorUtil
							.getTermNickName(right_info.getTername()));
					holder.term_info_right_id.setVisibility(View.VISIBLE);
					if (!ToolUtil.isNull(ProjectorUtil.getTermPic(right_info
							.getTername()))) {
						ProjectorUtil.setTermBackImg(
								holder.term_info_right_img, ProjectorUtil
										.getTermPic(right_info.getTername()), con);
					} else {
						holder.term_info_right_img.setBackgroundResource(R.mipmap.portrait);
					}

					// Same precedence as the left slot: in-call hides the mute icon, and a missing
					// audio device hides both the mute and busy icons.
					if (right_info.isIsmuted()) {
						holder.mute_normal_right.setVisibility(View.VISIBLE);
						holder.projection_prompt_unmute_right
								.setVisibility(View.GONE);
					} else {
						holder.mute_normal_right.setVisibility(View.GONE);
						if (right_info.isSpeaking()) {
							holder.projection_prompt_unmute_right
									.setVisibility(View.VISIBLE);
							holder.projection_prompt_unmute_right
									.setImageResource(R.drawable.animation_listen_window);
							// Deferred start as on the left, with the same capture of holder.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									ToolUtil.startLoadSrcImage(holder.projection_prompt_unmute_right);
								}
							}, 50);

						} else {
							holder.projection_prompt_unmute_right.setVisibility(View.GONE);
						}

					}
					if (right_info.getState() == SRState.eSRSdkParticipantsState.eSRSdkParticipants_InCall
							.getState()) {
						holder.busy_normal_right.setVisibility(View.VISIBLE);
						holder.mute_normal_right.setVisibility(View.GONE);
					} else {
						holder.busy_normal_right.setVisibility(View.GONE);
					}

					if (right_info.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_UnExist
							.getState()) {
						holder.audio_state_normal_right
								.setVisibility(View.VISIBLE);
						holder.busy_normal_right.setVisibility(View.GONE);
						holder.mute_normal_right.setVisibility(View.GONE);
					} else {
						holder.audio_state_normal_right.setVisibility(View.GONE);
					}
					// Like the left slot, this reads the list at click time rather than using
					// right_info.
					holder.term_info_right_img
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									log.E("onClick..page........."
											+ holder.term_info_right_id
													.getText());
									ShowHeadimgDialog((MemberInfo) memberInfoList
											.get(right_index));

								}
							});
				} else {
					// Empty right slot: the same reset as the left, and the listener is removed so
					// neither an earlier invite nor a member tap fires.
					holder.projection_prompt_right.setVisibility(View.GONE);
					holder.term_info_right_id.setVisibility(View.INVISIBLE);
					holder.term_info_right_img
							.setBackgroundResource(R.mipmap.default_conter_head);

					holder.projection_prompt_unmute_right
							.setVisibility(View.GONE);
					holder.mute_normal_right.setVisibility(View.GONE);
					holder.busy_normal_right.setVisibility(View.GONE);
					holder.audio_state_normal_right.setVisibility(View.GONE);
					holder.term_info_right_img.setOnClickListener(null);
				}
			} else {
				// The invite listener is set first, then the selector background and invite text
				// replace the member look, and every status icon is hidden.
				invite(holder);
				holder.term_info_right_img.setBackgroundResource(R.drawable.invitation_selector);
				holder.term_info_right_id.setText(R.string.invite);
				holder.term_info_right_id.setVisibility(View.VISIBLE);
				holder.projection_prompt_right.setVisibility(View.GONE);
				holder.projection_prompt_unmute_right.setVisibility(View.GONE);
				holder.mute_normal_right.setVisibility(View.GONE);
				holder.busy_normal_right.setVisibility(View.GONE);
				holder.audio_state_normal_right.setVisibility(View.GONE);
			}
		}
		// Hides rows whose right index is more than one past the end, that is, rows with no member
		// at all, and shows the others again, since a recycled view may have been hidden.
		if (right_index > this.getCount()) {
			holder.term_info_linear_layout.setVisibility(View.GONE);
		} else {
			holder.term_info_linear_layout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Stores the given list by reference and calls notifyDataSetChanged so the ListView rebinds
	 * its rows; a null list makes getCount return 0.
	 */
	public void refresh(List dataList) {
		this.memberInfoList = dataList;
		notifyDataSetChanged();
	}

	/**
	 * 页面中的数据holder
	 */
	static class TermHolder {
		/**
		 * Child views of one row, looked up once at inflation and reused for every member the row
		 * later shows.
		 */
		ImageView term_info_left_img;
		ImageView term_info_left_img_president;
		TextView term_info_left_president;
		ImageView projection_prompt_left;
		ImageView projection_prompt_right;
		TextView term_info_left_id;
		LinearLayout term_info_linear_layout;
		ImageView term_info_right_img;
		TextView term_info_right_id;
		// 有声音
		ImageView projection_prompt_unmute_left;
		ImageView projection_prompt_unmute_right;
		// 静音
		ImageView mute_normal_left;
		ImageView mute_normal_right;
		// 忙碌状态
		ImageView busy_normal_left;
		ImageView busy_normal_right;
		// 音频状态
		ImageView audio_state_normal_left;
		ImageView audio_state_normal_right;

	}

}
