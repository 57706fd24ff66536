/*
 * Static helpers that keep Android audio routing among speakerphone, wired headset and Bluetooth
 * SCO in step with flags held statically in RemoteProjectApplication. initAudio must run first to
 * store the AudioManager in am, since the routing helpers leave the device alone while am is null.
 * The isBlueConnect and isHead flags block speakerphone changes, and printBTState updates
 * isBlueConnect from adapter state values. isOpenSpeaker and isMic record the user's choice for
 * the button helpers and are mirrored to the SDK through MeetingService and MeetingControlService.
 */
package org.fenratia.remote.project.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.fenratia.remote.project.util.ProjectorUtil;
import org.fenratia.srpaas.sdk.MeetingControlService;
import org.fenratia.srpaas.sdk.MeetingService;
import org.fenratia.srpaas.util.UtilLog;

/**
 * 该工具类是用来控制音频设备的【耳机，蓝牙，外放】
 */
public class MeetControlUtil {

	private static final UtilLog log = new UtilLog(MeetControlUtil.class.getName());

	public void defaultAudio() {

	}

	/**
	 * Turns SCO routing off and stops the SCO link; does nothing before initAudio has set am.
	 */
	public static void setBoolFalse() {
		if (RemoteProjectApplication.am != null) {
			RemoteProjectApplication.am.setBluetoothScoOn(false);
			RemoteProjectApplication.am.stopBluetoothSco();
		}
	}

	/**
	 * Turns SCO routing on and starts the SCO link; does nothing before initAudio has set am.
	 */
	public static void setBoolTrue() {
		if (RemoteProjectApplication.am != null) {
			RemoteProjectApplication.am.setBluetoothScoOn(true);
			RemoteProjectApplication.am.startBluetoothSco();
		}
	}

	/**
	 * Acts only while isBlueConnect is set: true starts SCO and false stops it. With no Bluetooth
	 * headset flagged, both calls do nothing.
	 */
	public static void setBoolth(boolean bluestatuse) {
		if (bluestatuse) {
			if (RemoteProjectApplication.isBlueConnect) {
				setBoolTrue();
			}
		} else if (!bluestatuse) {
			if (RemoteProjectApplication.isBlueConnect) {
				setBoolFalse();
			}
		}
	}

	/**
	 * Brings the speakerphone in line with the isOpenSpeaker flag. It is used after Bluetooth
	 * turns off, so audio returns to the route chosen last.
	 */
	private static void setCloseOrOPenSpeak() {
		if (RemoteProjectApplication.am != null) {
			if (RemoteProjectApplication.isOpenSpeaker) {
				RemoteProjectApplication.am.setSpeakerphoneOn(true);
			} else {
				RemoteProjectApplication.am.setSpeakerphoneOn(false);
			}
		}
	}

	/**
	 * Sets the button image and label from isOpenSpeaker without touching the speakerphone. It
	 * then restarts SCO when Bluetooth is connected, so audio stays on the headset.
	 */
	public static void initSpeakerBtn(ImageView mBtnSpeaker, TextView speaker_txt, Drawable spearOpen, Drawable spearClose, String open, String close) {
		log.E("initSpeakerBtn............isOpenSpeaker:" + RemoteProjectApplication.isOpenSpeaker + "  : " + RemoteProjectApplication.isBlueConnect+" isHead: "+ RemoteProjectApplication.isHead);
		if (RemoteProjectApplication.isOpenSpeaker) {
			mBtnSpeaker.setBackgroundDrawable(spearOpen);
			speaker_txt.setText(open);
		} else {
			mBtnSpeaker.setBackgroundDrawable(spearClose);
			speaker_txt.setText(close);
		}
		if (RemoteProjectApplication.isBlueConnect) {
			setBoolth(true);
		}
	}

	/**
	 * Copies the muted state from currentTermInfo when present, so isMic mirrors the terminal; a
	 * true isMic draws micOpen.
	 */
	public static void initMicBtn(ImageView mBtnMic, Drawable micOpen, Drawable micClose) {
		if (RemoteProjectApplication.currentTermInfo != null) {
			RemoteProjectApplication.isMic = RemoteProjectApplication.currentTermInfo.isIsmuted();
		}
		if (RemoteProjectApplication.isMic) {
			mBtnMic.setBackgroundDrawable(micOpen);
		} else {
			mBtnMic.setBackgroundDrawable(micClose);
		}
	}

