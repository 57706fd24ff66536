/*
 * Static helpers that route meeting audio between the loudspeaker, a wired headset and Bluetooth
 * SCO, update the speaker and microphone buttons, and create the proximity sensor and wake lock.
 * They hold no state of their own: every method reads and writes static fields of
 * RemoteProjectApplication, such as am, isHead, isBlueConnect, isOpenSpeaker and isMic. initAudio
 * sets am, and it must run first, because OpenTelephoneStream and the log line in openSpeakSensor
 * use am without a null check. The speaker methods change the platform routing and also tell
 * MeetingService the chosen mode, 1 for speaker and 0 for earpiece. A headset or a Bluetooth link
 * takes priority over the loudspeaker.
 */
package org.fenratia.remote.project.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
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
import org.fenratia.remote.project.util.QTTLog;
import org.fenratia.srpaas.sdk.MeetingControlService;
import org.fenratia.srpaas.sdk.MeetingService;

public class CopyMeetControlUtil {
	private static final QTTLog log = new QTTLog(
			CopyMeetControlUtil.class.getName());
	private static BluetoothHeadset mBluetoothHeadset;
	
	/**
	 * Turns loudspeaker output back on unless the speakerphone, Bluetooth or a wired headset is
	 * already active. In every case it records isOpenSpeaker as true, restarts SCO when Bluetooth
	 * is connected, and sets SDK speaker mode 1.
	 */
	public static void AudioManagerSetMode(MeetingService mms) {
		try {
			if (RemoteProjectApplication.am != null) {
				log.I("CopyMeetControlUtil----恢复媒体声音--"
						+ RemoteProjectApplication.am.isSpeakerphoneOn()+"  :"+RemoteProjectApplication.isHead+"  :"+RemoteProjectApplication.am.getStreamVolume(AudioManager.STREAM_MUSIC));
				// The empty branch leaves routing untouched when any of these outputs is already
				// in use.
				if (RemoteProjectApplication.am.isSpeakerphoneOn()
						|| RemoteProjectApplication.isBlueConnect
						|| RemoteProjectApplication.isHead) {
				} else {
					RemoteProjectApplication.am
							.setMode(AudioManager.MODE_IN_COMMUNICATION);
					RemoteProjectApplication.am.setSpeakerphoneOn(true);
				}
			}
			RemoteProjectApplication.isOpenSpeaker = true;
			if (RemoteProjectApplication.isBlueConnect) {
				setBoolth(true);
			}

			if (mms != null) {
				mms.setSpeakerMode(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Icon and text are set only when both the view and the value are non-null.
	 */
	public static void CloseSpeaker(ImageView imageView, TextView textView,
			Drawable icon, String data, Activity activity,
			MeetingService mms) {
		if (imageView != null) {
			if (icon != null) {
				imageView.setBackgroundDrawable(icon);
			}
		}

		if (textView != null) {
			if (data != null) {
				textView.setText(data);
			}
		}
		try {
			if (RemoteProjectApplication.am != null) {
				// The speakerphone is switched off only when there is no Bluetooth, no headset and
				// the speaker is on; the flag and SDK mode 0 are still updated in every other
				// case.
				if (RemoteProjectApplication.isBlueConnect) {
				} else {
					if (RemoteProjectApplication.isHead) {
					} else {
						log.I("CopyMeetControlUtil......关闭扬声器...getMode:" + RemoteProjectApplication.am.getMode() + "  isSpeakerphoneOn: "
								+ RemoteProjectApplication.am.isSpeakerphoneOn());
						if (RemoteProjectApplication.am.isSpeakerphoneOn()) {
							RemoteProjectApplication.am.setSpeakerphoneOn(false);
							OpenTelephoneStream(activity);
						}
					}
				}
			}

			RemoteProjectApplication.isOpenSpeaker = false;

			if (mms != null) {
				mms.setSpeakerMode(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * With a wired headset present, the flag becomes false and SDK mode 0 is set. With only
	 * Bluetooth, SCO is started and the method returns without changing isOpenSpeaker or the SDK
	 * mode. When am is null, the flag and SDK mode 1 are set without touching the hardware.
	 */
	public static void OpenSpeaker(ImageView imageView, TextView textView,
			Drawable icon, String data, MeetingService mms) {
		try {
			if (imageView != null) {
				if (icon != null) {
					imageView.setBackgroundDrawable(icon);
				}
			}

			if (textView != null) {
				if (data != null) {
					textView.setText(data);
				}
			}
			if (RemoteProjectApplication.am != null) {
				log.I("CopyMeetControlUtil......打开扬声器....是否是耳机:"+RemoteProjectApplication.isHead+" 是否外放："+RemoteProjectApplication.am.isSpeakerphoneOn()+"  是否蓝牙："+RemoteProjectApplication.isBlueConnect);
				if (RemoteProjectApplication.isBlueConnect || RemoteProjectApplication.isHead) {
					log.I("CopyMeetControlUtil......已经插上耳机了或开启蓝牙了....");
					if (RemoteProjectApplication.isHead) {
						RemoteProjectApplication.isOpenSpeaker = false;
						if (mms != null) {
							mms.setSpeakerMode(0);
						}
						return;
					} else if (RemoteProjectApplication.isBlueConnect) {
						setBoolth(true);
					}
					return;
				} else {
					RemoteProjectApplication.am
							.setMode(AudioManager.MODE_IN_COMMUNICATION);
					RemoteProjectApplication.am.setSpeakerphoneOn(true);
					log.I("CopyMeetControlUtil......扬声器已经打开了....");
				}
			}
			RemoteProjectApplication.isOpenSpeaker = true;

			if (mms != null) {
				mms.setSpeakerMode(1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setBoolFalse() {
		if (RemoteProjectApplication.am != null) {
			RemoteProjectApplication.am.setBluetoothScoOn(false);
			RemoteProjectApplication.am.stopBluetoothSco();
		}
	}

	/**
	 * Either direction does nothing unless isBlueConnect is set, so a caller that is clearing that
	 * flag must call this first.
	 */
	public static void setBoolth(boolean open) {
		if (open) {
			if (RemoteProjectApplication.isBlueConnect) {
				setBoolTrue();
			}
		} else {
			if (!open) {
				if (RemoteProjectApplication.isBlueConnect) {
					setBoolFalse();
				}
			}
		}
	}

	/**
	 * Marks SCO as the audio route and starts the SCO link to the headset.
	 */
	public static void setBoolTrue() {
		if (RemoteProjectApplication.am != null) {
			RemoteProjectApplication.am.setBluetoothScoOn(true);
			RemoteProjectApplication.am.startBluetoothSco();
		}
	}

	/**
	 * Reapplies the stored isOpenSpeaker choice to the speakerphone; it is used after Bluetooth
	 * drops, so sound returns to the output the user last picked.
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
	 * 打开电话声音通道
	 * 
	 * @param mActivity
	 */
	public static void OpenTelephoneStream(Activity mActivity) {
		// Volume keys then control the voice-call stream; a null activity skips only this step.
		if (mActivity != null) {
			log.E("关闭扬声器..CopyMeetControlUtil...STREAM_VOICE_CALL");
			mActivity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		}
		// API 11 and later use MODE_IN_COMMUNICATION, older devices MODE_IN_CALL; am must be
		// non-null here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			log.E("设置..CopyMeetControlUtil...MODE_IN_COMMUNICATION");
			RemoteProjectApplication.am.setMode(AudioManager.MODE_IN_COMMUNICATION);
		} else {
			log.E("设置..CopyMeetControlUtil...MODE_IN_CALL");
			RemoteProjectApplication.am.setMode(AudioManager.MODE_IN_CALL);
		}
	}

	@SuppressLint("InlinedApi")
	public static void closeSpeakSensor(Activity mActivity) {
		// Does the hardware part of CloseSpeaker (no Bluetooth, no headset, speaker on → earpiece)
		// but leaves isOpenSpeaker and the SDK mode unchanged.
		try {
			log.I("CopyMeetControlUtil---关闭传感器---isHead="
					+ RemoteProjectApplication.isHead);
			if (!RemoteProjectApplication.isBlueConnect) {
				if (!RemoteProjectApplication.isHead) {
					if (RemoteProjectApplication.am != null) {
						log.I("CopyMeetControlUtil---关闭传感器---isSpeakerphoneOn="
								+ RemoteProjectApplication.am
										.isSpeakerphoneOn());
						if (RemoteProjectApplication.am.isSpeakerphoneOn()) {
							RemoteProjectApplication.am
									.setSpeakerphoneOn(false);
							OpenTelephoneStream(mActivity);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化声音管理并注册传感器
	 */
	public static void initAudio(Activity mActivity) {
		// Must run before the other helpers. Volume keys start on the music stream, and the sensor
		// objects are created only when the audio service is available.
		RemoteProjectApplication.am = (AudioManager) mActivity
				.getSystemService(Context.AUDIO_SERVICE); // 声音管理类
		if (RemoteProjectApplication.am != null) {
			mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			registerSensorManager(mActivity);
		}
	}

	public static void initMicBtn(ImageView imageView, Drawable noMic,
			Drawable unMic) {
		// The mute state comes from the current terminal info when one exists; isMic true means
		// muted and selects the noMic drawable.
		if (RemoteProjectApplication.currentTermInfo != null) {
			RemoteProjectApplication.isMic = RemoteProjectApplication.currentTermInfo
					.isIsmuted();
		}
		log.I("CopyMeetControlUtil---初始換麦克风按钮---"
				+ RemoteProjectApplication.isMic);
		if (RemoteProjectApplication.isMic) {
			imageView.setBackgroundDrawable(noMic);
		} else {
			imageView.setBackgroundDrawable(unMic);
		}
	}

	public static void initMicBtn(MeetingControlService ms, ImageView micView,
			Drawable noMic, Drawable unMic, int myTid) {
		log.E("CopyMeetControlUtil............mic:"
				+ RemoteProjectApplication.isMic);
		// Only the unmuted state is sent to the SDK here, and only once it is initialised; the
		// resulting isMic is then stored back into the terminal info.
		if (RemoteProjectApplication.isMic) {
			micView.setBackgroundDrawable(noMic);
		} else {
			micView.setBackgroundDrawable(unMic);
			if (ProjectorUtil.isInitSdk())
				ms.unMuteAudio(myTid);
		}
		if (RemoteProjectApplication.currentTermInfo != null) {
			RemoteProjectApplication.currentTermInfo
					.setIsmuted(RemoteProjectApplication.isMic);
		}
		
	}

	public static void initMusicPlayer() {
		// Requests transient music focus at most once while mAudioFocused is set, and skips the
		// request while Bluetooth is connected. A denied request leaves the flag false, so the
		// next call tries again. The listener is null, so later focus changes are not reported.
		if (!RemoteProjectApplication.mAudioFocused) {
			if (RemoteProjectApplication.am != null) {
				if (!RemoteProjectApplication.isBlueConnect) {
					if (RemoteProjectApplication.am.requestAudioFocus(null,
							AudioManager.STREAM_MUSIC,
							AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
						RemoteProjectApplication.mAudioFocused = true;
					}
				}
			}
		}
	}

	public static void initSpeakerBtn(ImageView imageView, TextView textView,
			Drawable speakerOpen, Drawable speakerClose, String openText, String closeText) {
		// Both views must be non-null; only the drawables and texts are picked from isOpenSpeaker,
		// and the audio route itself is not changed.
		log.E("CopyMeetControlUtil............initSpeakerBtn--"
				+ RemoteProjectApplication.isOpenSpeaker);
		if (RemoteProjectApplication.isOpenSpeaker) {
			imageView.setBackgroundDrawable(speakerOpen);
			textView.setText(openText);
		} else {
			imageView.setBackgroundDrawable(speakerClose);
			textView.setText(closeText);
		}
		if (RemoteProjectApplication.isBlueConnect) {
			setBoolth(true);
		}
	}

	public static boolean isWiredHeadsetOn() {
		if (RemoteProjectApplication.am != null) {
			return RemoteProjectApplication.am.isWiredHeadsetOn();
		}
		return false;
	}

	/**
	 * 麦克风按钮处理
	 * 
	 * @param ms
	 * @param micView
	 * @param noMic
	 * @param unMic
	 * @param myTid
	 */
	public static void micBtn(MeetingControlService ms, ImageView micView,
			Drawable noMic, Drawable unMic, int myTid, boolean isMute) {
		// isMute is the state before the tap: false mutes, true unmutes. The drawable always
		// changes, but isMic and the SDK call change only when the SDK is initialised.
		if (!isMute) {
			micView.setBackgroundDrawable(noMic);
			log.I("CopyMeetControlUtil----静..音");
			if (ProjectorUtil.isInitSdk()) {
				ms.muteAudio(myTid);
				RemoteProjectApplication.isMic = true;
			}
		} else {
			micView.setBackgroundDrawable(unMic);
			log.I("CopyMeetControlUtil----取消静止..音");
			if (ProjectorUtil.isInitSdk()) {
				ms.unMuteAudio(myTid);
				RemoteProjectApplication.isMic = false;
			}
		}
		if (RemoteProjectApplication.currentTermInfo != null) {
			RemoteProjectApplication.currentTermInfo
					.setIsmuted(RemoteProjectApplication.isMic);
		}
	}

	public static void openSpeakSensor(Activity m) {
		try {
			log.I("CopyMeetControlUtil---打開传感器---isHead="
					+ RemoteProjectApplication.isHead+"   isSpeakering:"+ RemoteProjectApplication.am.isSpeakerphoneOn());
			// Forces communication mode and turns the speakerphone on when no Bluetooth or headset
			// is present, without updating isOpenSpeaker or the SDK mode.
			if (!RemoteProjectApplication.isBlueConnect) {
				if (!RemoteProjectApplication.isHead) {
					if (RemoteProjectApplication.am != null) {
						log.I("CopyMeetControlUtil---打開传感器---mode="
								+ RemoteProjectApplication.am.getMode());
						RemoteProjectApplication.am
								.setMode(AudioManager.MODE_IN_COMMUNICATION);
						if (!RemoteProjectApplication.am.isSpeakerphoneOn()) {
							RemoteProjectApplication.am.setSpeakerphoneOn(true);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On disconnect, SCO is stopped while isBlueConnect is still true, because setBoolth checks
	 * that flag; the flag is then cleared and the saved speaker choice is reapplied. On connect,
	 * the flag is set only if the adapter is enabled, so a disabled adapter leaves SCO off. The
	 * two transitional states are only logged.
	 */
	@SuppressLint("NewApi")
	public static void printBTState(int profileState, BluetoothAdapter mBluetoothAdapter, Context m) {
		switch (profileState) {
		case BluetoothAdapter.STATE_DISCONNECTED:
			log.E("CopyMeetControlUtil..已段开");
			setBoolth(false);
			RemoteProjectApplication.isBlueConnect = false;

			setCloseOrOPenSpeak();
			break;
		case BluetoothAdapter.STATE_DISCONNECTING:
			log.E("CopyMeetControlUtil..段开中");
			break;
		case BluetoothAdapter.STATE_CONNECTED:
			log.E("CopyMeetControlUtil..已链接");
			boolean isEnabled = mBluetoothAdapter.isEnabled();
			log.E("CopyMeetControlUtil..蓝牙是否可用。。。" + isEnabled);
			if (isEnabled) {
				RemoteProjectApplication.isBlueConnect = true;
			}
			setBoolth(true);
			break;
		case BluetoothAdapter.STATE_CONNECTING:
			log.E("CopyMeetControlUtil..链接中");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 打开传感器
	 */
	private static void registerSensorManager(Activity activity) {
		// The objects are built again whenever either sensor reference is null; the proximity
		// screen-off wake lock is created here but not acquired.
		if ((RemoteProjectApplication.mSensor == null) || (RemoteProjectApplication.mSensorManager == null)) {
			RemoteProjectApplication.mSensorManager = ((SensorManager) activity
					.getSystemService(Context.SENSOR_SERVICE));
			RemoteProjectApplication.mSensor = RemoteProjectApplication.mSensorManager
					.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			RemoteProjectApplication.localPowerManager = ((PowerManager) activity
					.getSystemService(Context.POWER_SERVICE));
			RemoteProjectApplication.localWakeLock = RemoteProjectApplication.localPowerManager
					.newWakeLock(
							PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
							"MyPower");
		}
	}

	/**
	 * 释放传感器
	 */
	public static void unRegisterSensorManager() {
		// Only drops the references, so the next initAudio creates fresh objects.
		RemoteProjectApplication.mSensorManager = null;
		RemoteProjectApplication.mSensor = null;
		RemoteProjectApplication.localPowerManager = null;
		RemoteProjectApplication.localWakeLock = null;
	}
}
