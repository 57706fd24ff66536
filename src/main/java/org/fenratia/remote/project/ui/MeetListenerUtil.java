/*
 * Handles meeting SDK callbacks for the remote-projection screens by updating static state in
 * RemoteProjectApplication and a set of SharedPreferences keys. The preferences hold the ids that
 * define the session: current_termid for this device, master_id for the chair, currentShare_TermId
 * for the sharer and currentConfid, with 0 meaning unset. onRspConfTermList fills these ids and
 * termInfoList, later callbacks edit them, and initEndMeet resets them when the meeting ends.
 * Decoded share frames are copied into Render's plane buffers by onRenderCallBackCallBack under a
 * lock it shares with initRender and isRender. getMemberInfo builds the member list for display,
 * and getTermList orders it.
 */
package org.fenratia.remote.project.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.constant.SRState.eSRSdkStateType;
import org.fenratia.remote.project.dialog.ResponseDataDialog;
import org.fenratia.remote.project.entry.MemberInfo;
import org.fenratia.remote.project.ui.RemoteProjectApplication.Render;
import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.remote.project.util.QTTLog;
import org.fenratia.remote.project.util.ToolUtil;
import org.fenratia.remote.project.view.ToastCommom;
import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.TermInfo;
import org.fenratia.srpaas.entry.VoiceActiveInfo;
import org.fenratia.srpaas.sdk.MeetingService;
import org.fenratia.srpaas.sdk.SRPaas.VideoType;
import org.fenratia.srpaas.sdk.SRPaas.eLeaveMeetingCmd;

public class MeetListenerUtil {
	
	private static final QTTLog log = new QTTLog(MeetListenerUtil.class.getName());
	
	/**
	 * 视频y数据
	 */
	public static ByteBuffer yy = null;
	/**
	 * 视频u数据
	 */
	public static ByteBuffer uu = null;
	/**
	 * 视频v数据
	 */
	public static ByteBuffer vv = null;
	