	@SuppressLint("NewApi")
	public static void printBTState(int state, BluetoothAdapter blueAdapter, Context context) {

		switch (state) {
		case BluetoothAdapter.STATE_OFF: // 10
			log.E("MeetChatActivity....蓝牙状态:已关闭");
			// SCO is stopped before isBlueConnect is cleared, because setBoolth does nothing once
			// the flag is false. The speakerphone is then reset from isOpenSpeaker.
			setBoolth(false);
			RemoteProjectApplication.isBlueConnect = false;
			setCloseOrOPenSpeak();
			break;
		case BluetoothAdapter.STATE_ON: // 12
			// Ends true only when the adapter is enabled and the headset profile reports
			// STATE_CONNECTED. A null adapter, a disabled adapter or an unconnected headset leave
			// it false.
			boolean currentstatuse = false;
			log.E("MeetChatActivity蓝牙状态:已打开...........");
			if (blueAdapter != null) {
				int profileConnectionState = 0;
				boolean isBluetoothEnable = blueAdapter.isEnabled();
				if (isBluetoothEnable) {
					profileConnectionState = blueAdapter.getProfileConnectionState(android.bluetooth.BluetoothProfile.HEADSET);
					if (profileConnectionState != BluetoothProfile.STATE_CONNECTED) {
						log.E("MeetChatActivity蓝牙正在打开未匹配..........");
					} else {
						log.E("MeetChatActivity蓝牙已经打开了...........");
						currentstatuse = true;
					}
				} else {
					currentstatuse = isBluetoothEnable;
				}
			}
			// The flag is only raised here, never cleared, so a STATE_ON without a connected
			// headset keeps its earlier value. setBoolth(true) then starts SCO only if the flag is
			// set.
			if (currentstatuse) {
				RemoteProjectApplication.isBlueConnect = true;
			}
			setBoolth(true);
			break;
		case BluetoothAdapter.STATE_TURNING_OFF: // 13
			log.E("MeetChatActivity....蓝牙状态:正在关闭");
			break;
		case BluetoothAdapter.STATE_TURNING_ON: // 11
			log.E("MeetChatActivity....蓝牙状态:正在打开");
			break;
		default:
			break;
		}
	}