	//当前共享状态：关闭共享视频/终端
	public static void OnRecvDualVideoClose(long conf_id, int term_id, SharedPreferences mPreferences, MeetingService mMeetingService){
		// When the remote share closes, this asks the SDK for the closing sharer's stream with the
		// close video type. It then clears the remote-share flags, zeroes currentShare_TermId so
		// that getMemberInfo flags nobody as sharing, and drops any buffered frame. The flag and
		// preference reset runs even when mMeetingService is null.
		if(mMeetingService != null){
			List termInfos = new ArrayList();
			TermInfo ter = new TermInfo();
			ter.setTermid(term_id);
			ter.setVideoType(VideoType.CFG_VIDEO_DESKTOP_CLOSE_TYPE.getValue());//获取当前需要观看的共享源（远程共享）
			termInfos.add(ter);
			mMeetingService.requestSelectRemoteVideo(termInfos);
        }
		RemoteProjectApplication.isOtherSendShare = false;
		RemoteProjectApplication.isRemoteProjectPause = false; //恢复显示
		MeetListenerUtil.setCurrentData("currentShare_TermId", 0, mPreferences);
		
		MeetListenerUtil.initRender();
		
	}
	/**
	 * 远端打开已共享的数据
	 * @param conf_id 会议号
	 * @param term_id 终端号
	 * @param duo_term_id 当前正在共享的终端号
	 */
	public static void OnRecvDualVideoOpen(long conf_id, int term_id,
			int duo_term_id, SharedPreferences mPreferences,
			MeetingService mMeetingService) {
		// This selects duo_term_id's desktop stream, not term_id's. A zero duo_term_id leaves the
		// stored sharer unchanged, while the flags still switch to remote sharing.
		if(mMeetingService != null){
			List termInfos = new ArrayList();
			TermInfo ter = new TermInfo();
			ter.setTermid(duo_term_id);
			ter.setVideoType(VideoType.CFG_VIDEO_DESKTOP_TYPE.getValue());//获取当前需要观看的共享源（远程共享）
			termInfos.add(ter);
			mMeetingService.requestSelectRemoteVideo(termInfos);
         }
		 RemoteProjectApplication.isOtherSendShare = true;
		 RemoteProjectApplication.isRemoteProjectPause = false;
		 if(duo_term_id != 0){
			 MeetListenerUtil.setCurrentData("currentShare_TermId", duo_term_id, mPreferences);
		 }
		 // initRender resets Render.width and height to 0, so the first frame of the new share
		 // never matches the stored size and always gets fresh buffers.
		 MeetListenerUtil.initRender();
	}
	//终端状态改变
	public static void SREngineRunningStatusNotifyCallBack(long conf_id, int term_id,
			int status_term_id, int status_class, int status_subclass,
			SharedPreferences mPreferences) {
		// Reports about this device itself are ignored, as are reports carrying any zero id and
		// reports arriving before a term list exists. onRspConfTermList calls this again with
		// values read from the StatusNotifyCallBack_* preferences once the list is in place.
		int current_termid = MeetListenerUtil.getCurrentData("current_termid", mPreferences);
		if (status_term_id == current_termid || conf_id == 0 || term_id == 0
				|| status_term_id == 0 || RemoteProjectApplication.termInfoList == null) {
			return;
		}

		// A participant-state report overwrites the matched terminal's term state with
		// status_subclass, and an audio-device report overwrites its audio-device state. Only the
		// first entry with a matching id is updated, and other status classes change nothing.
		if (status_class == eSRSdkStateType.eSRSdkStateType_ParticipantsState
				.getState()) {
			for (int i = 0; i < RemoteProjectApplication.termInfoList.size(); i++) {
				TermInfo termInfo = (TermInfo) RemoteProjectApplication.termInfoList.get(i);
				if (termInfo != null
						&& termInfo.getTermid() == status_term_id) {
					termInfo.setTermState(status_subclass);
					return;
				}
			}
		}else if(status_class == eSRSdkStateType.eSRSdkStateType_TerminalHasAudioDevice.getState()){
			for (int i = 0; i < RemoteProjectApplication.termInfoList.size(); i++) {
				TermInfo termInfo = (TermInfo) RemoteProjectApplication.termInfoList.get(i);
				if (termInfo != null
						&& termInfo.getTermid() == status_term_id) {
					termInfo.setAudioDeviceState(status_subclass);
					return;
				}
			}
		}

	}
	/**
	 * 获取两个手指上的距离
	 * 
	 * @param event
	 * @return
	 */
	public static float distance(MotionEvent event) {
		// This reads pointer indexes 0 and 1, so the event must carry at least two pointers.
		// Example: pointers at (0,0) and (3,4) give sqrt(9 + 16) = 5.
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return FloatMath.sqrt(x * x + y * y);
	}
	/**
	 * 
	 * @param cmd 结束会议或离开会议的指令
	 * @param conf_id
	 * @param mMeetingService
	 * @param mPreferences
	 */
	public static void endOrLeaveConf( eLeaveMeetingCmd  cmd,
			long conf_id, MeetingService mMeetingService,
			SharedPreferences mPreferences) {
		try {
			// Local state is reset before the leave request, so it is cleared even when the SDK is
			// not initialised and no leave command goes out. Any exception, including a null
			// mMeetingService while the SDK is initialised, is printed and swallowed.
			MeetListenerUtil.initEndMeet(mPreferences, mMeetingService);
			
			MeetingInfo info = new MeetingInfo();
			// The SDK's MeetingInfo takes the conference id as a string.
			info.setM_confId(String.valueOf(conf_id));
			if(ProjectorUtil.isInitSdk()){
				mMeetingService.leaveMeetingWithCmd(info,cmd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
/**
 * 获取int型当前运行数据
 * @param keys
 * @param mPreferences
 * @return
 */
	public static int getCurrentData(String keys, SharedPreferences mPreferences) {
		// A missing key reads as 0, which the rest of this class treats as no terminal, no chair
		// or no sharer.
		return mPreferences.getInt(keys, 0);
	}
	/**
	 * 获取boolean型当前运行数据
	 * @param keys
	 * @param mPreferences
	 * @return
	 */
	public static boolean getCurrentDataBoolean(String keys,
			SharedPreferences mPreferences) {
		// A missing key reads as false.
		return mPreferences.getBoolean(keys, false);
	}
	/**
	 * 获取String型运行数据
	 * @param keys
	 * @param mPreferences
	 * @return
	 */
	public static String getCurrentDataString(String keys,
			SharedPreferences mPreferences) {
		return mPreferences.getString(keys, "");
	}
	/**
	 * 获取long型运行数据
	 * @param keys
	 * @param mPreferences
	 * @return
	 */
	public static long getCurrentDatalong(String keys,
			SharedPreferences mPreferences) {
		return mPreferences.getLong(keys, 0);
	}
	//获取参会人列表
	public static List getMemberInfo(List trmlist, SharedPreferences mPreferences) {
		// Each TermInfo becomes a MemberInfo with its fields copied, plus two flags from
		// preferences: preside when the id equals master_id, and share when it equals
		// currentShare_TermId. A stored 0 never matches, so nobody is flagged while a key is
		// unset. The result is null, not an empty list, when trmlist is null or empty; getTermList
		// treats null and empty alike.
		List members = null;
		int master_id = MeetListenerUtil.getCurrentData("master_id",
				mPreferences);
		int currentShare_TermId = MeetListenerUtil.getCurrentData(
				"currentShare_TermId", mPreferences);
		if (trmlist != null) {
			for (Object objteram : trmlist) {
				TermInfo termInfo = (TermInfo) objteram;
				if (members == null) {
					members = new ArrayList();
				}
				MemberInfo info = new MemberInfo();
				info.setTermid(termInfo.getTermid());
				info.setTername(termInfo.getTername());
				info.setIscamera_on(termInfo.isIscamera_on());
				info.setIshandup(termInfo.isIshandup());
				info.setIsmuted(termInfo.isIsmuted());
				info.setState(termInfo.getTermState());
				info.setAudioDeviceState(termInfo.getAudioDeviceState());
				int term_id = termInfo.getTermid();
				if (master_id != 0 && term_id == master_id) {
					info.setPreside(true);
				} else {
					info.setPreside(false);
				}

				if (currentShare_TermId != 0 && term_id == currentShare_TermId) {
					info.setShare(true);
				} else {
					info.setShare(false);
				}

				members.add(info);
			}
		}
		return members;
	}
	/**
	 * 获取排序后的参会人列表，列表为空时按行数补充空位
	 * @param members
	 * @param mPreferences
	 * @return
	 */
	public static List getTermList(List members, SharedPreferences mPreferences) {
		// With no members, the list gets Configure.rows placeholder entries with term id 0 and
		// orders 0, 1, 2 and so on. A null input gets a new list, while an empty one is filled in
		// place.
		if (members == null || members.size() == 0) {
			log.E("getTermList...null.......0");
			List emptyMembers = members;
			for (int i = 0; i < Configure.rows; i++) {
				if (emptyMembers == null) {
					emptyMembers = new ArrayList();
				}
				MemberInfo info = new MemberInfo();
				info.setOrder(i);
				info.setTermid(0);
				emptyMembers.add(info);
			}
			members = emptyMembers;
		} else {
			log.E("getTermList.........." + members.size());
			// When this device is the chair, each member's order is its term id. When another
			// terminal is chair, the chair gets order 0 and the others keep their term ids. With
			// no chair, a placeholder with term id 0 and order 0 is appended to the caller's list.
			// Example: chair 7 with members 3 and 7 gives orders 3 and 0.
			int master_id = MeetListenerUtil.getCurrentData("master_id", mPreferences);
			int current_termid = MeetListenerUtil.getCurrentData("current_termid", mPreferences);
			if (master_id != 0 && current_termid == master_id) {
				for (int i = 0; i < members.size(); i++) {
					MemberInfo info = (MemberInfo) members.get(i);
					if (info != null) {
						info.setOrder(info.getTermid());
					}
					log.E("getTermList.....1....." + members.size());
				}
			} else if (master_id != 0) {
				//主持人排在最前
				for (int i = 0; i < members.size(); i++) {
					MemberInfo info = (MemberInfo) members.get(i);
					if (info != null) {
						if (info.isPreside()) {
							info.setOrder(0);
						} else {
							info.setOrder(info.getTermid());
						}
					}
				}
				log.E("getTermList.....3....." + members.size());
			} else {
				MemberInfo info = new MemberInfo();
				info.setOrder(0);
				info.setTermid(0);
				members.add(info);
				log.E("getTermList.....2....." + members.size());
			}
		}
		// If ToolUtil.listSortA throws, the list is returned in its current order, with the order
		// values already set.
		try {
			ToolUtil.listSortA(members);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return members;
	}
	/**
	 * 会议解码视频
	 */
	public static void onRenderCallBackCallBack(int flag, byte[] data_y,
			byte[] data_u, byte[] data_v, int width, int height) {
		// String literals with the same content are interned to one object, so this block,
		// initRender and isRender all lock the same monitor and exclude each other.
		synchronized ("31f7cc8b2af94653968b0cc027a87e2f") {
			try {
				// A frame is kept only while a remote terminal is sharing, the network is
				// connected and Render.isEndRender is true; otherwise it is dropped.
				if (RemoteProjectApplication.isOtherSendShare && ProjectorUtil.isNetCon()) {
					if (Render.isEndRender) {
						// isEndSave stays false while the copy is in progress and turns true only
						// after all three planes and the size are stored. If a put throws, for
						// example when a plane is longer than its buffer, the catch leaves it
						// false.
						Render.isEndSave =false;
						if((Render.width != width)||(Render.height != height)){
							log.E("onRenderCallBackCallBack......width: "+width+
									" heoght: "+height +"  RemoteProjectApplication.Render.width: "+Render.width+
									" RemoteProjectApplication.Render.height:"+Render.height);
							
							RemoteProjectApplication.Render.y =null;
							RemoteProjectApplication.Render.u =null;
							RemoteProjectApplication.Render.v =null;
							
							// The buffers hold a luma plane of width*height bytes and two chroma
							// planes each a quarter of that, the plane sizes of 4:2:0 video.
							// Example: 640x480 gives 307200 bytes for y and 76800 each for u and
							// v. Buffers are reallocated only when the size changes.
							int image_length = width * height;
							int image_length_quarter = image_length/4;
							
							RemoteProjectApplication.Render.y = ByteBuffer.allocate(image_length);
							RemoteProjectApplication.Render.u = ByteBuffer.allocate(image_length_quarter);
							RemoteProjectApplication.Render.v =  ByteBuffer.allocate(image_length_quarter);
							
						}
						
						 // clear only resets the position to 0 so that put writes from the start;
						 // old bytes are not erased.
						 if(RemoteProjectApplication.Render.y != null){
							 RemoteProjectApplication.Render.y.clear();
						 }
						
						if(RemoteProjectApplication.Render.u != null){
							RemoteProjectApplication.Render.u.clear();
						}
						
						if(RemoteProjectApplication.Render.v != null){
							RemoteProjectApplication.Render.v.clear();
						}
						RemoteProjectApplication.Render.y.put(data_y,0,data_y.length);
						RemoteProjectApplication.Render.u.put(data_u, 0, data_u.length);
						RemoteProjectApplication.Render.v.put(data_v, 0, data_v.length);
						
						// The size is stored only after the copy, so the next frame's comparison
						// uses the size of the frame actually held.
						RemoteProjectApplication.Render.width = width;
						RemoteProjectApplication.Render.height = height;
						RemoteProjectApplication.Render.flag = flag;
						
						 RemoteProjectApplication.Render.isEndSave = true;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 删除当前运行数据库项目中所有数据
	 * @param mPreferences
	 * @param mMeetingService
	 */
	public static void initEndMeet(SharedPreferences mPreferences, MeetingService mMeetingService) {
		RemoteProjectApplication.isRemoteProjectoring = false;
		
		// This check must come before isOwnSendShare is cleared below, because that flag decides
		// whether the stop request is sent.
		if(RemoteProjectApplication.isOwnSendShare && ProjectorUtil.isInitSdk()){//当前终端共享状态：发送共享视频/终端
			if(mMeetingService != null){
				mMeetingService.requestStopSendDualVideo();
			}
		}
		
		initRender();//初始化屏幕共享
		
		//消除焦点
		if(RemoteProjectApplication.mAudioFocused){
			if (RemoteProjectApplication.am != null) {
				RemoteProjectApplication.am.abandonAudioFocus(null);
				if(RemoteProjectApplication.am.isSpeakerphoneOn()){
					RemoteProjectApplication.am.setSpeakerphoneOn(false);
				}
			}
			RemoteProjectApplication.mAudioFocused = false;
		}
		
		// am is set to null whether or not focus was held.
		RemoteProjectApplication.am = null;
		
		RemoteProjectApplication.isMic = false;
		// Speaker output defaults back to on, while the other flags here reset to false.
		RemoteProjectApplication.isOpenSpeaker = true;
		RemoteProjectApplication.isHead = false;
		RemoteProjectApplication.isRemoteProjectPause = false;
		RemoteProjectApplication.isOtherSendShare = false; //远端当前共享状态
		RemoteProjectApplication.isOwnSendShare = false;//当前终端共享状态
		RemoteProjectApplication.currentSpeakingTerm = null;

		RemoteProjectApplication.isNetMobile = false;
		
		// The list is cleared in place, so any other reference to the same list object also
		// becomes empty.
		if (RemoteProjectApplication.termInfoList != null) {
			RemoteProjectApplication.termInfoList.clear();
		}
		
		// The ids go back to 0, the value getCurrentData returns for a missing key, so later
		// lookups see no conference, terminal, chair or sharer. All keys go through one edit and
		// one commit, which writes synchronously.
		if (mPreferences != null) {
			Editor et = mPreferences.edit();
			et.putString("share_image_path", "");
			et.putInt("currentShare_TermId", 0);
			et.putInt("master_id", 0);
			et.putLong("currentConfid", 0L);
			et.putInt("current_termid", 0);
			et.putBoolean("audio_all_mute_or_unmute", false);
			et.commit();
		}
		ProjectorUtil.setInitSREngineRunningStatusNotifyCallBack(mPreferences);
	}
	/**
	 * 初始化共享数据回调
	 */
	public static void initRender(){

		// This clears and drops the three plane buffers and zeroes the size, so isRender reports
		// false and the next frame reallocates. Setting isEndSave and isEndRender to true lets
		// onRenderCallBackCallBack accept the next frame.
		synchronized ("31f7cc8b2af94653968b0cc027a87e2f") {
			if (Render.y != null) {
				Render.y.clear();
			}
			if (Render.u != null) {
				Render.u.clear();
			}
			if (Render.v != null) {
				Render.v.clear();
			}
			Render.y = null;
			Render.u = null;
			Render.v = null;
			Render.width = 0;
			Render.height = 0;
			Render.flag = 0;
			Render.isEndSave = true;
			Render.isEndRender = true;
			
		}
		
	}
	/**
	 * 是否为主持人
	 * @param term_id
	 * @param mPreferences
	 * @return
	 */
	public static boolean isPresident(int term_id, SharedPreferences mPreferences) {
		// A stored master_id of 0 means there is no chair, so no term_id, not even 0, counts as
		// chair.
		int master_id = MeetListenerUtil.getCurrentData("master_id",
				mPreferences);
		if (master_id != 0 && term_id == master_id) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 是否显示
	 * @return
	 */
	public static boolean isRender() {
		// This checks only that the buffers exist and the size is non-zero. Whether a complete
		// frame has been copied is tracked separately by isEndSave.
		synchronized ("31f7cc8b2af94653968b0cc027a87e2f"){
			if (Render.y != null && Render.u != null
					&& Render.v != null && Render.width != 0
					&& Render.height != 0){
				return true;
			}
		}
		return false;
		
	}
	/**
	 * 更新说话人状态
	 * @param vals
	 * @param members
	 * @param mPreferences
	 * @return
	 */
	public static List onActiveVoiceCallBackList(
			ArrayList vals, List members,SharedPreferences mPreferences) {
		// When either list is null, members is returned unchanged, speaking flags included.
		if (vals == null) {
			return members;
		}

		if (members == null) {
			return members;
		}

		boolean has_speaker = false;
		int maxEnergyTerid = 0;
		int energy_max = 0;
		// Every member starts the report silent; only those the report names speak.
		for (Object member : members) {
			if (member != null) {
				((MemberInfo) member).setSpeaking(false);
			}
		}

		// This tracks the loudest entry in the report. While the maximum is still 0, each entry
		// replaces it; after that, an entry replaces it only when strictly louder, so ties keep
		// the earlier terminal. Example: energies 5, 9, 9 from terminals 2, 4, 6 end with terminal
		// 4.
		for (Object obj : vals) {
			VoiceActiveInfo voice = (VoiceActiveInfo) obj;
			if (voice == null) {
				continue;
			}
			if (energy_max == 0) {
				energy_max = voice.getEnergy();
				maxEnergyTerid = voice.getTalk_id();
			} else {
				if (energy_max < voice.getEnergy()) {
					energy_max = voice.getEnergy();
					maxEnergyTerid = voice.getTalk_id();
				}
			}
			int size = 0;
			if(members != null){
				size = members.size();
			}
			//更新列表
			for (int j = 0; j < size; j++) {
				MemberInfo infos = (MemberInfo) members.get(j);
				if (infos == null) {
					continue;
				}

				if (voice.getTalk_id() == infos.getTermid()) { 
                    if(!infos.isIsmuted()){
                    	infos.setSpeaking(true);
                    	infos.setIsmuted(false);
                    }
				}
				
				if (maxEnergyTerid == infos.getTermid()) {
					 if(!infos.isIsmuted()){
	                	 RemoteProjectApplication.currentSpeakingTerm  = infos;
	                	 has_speaker = true;
	                 }
				}
			}
        
			// When no member matches the loudest id, that id may be this device, which
			// onRspConfTermList stores as currentTermInfo and removes from termInfoList. Unless it
			// is muted, a new MemberInfo with its id and name becomes the speaker; the continue
			// only moves on to the next report entry.
			if(!has_speaker){
				if (maxEnergyTerid == getCurrentData("current_termid", mPreferences)) {
					//自已话音
					if(RemoteProjectApplication.currentTermInfo != null){
						if(RemoteProjectApplication.currentTermInfo.isIsmuted()){
                        //终端闭音
							continue;
	                    }else{
	                    	 MemberInfo selfInfo= new MemberInfo();
	                    	 selfInfo.setTermid(RemoteProjectApplication.currentTermInfo.getTermid());
	                    	 selfInfo.setTername(RemoteProjectApplication.currentTermInfo.getTername());
	                    	 RemoteProjectApplication.currentSpeakingTerm  = selfInfo;
	                    	 has_speaker = true;
	                    }
					}
				}
			 }
			}
          // Speaking flags are changed on the caller's own objects, and the same list is returned.
          return members;
	}
	/**
	 * 显示主持人结束会议消息
	 * @param termname
	 * @param context
	 */
	public static void onChairEndConfCallBack(String termname, Activity context) {
		// The message is the nickname from ProjectorUtil.getTermNickName followed by the
		// quit_end_meet string, shown for 3000, with the activity's meet_view_layout passed as the
		// container.
		ToastCommom.makeText(
				context,
				(ViewGroup) context.findViewById(R.id.meet_view_layout),
				ProjectorUtil.getTermNickName(termname)
						+ context.getResources().getString(
								R.string.quit_end_meet),
				3000, false).show();
	}
	
	/**
	 * 更新主持人
	 * @param conf_id
	 * @param term_id
	 * @param new_master_id
	 * @param mPreferences
	 * @return
	 */
	public static boolean onMasterTransferCallBack(long conf_id, int term_id,
			int new_master_id, SharedPreferences mPreferences) {
		 // A new_master_id of 0 leaves the stored chair unchanged; the key is then read again to
		 // report whether term_id is now the chair. Example: stored 3, new 0 and term_id 3 return
		 // true, while new 5 with term_id 3 returns false.
		 int old_master_id = MeetListenerUtil.getCurrentData("master_id",
				 mPreferences);
		 if(new_master_id != 0){
			 MeetListenerUtil.setCurrentData("master_id", new_master_id,
					 mPreferences);
		 }
		 
		 int current_master_id = MeetListenerUtil.getCurrentData("master_id",
				 mPreferences);
		 
		 log.E("onMasterTransferCallBack.."+ "后...."  +old_master_id+"  new_ids: "+current_master_id+" term_id: "+term_id);
		 if(term_id == current_master_id){
			 return true;
		 }else{
			 return false;
		 }
	}
	/**
	 * 全体闭音
	 * @param is_mic
	 * @param mPreferences
	 */
	public static void onMuteAudioAllTermNotifyCallBack(boolean is_mic,
			SharedPreferences mPreferences) {
		//全体闭音标志
		MeetListenerUtil.setCurrentBooleanData("audio_all_mute_or_unmute", is_mic, mPreferences);
		// Every listed terminal except the chair takes the new mute state. This device's own flags
		// follow only when it is not the chair, and muting then also clears currentSpeakingTerm.
		// The all-mute preference above is written even when the term list is null.
		if(RemoteProjectApplication.termInfoList != null){
			for(Object obj :RemoteProjectApplication.termInfoList){
				TermInfo term = (TermInfo)obj;
				if(term == null){
					continue;
				}
				if(MeetListenerUtil.getCurrentData("master_id", mPreferences) == term.getTermid()){
					continue;
				}
				term.setIsmuted(is_mic);
			}
			//自已闭音状态
			if(MeetListenerUtil.getCurrentData("master_id", mPreferences) != MeetListenerUtil.getCurrentData("current_termid", mPreferences)){
				RemoteProjectApplication.isMic = is_mic;
				
				if(RemoteProjectApplication.currentTermInfo != null){
					RemoteProjectApplication.currentTermInfo.setIsmuted(is_mic);
				}

				if(RemoteProjectApplication.currentSpeakingTerm != null){
					if(is_mic){
						RemoteProjectApplication.currentSpeakingTerm = null;
					}
				}
				
				
			}
		}
	}
	
	/**
	 * 新终端加入
	 * @param conf_id
	 * @param term_id
	 * @param info
	 */
	public static void onNewTermJoin(long conf_id, int term_id, TermInfo info) {
		// The list is created on first use, so joins that arrive before onRspConfTermList are
		// kept; a later onRspConfTermList empties it and replaces it. Ids are not checked, so a
		// repeated join adds a second entry.
		if (RemoteProjectApplication.termInfoList == null) {
			RemoteProjectApplication.termInfoList = new ArrayList();
		}

		if (info != null) {
			log.E("termInfo....onNewTermJoin......"+info.isIsmuted());
			RemoteProjectApplication.termInfoList.add(info);
		}
	}
	/**
	 * 收到共享申请，广播请求共享
	 * @param context
	 * @param conf_id
	 * @param sel_term_id 当前终端id
	 * @param req_term_id 申请共享id
	 * @param mMeetingService
	 */
	public static void onReqDualVideoProxyCallBack(Context context, long conf_id,
			int sel_term_id, int req_term_id, MeetingService mMeetingService) {
		// The requester's name comes from the term list. If req_term_id is 0, the list is missing
		// or no name is found, the id is sent as text instead, so id 12 shows as "12". The
		// broadcast uses the same extra keys that showShareDialog puts on its dialog intent.
		log.E("收到共享申请，弹出同意或拒绝");
		String termName = "";
		if (req_term_id != 0) {
			if (RemoteProjectApplication.termInfoList != null) {
				for (Object obj : RemoteProjectApplication.termInfoList) {
					TermInfo info = (TermInfo) obj;
					
					if(info == null){
						continue;
					}
					if(info.getTermid() == req_term_id){
						 termName = info.getTername();
						 break;
					}
				}
			}
		}
		
       if(termName == null || termName.equals("")){
    	   termName = String.valueOf(req_term_id);
        }
       
		Intent intent = new Intent("request_share");
		intent.putExtra("share_term_name", termName);
		intent.putExtra("share_conf_id", conf_id);
		intent.putExtra("share_current_termid", sel_term_id);
		intent.putExtra("share_request_termid", req_term_id);
		context.sendBroadcast(intent);

	}
	/**
	 * 初始化进入会议信息
	 * @param conf_id
	 * @param term_id
	 * @param master_id
	 * @param duo_term_id
	 * @param trmlist
	 * @param mPreferences
	 * @param mMeetingService
	 */
	public static void onRspConfTermList(long conf_id, int term_id,
			int master_id, int duo_term_id, List trmlist,
			SharedPreferences mPreferences, MeetingService mMeetingService) {
		log.E("onRspConfTermList...........conf_id:" + conf_id + " term_id:" + term_id +"  master_id:"+master_id+" duo_term_id:"+duo_term_id );
		
		// This flag is set before the try, so it stays set even if the handling below throws.
		RemoteProjectApplication.isRemoteProjectoring = true;
		
		try {
			// Zero ids are not stored, so a response without them keeps the earlier values.
			// master_id, by contrast, is stored below without a check, 0 included.
			if(conf_id != 0){
				MeetListenerUtil.setCurrentDataLong("currentConfid", conf_id, mPreferences);
			}
			
			if(term_id != 0){
				MeetListenerUtil.setCurrentData("current_termid", term_id, mPreferences);
			}
			
			// A non-zero duo_term_id means a share is running. If another terminal is sending,
			// this device switches to viewing and requests that terminal's desktop stream when the
			// SDK is initialised; if this device is the sender, only the own-share flag is set.
			if(duo_term_id != 0){
				MeetListenerUtil.setCurrentData("currentShare_TermId", duo_term_id, mPreferences);
				if(duo_term_id != term_id){
			            RemoteProjectApplication.isOtherSendShare = true;
			            RemoteProjectApplication.isOwnSendShare = false;
			            if(mMeetingService != null){
							List termInfos = new ArrayList();
							TermInfo ter = new TermInfo();
							ter.setTermid(duo_term_id);
							ter.setVideoType(VideoType.CFG_VIDEO_DESKTOP_TYPE.getValue());//获取当前需要观看的共享源（远程共享）
							termInfos.add(ter);
							if(ProjectorUtil.isInitSdk()){
								mMeetingService.requestSelectRemoteVideo(termInfos);
							}
							
					 }
			   }else{
				   		RemoteProjectApplication.isOtherSendShare = false;
				   		RemoteProjectApplication.isRemoteProjectPause = false;
				   		
					   RemoteProjectApplication.isOwnSendShare = true;//当前共享状态：发送共享视频/终端
				   }
				}

			 MeetListenerUtil.setCurrentData("master_id", master_id, mPreferences);
			
				// The previous list is emptied in place and then replaced by trmlist itself, so
				// later edits through termInfoList change the caller's list.
				if (RemoteProjectApplication.termInfoList != null) {
					RemoteProjectApplication.termInfoList.clear();
				}

				// This device's own entry is moved out into currentTermInfo. The break right after
				// remove keeps the for-each from iterating over the changed list.
				for (Object objterm : trmlist) {
					TermInfo ter = (TermInfo) objterm;
					if(ter == null){
						continue;
					}
					if (ter.getTermid() == term_id) {
						RemoteProjectApplication.currentTermInfo = ter; //当前终端信息
						trmlist.remove(ter);
						break;
					}
				}
				RemoteProjectApplication.termInfoList = trmlist;
		if(RemoteProjectApplication.termInfoList != null){
			log.E("参会人列表。。。。"+ RemoteProjectApplication.termInfoList.size());
			// When the StatusNotifyCallBack flag is true, which is also the case when the key is
			// missing, a status report stored in preferences is applied now that the list exists.
			// ProjectorUtil.setInitSREngineRunningStatusNotifyCallBack is then called, as in
			// initEndMeet.
			if(mPreferences.getBoolean("StatusNotifyCallBack", true)){
				MeetListenerUtil.SREngineRunningStatusNotifyCallBack(
						mPreferences.getLong("StatusNotifyCallBack_conf_id", 0l), 
						mPreferences.getInt("StatusNotifyCallBack_termid", 0),
						 mPreferences.getInt("StatusNotifyCallBack_stautsTermid", 0),
						 mPreferences.getInt("StatusNotifyCallBack_staClass", 0),
						 mPreferences.getInt("StatusNotifyCallBack_staSubCls", 0),
				   	     mPreferences);
			
				ProjectorUtil.setInitSREngineRunningStatusNotifyCallBack(mPreferences);
			}
		}

		} catch (Exception e) {
			// Any exception, such as a null trmlist, is printed and swallowed. Preferences written
			// before it stay in place.
			e.printStackTrace();
		}
	}
	/**
	 * 主动共享成功时，后续操作
	 * @param context
	 * @param duo_term_id
	 * @param mPreferences
	 */
	public static void onRspSendDualVideoCallBack(Context context,
			int duo_term_id, 
			SharedPreferences mPreferences) {
		// This device becomes the sender and duo_term_id the recorded sharer, which getMemberInfo
		// uses for the share flag. Receivers of send_data_share are notified before
		// RemoteProjectorActivity starts.
		RemoteProjectApplication.isRemoteProjectPause = false; //恢复显示
        RemoteProjectApplication.isOtherSendShare = false;//远端当前共享状态
        RemoteProjectApplication.isOwnSendShare = true;//当前终端共享状态
         MeetListenerUtil.setCurrentData("currentShare_TermId", duo_term_id, mPreferences);
         context.sendBroadcast(new Intent("send_data_share"));
         Intent remote = new Intent(context, RemoteProjectorActivity.class);
	     context.startActivity(remote);
	     
	}
	/**
	 * 主动共享失败时，后续操作
	 * @param context
	 * @param duo_term_id
	 * @param fail_reason
	 * @param mPreferences
	 */
	public static void onRspSendDualVideoFailerCallBack(Context context,
			int duo_term_id, String fail_reason,
			SharedPreferences mPreferences) {
		// Only the request_share_refuse broadcast is sent; no share flags or preferences change.
		context.sendBroadcast(new Intent("request_share_refuse"));
	}
	
	/**
	 * 显示拒绝共享信息
	 * @param context
	 * @param termName
	 */
	public static void showRefuseShareDialog(Context context, String termName) {
		// The toast appears only while Configure.ActivityCurrent is set. context must then be an
		// Activity, since it is cast to look up meet_view_layout.
		if(Configure.ActivityCurrent != null){
			ToastCommom
		       .makeText(context,
				(ViewGroup) ((Activity) context).findViewById(R.id.meet_view_layout), 
				 termName,
				3000, false).show();
	  }
	}


	public static void showShareDialog(String termName, long conf_id,
			int sel_term_id, int req_term_id, Context context,
			MeetingService mMeetingService) {
		// FLAG_ACTIVITY_NEW_TASK allows the start from a non-activity context.
		// FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing ResponseDataDialog in its
		// task.
		Intent dialog = new Intent(context, ResponseDataDialog.class);
		dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		dialog.putExtra("share_term_name", termName);
		dialog.putExtra("share_conf_id", conf_id);
		dialog.putExtra("share_current_termid", sel_term_id);
		dialog.putExtra("share_request_termid", req_term_id);
		context.startActivity(dialog);
	}
	
	/**
	 * 我共享的数据停止
	 * @param mMeetingService
	 * @param context
	 */
	public static void stopShare(MeetingService mMeetingService,
			Context context) {
		// This acts only when the SDK is initialised and this device is sending. isOwnSendShare is
		// cleared first, so a second call does nothing. Then the stop request goes out, buffered
		// frames are dropped and stop_send_share is broadcast.
		if( ProjectorUtil.isInitSdk()){
			if(RemoteProjectApplication.isOwnSendShare){
				RemoteProjectApplication.isOwnSendShare = false;
				if(ProjectorUtil.isInitSdk()){
					mMeetingService.requestStopSendDualVideo();
				}
				initRender();
				context.sendBroadcast(new Intent("stop_send_share"));
		   }
 	   }
	}


	/**
	 * 终端离开
	 * @param conf_id
	 * @param term_id
	 * @param status
	 * @param termid
	 * @param mPreferences
	 */
	public static void onTermLeave(long conf_id, int term_id, String status,
			int termid, SharedPreferences mPreferences) {
		// The first entry with the leaving id is removed. The stored sharer, chair and current
		// speaker are cleared if they were that terminal, so later member lists no longer flag it.
		// When the term list is null, nothing happens, not even the preference reset.
		if (RemoteProjectApplication.termInfoList != null) {
			for (int i = 0; i < RemoteProjectApplication.termInfoList.size(); i++) {
				TermInfo info = (TermInfo) RemoteProjectApplication.termInfoList.get(i);
				if (info == null) {
					continue;
				}
				if (info.getTermid() == termid) {
					RemoteProjectApplication.termInfoList.remove(info);
					break;
				}
			}
			
			log.E("RemoteProjectApplication.termInfoList...onTermLeave."+RemoteProjectApplication.termInfoList.size());
			
			if(termid == MeetListenerUtil.getCurrentData("currentShare_TermId", mPreferences)){
				MeetListenerUtil.setCurrentData("currentShare_TermId", 0, mPreferences);
			}
			
			if(termid == MeetListenerUtil.getCurrentData("master_id", mPreferences)){
				MeetListenerUtil.setCurrentData("master_id", 0, mPreferences);
			}
			
			if(RemoteProjectApplication.currentSpeakingTerm != null){
				if(termid == RemoteProjectApplication.currentSpeakingTerm.getTermid()){
					RemoteProjectApplication.currentSpeakingTerm = null;
				}
			}
			
		}
	}
	
	/**
	 * 终端开闭音
	 * @param term_id
	 * @param is_mic false,说话;true,闭音
	 * @param mPreferences
	 */
	public static void onTermAudioRecUnOrMute(int term_id, boolean is_mic,
			 SharedPreferences mPreferences) {
		// is_mic true means muted. Every listed entry with that id takes the state. When the id is
		// this device's own, isMic and currentTermInfo follow, since that terminal is kept outside
		// the list. Muting the current speaker clears currentSpeakingTerm; unmuting does not bring
		// it back.
		if(RemoteProjectApplication.termInfoList != null){
			for (Object obj:RemoteProjectApplication.termInfoList) {
				TermInfo info = (TermInfo) obj;
				if(info == null){
					continue;
				}
				
				log.E("onTermAudioRecUnOrMute.......  getTermid: "+info.getTermid()+"....muteterid:"+term_id+"  : "+is_mic+ " : "+info.getTername()+
						" current_termid: "+MeetListenerUtil.getCurrentData("current_termid", mPreferences));
				if(info.getTermid() == term_id){
					info.setIsmuted(is_mic);
				}
			}
			
			//自已闭音状态
			if(term_id == MeetListenerUtil.getCurrentData("current_termid", mPreferences)){
				RemoteProjectApplication.isMic = is_mic;
				if(RemoteProjectApplication.currentTermInfo != null){
					RemoteProjectApplication.currentTermInfo.setIsmuted(is_mic);
				}
			}
			
			if(RemoteProjectApplication.currentSpeakingTerm != null){
				if(term_id == RemoteProjectApplication.currentSpeakingTerm.getTermid()){
					if(is_mic){
						RemoteProjectApplication.currentSpeakingTerm = null;
					}
				}
			}
			
		}
	}
	/**
	 * 显示终端网络断开信息
	 * @param context
	 */
	public static void onStackConnError(Activity context) {
		// The net_error string is shown for 3000, with meet_view_layout as the container.
		ToastCommom.makeText(context,
				(ViewGroup) context.findViewById(R.id.meet_view_layout),
				context.getResources().getString(R.string.net_error),
				3000, false).show();
	}
	
	/**
	 * 设置Boolean类型的运行时参数
	 * @param keys：参数名
	 * @param data：参数值
	 * @param mPreferences
	 */
	public static void setCurrentBooleanData(String keys, boolean data,
			SharedPreferences mPreferences) {
		// Each setter writes one key and calls commit, which writes synchronously, so several
		// setters in a row do separate writes, unlike initEndMeet's single batched edit.
		Editor et = mPreferences.edit();
		et.putBoolean(keys, data);
		et.commit();
	}
	/**
	 * 设置int类型的运行时参数
	 * @param keys：参数名
	 * @param data：参数值
	 * @param mPreferences
	 */
	public static void setCurrentData(String keys, int data,
			SharedPreferences mPreferences) {
		Editor et = mPreferences.edit();
		et.putInt(keys, data);
		et.commit();
	}
	/**
	 * 设置long类型的运行时参数
	 * @param keys：参数名
	 * @param data：参数值
	 * @param mPreferences
	 */
	public static void setCurrentDataLong(String keys, long data,
			SharedPreferences mPreferences) {
		Editor et = mPreferences.edit();
		et.putLong(keys, data);
		et.commit();
	}
	/**
	 * 设置String类型运行时参数
	 * @param keys：参数名
	 * @param data：参数值
	 * @param mPreferences
	 */
	public static void setCurrentDataString(String keys, String data,
			SharedPreferences mPreferences) {
		Editor et = mPreferences.edit();
		et.putString(keys, data);
		et.commit();
	}
}