	/**
	 * Null UI arguments are skipped. The speakerphone is turned off only when no Bluetooth headset
	 * is flagged, and isOpenSpeaker becomes false even when am is null.
	 */
	public static void changeToHeadset(ImageView mBtnSpeaker, TextView speaker_txt, Drawable spearClose, String open, Activity activity) {
		if (mBtnSpeaker != null && spearClose != null) {
			mBtnSpeaker.setBackgroundDrawable(spearClose);
		}
		if (speaker_txt != null && open != null) {
			speaker_txt.setText(open);
		}
		try {
			if (RemoteProjectApplication.am != null) {
				log.I("MeetChatAvtivity......耳机模式...getMode:" + RemoteProjectApplication.am.getMode() + "  isSpeakerphoneOn: " + RemoteProjectApplication.am.isSpeakerphoneOn());
				if (!RemoteProjectApplication.isBlueConnect) {
					if (RemoteProjectApplication.am.isSpeakerphoneOn()) {
						RemoteProjectApplication.am.setSpeakerphoneOn(false);
					}
				}
			}
			RemoteProjectApplication.isOpenSpeaker = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the speakerphone on only when it is off and neither Bluetooth nor a wired headset is
	 * flagged. isOpenSpeaker is set true in every case, SCO is restarted for Bluetooth, and the
	 * SDK is told speaker mode 1.
	 */
	public static void OpenSpeaker(ImageView mBtnSpeaker, TextView speaker_txt, Drawable spearOpen, String open, MeetingService meetingService) {
		try {
			if (mBtnSpeaker != null && spearOpen != null) {
				mBtnSpeaker.setBackgroundDrawable(spearOpen);
			}
			if (speaker_txt != null && open != null) {
				speaker_txt.setText(open);
			}
			log.I("MeetChatAvtivity......打开扬声器..isBlueConnect:.." + RemoteProjectApplication.isBlueConnect + "  : " + RemoteProjectApplication.isHead);
			if (RemoteProjectApplication.am != null) {
				log.I("MeetChatAvtivity......打开扬声器...." + RemoteProjectApplication.am.getMode() + "  isSpeakerphoneOn: " + RemoteProjectApplication.am.isSpeakerphoneOn());
				if (!RemoteProjectApplication.am.isSpeakerphoneOn()) {
					if (!RemoteProjectApplication.isBlueConnect && !RemoteProjectApplication.isHead) {
						RemoteProjectApplication.am.setSpeakerphoneOn(true);
						log.I("MeetChatAvtivity......扬声器已经打开了....");
					} else {
						log.I("MeetChatAvtivity......已经插上耳机了....");
					}
				}
			}
			RemoteProjectApplication.isOpenSpeaker = true;
			if (RemoteProjectApplication.isBlueConnect) {
				setBoolth(true);
			}
			if (meetingService != null) {
				meetingService.setSpeakerMode(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * ismic is the state before the tap, and the call toggles it. With false, micOpen is shown,
	 * the terminal is muted and isMic becomes true; with true, the reverse happens. The image
	 * changes even when the SDK is not initialised, but isMic then keeps its old value, and that
	 * old value is written to currentTermInfo.
	 */
	public static void micBtn(MeetingControlService controlService, ImageView mBtnMic, Drawable micOpen, Drawable micClose, int termId, boolean ismic) {
		if (!ismic) {
			mBtnMic.setBackgroundDrawable(micOpen);
			log.I("静..音");
			if (ProjectorUtil.isInitSdk()) {
				controlService.muteAudio(termId);
				RemoteProjectApplication.isMic = true;
			}
		} else {
			mBtnMic.setBackgroundDrawable(micClose);
			log.I("取消静止..音");
			if (ProjectorUtil.isInitSdk()) {
				controlService.unMuteAudio(termId);
				RemoteProjectApplication.isMic = false;
			}
		}
		if (RemoteProjectApplication.currentTermInfo != null) {
			RemoteProjectApplication.currentTermInfo.setIsmuted(RemoteProjectApplication.isMic);
		}
	}

	/**
	 * Re-applies isMic to the button. A false value also unmutes the terminal through the SDK,
	 * while a true value sends nothing.
	 */
	public static void initMicBtn(MeetingControlService controlService, ImageView mBtnMic, Drawable micOpen, Drawable micClose, int termId) {
		log.E("initMicBtn............mic:" + RemoteProjectApplication.isMic);
		if (RemoteProjectApplication.isMic) {
			mBtnMic.setBackgroundDrawable(micOpen);
		} else {
			mBtnMic.setBackgroundDrawable(micClose);
			if (ProjectorUtil.isInitSdk()) {
				controlService.unMuteAudio(termId);
			}
		}
		if (RemoteProjectApplication.currentTermInfo != null) {
			RemoteProjectApplication.currentTermInfo.setIsmuted(RemoteProjectApplication.isMic);
		}
	}

	/**
	 * Routing changes only when no headset of either kind is flagged and the speakerphone is on.
	 * The flag and SDK speaker mode 0 are set in every case.
	 */
	public static void CloseSpeaker(ImageView mBtnSpeaker, TextView speaker_txt, Drawable spearClose, String close, Activity activity, MeetingService meetingService) {
		if (mBtnSpeaker != null && spearClose != null) {
			mBtnSpeaker.setBackgroundDrawable(spearClose);
		}
		if (speaker_txt != null && close != null) {
			speaker_txt.setText(close);
		}
		try {
			if (RemoteProjectApplication.am != null) {
				if (!RemoteProjectApplication.isBlueConnect && !RemoteProjectApplication.isHead) {
					log.I("MeetChatAvtivity......关闭扬声器...getMode:" + RemoteProjectApplication.am.getMode() + "  isSpeakerphoneOn: " + RemoteProjectApplication.am.isSpeakerphoneOn());
					if (RemoteProjectApplication.am.isSpeakerphoneOn()) {
						RemoteProjectApplication.am.setSpeakerphoneOn(false);
						// MODE_IN_COMMUNICATION exists only from API 11, so older devices fall
						// back to MODE_IN_CALL.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							RemoteProjectApplication.am.setMode(AudioManager.MODE_IN_COMMUNICATION);
						} else {
							RemoteProjectApplication.am.setMode(AudioManager.MODE_IN_CALL);
						}
					}
				}
			}
			RemoteProjectApplication.isOpenSpeaker = false;
			if (meetingService != null) {
				meetingService.setSpeakerMode(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void resetMicOrSpearBtn() {
	}

	/**
	 * Acts only when the speakerphone is on and no headset is flagged: it switches to in-call mode
	 * and turns the speakerphone off. isOpenSpeaker is left unchanged.
	 */
	public static void closeSpeakSensor(Activity activity) {
		try {
			if (!RemoteProjectApplication.isBlueConnect && !RemoteProjectApplication.isHead && RemoteProjectApplication.am != null && RemoteProjectApplication.am.isSpeakerphoneOn()) {
				RemoteProjectApplication.am.setMode(AudioManager.MODE_IN_CALL);
				if (activity != null) {
					activity.setVolumeControlStream(AudioManager.MODE_NORMAL);
				}
				RemoteProjectApplication.am.setSpeakerphoneOn(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets in-call mode whenever no headset is flagged. The speakerphone is enabled and voice-call
	 * volume raised to its maximum only if the speaker was off, and isOpenSpeaker is left
	 * unchanged.
	 */
	public static void openSpeakSensor(Activity activity) {
		try {
			if (!RemoteProjectApplication.isBlueConnect && !RemoteProjectApplication.isHead && RemoteProjectApplication.am != null) {
				RemoteProjectApplication.am.setMode(AudioManager.MODE_IN_CALL);
				if (!RemoteProjectApplication.am.isSpeakerphoneOn()) {
					RemoteProjectApplication.am.setSpeakerphoneOn(true);
					RemoteProjectApplication.am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, RemoteProjectApplication.am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), AudioManager.MODE_NORMAL);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false while am is still null.
	 */
	public static boolean isWiredHeadsetOn() {
		boolean result = false;
		if (RemoteProjectApplication.am != null) {
			result = RemoteProjectApplication.am.isWiredHeadsetOn();
		}
		return result;
	}

	/**
	 * Builds the sensor manager, proximity sensor, power manager and wake lock only when the
	 * sensor or the manager is missing, so repeated calls reuse the existing objects.
	 */
	public static void registerSensorManager(Activity activity) {
		if (RemoteProjectApplication.mSensor == null || RemoteProjectApplication.mSensorManager == null) {
			RemoteProjectApplication.mSensorManager = (SensorManager) activity.getSystemService(RemoteProjectApplication.SENSOR_SERVICE);
			RemoteProjectApplication.mSensor = RemoteProjectApplication.mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			RemoteProjectApplication.localPowerManager = (PowerManager) activity.getSystemService(RemoteProjectApplication.POWER_SERVICE);
			RemoteProjectApplication.localWakeLock = RemoteProjectApplication.localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
		}
	}

	/**
	 * Only drops the four references, so the next registerSensorManager call builds them all
	 * again.
	 */
	public static void unRegisterSensorManager() {
		RemoteProjectApplication.mSensorManager = null;
		RemoteProjectApplication.mSensor = null;
		RemoteProjectApplication.localPowerManager = null;
		RemoteProjectApplication.localWakeLock = null;
	}

	/**
	 * Restores normal mode with the speakerphone on when it is off and no headset is flagged. It
	 * then sets isOpenSpeaker, restarts SCO for Bluetooth and sets SDK speaker mode 1, like
	 * OpenSpeaker without the button updates.
	 */
	public static void AudioManagerSetMode(MeetingService meetingService) {
		try {
			if (RemoteProjectApplication.am != null) {
				// 设置音频的声音为sdk默认设置模式
				log.I("MeetChatAvtivity----恢复媒体声音--   :" + RemoteProjectApplication.am.isSpeakerphoneOn());
				if (RemoteProjectApplication.am != null && !RemoteProjectApplication.am.isSpeakerphoneOn()) {
					if (!RemoteProjectApplication.isBlueConnect && !RemoteProjectApplication.isHead) {
						RemoteProjectApplication.am.setMode(AudioManager.MODE_NORMAL);
						RemoteProjectApplication.am.setSpeakerphoneOn(true);
					}
				}
			}
			RemoteProjectApplication.isOpenSpeaker = true;
			// 变为蓝牙
			if (RemoteProjectApplication.isBlueConnect) {
				setBoolth(true);
			}
			if (meetingService != null) {
				// 设置手机扬声器打开
				meetingService.setSpeakerMode(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run before the routing helpers, which skip audio changes while am is null. It also puts
	 * the device into normal mode and sets up the proximity sensor and wake lock objects.
	 */
	public static void initAudio(Activity activity) {
		RemoteProjectApplication.am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// 设置音频的声音为sdk默认设置模式
		if (RemoteProjectApplication.am != null) {
			RemoteProjectApplication.am.setMode(AudioManager.MODE_NORMAL);
			registerSensorManager(activity);
		}
	}

}
