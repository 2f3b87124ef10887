/*
 * Declares the Java side of a native bridge as static native methods, plus one static Java method
 * that the native layer calls back. Many of the native calls take a long handle, named pCtrl or
 * similar, while the face-database, alarm-policy and picture calls take a uri string instead.
 * Three calls return a long for their own group: deviceCtrlOpen, fileDownloadCreate and
 * deviceCgiCtrlCreat, and each group has matching calls that take a long back.
 * getFaceCaptureDataCallback wraps a handle and its result list in a QvResult and delivers it on
 * the Android main thread to the listener held by DeviceCgiService.
 */
package com.taltalia.qvplayer.jni;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvnet.device.DeviceCgiService;
import com.taltalia.qvnet.device.entity.AlarmOutInfo;
import com.taltalia.qvnet.device.entity.FaceCaptureInfo;
import com.taltalia.qvnet.device.entity.FaceCaptureSample;
import com.taltalia.qvnet.device.entity.FaceInfoQueryParam;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class QvJniFunc {
	// 由native层回调，切到主线程后分发人脸抓拍搜索结果
	public static void getFaceCaptureDataCallback(final int handle, final List<FaceCaptureInfo> list){
		// When no listener is registered at call time, no Observable is built and the list is
		// discarded.
		if ((DeviceCgiService.getSearchFaceCaptureListener())!=null){
				// The emission runs on the thread that calls subscribe, which is the native
				// caller's thread here, and observeOn queues only onNext on the main thread. The
				// listener therefore runs later on the main thread, not inside the native call.
				Observable.create(new ObservableOnSubscribe<QvResult<List<FaceCaptureInfo>>>() {
						@Override
						public void subscribe(ObservableEmitter<QvResult<List<FaceCaptureInfo>>> e) throws Exception {
								// The raw QvResult carries the native handle next to the list, so
								// the listener gets both values in one object.
								QvResult result = new QvResult(handle, list);
								e.onNext(result);
								e.onComplete();
						}
				}).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<QvResult<List<FaceCaptureInfo>>>() {
							// The Disposable is not kept, so a delivery can't be cancelled once
							// queued, and onError and onComplete below take no action.
							@Override
							public void onSubscribe(Disposable d) {

							}

							// Runs on the Android main thread. The listener is read again here, so
							// one replaced since the check above receives the result, and the result
							// is dropped if the listener has been cleared since then.
							@Override
							public void onNext(QvResult<List<FaceCaptureInfo>> result) {
									DeviceCgiService.SearchFaceCaptureListener listener = DeviceCgiService.getSearchFaceCaptureListener();
									if (listener != null) {
											listener.onSearchResult(result);
									}
							}

							@Override
							public void onError(Throwable e) {

							}

							@Override
							public void onComplete() {

							}
					});
		}
	}

	/**
	 * Returns a native handle as a long, and deviceCtrlClose takes a long handle back.
	 */
	public static native long deviceCtrlOpen(String value);
	
	public static native int deviceCtrlClose(long value);

	// 设置流
	public static native int switchStream(long pCtrl, int value);
	
	// 截图保存
	public static native int snapShot(long pCtrl, String value);

	//开始录制视频
	public static native int startRecordVideo(long pCtrl, String recFileSavePath, String recFileName);

	//结束录制视频
	public static native int stopRecordVideo(long pCtrl);

	//停止播放
	public static native int stopPlay(long pCtrl);

	//云台控制
	public static native int devicePtzControl(long pHandle, int channel, int cmd, int speed);

	//设置解码策略
	public static native int setPreviewStrategy(long pCtrl, int value);
	
	//设备云台自定义控制接口
	public static native int ptzControl(long pCtrl, int cmd, byte[] inVal, int inLen);
	
	/**
	 * fileDownloadCreate receives the QvSearchMedia with its uri and path and returns a long, and
	 * the three calls below each take a long pCtrl.
	 */
	public static native long fileDownloadCreate(String uri, String path, QvSearchMedia qvSearchMedia);
	public static native int fileDownloadStart(long pCtrl);
	public static native int fileDownloadGetProgress(long pCtrl);
	public static native int fileDownloadStop(long pCtrl);

	//设备CGI控制句柄接口
	public static native long deviceCgiCtrlCreat(final String uri);
	/**
	 * deviceCgiCtrlDelete takes a long handle, the same type that deviceCgiCtrlCreat returns.
	 */
	public static native int deviceCgiCtrlDelete(long pCtrl);
	public static native int queryChannelNumByCgi(long pCtrl);

	//暂停播放录像
	public static native int pausePlayRecord(long pCtrl);
	
	//恢复播放录像
	public static native int resumePlayRecord(long pCtrl);
	
	//设置录像播放速度
	public static native int setPlaybackSpeed(long pCtrl, int option, int ival);

	//录像时间搜索播放
	public static native int seekTimePlay(long pCtrl, QvDateTime qvDateTime);
	
	//查询报警策略是否使能
	public static native int queryAlarmEventEnableByCGI(final String uri, 
														final int chNo, 
														final byte[] in, 
														final byte[] out);
	
	//设置报警策略是否使能
	public static native int setAlarmEventEnableByCGI(final String uri, 
													  final int chNo, 
													  final byte[] data);
	
	//查询设备报警策略能力信息
	public static native int queryAlarmEventAbilityByCGI(final String uri, 
														 final int chNo, 
														 final byte[] result);

	//报警输出
	public static native int setAlarmOutConfigByCgi(final long pCtrl, final AlarmOutInfo alarmOut);
	/**
	 * The caller supplies the list together with the handle, and the call returns an int.
	 */
	public static native int queryAlarmOutConfigByCgi(final long pCtrl, final List<AlarmOutInfo> list);

	//遍历设备的全部通道
	public static native int queryAllChannelTypeByCgi(final long pCtrl, final List<QvDevice.Channel> list);

	//设备CGI控制句柄接口(透传方式)
	public static native int transparent(long pCtrl, int cmd, final byte[] inVal, int inLen);
	/**
	 * transparentEx has the same parameters as transparent: a command code, an input byte array
	 * and its length.
	 */
	public static native int transparentEx(long pCtrl, int cmd, final byte[] inVal, int inLen);
	//补光灯控制

	public static native int deviceSetSmartLightCfg(long pCtrl, final int chNo, final int state);
	public static native int deviceQuerySmartLightCfg(long pCtrl, final int chNo);
	
	//设备重启
	public static native int deviceCGICtrlReboot(long pCtrl);

	//设备指示灯控制
	public static native int deviceCGICtrlSetLEDState(long pCtrl, final boolean state);
	
	//常用
	public static native byte[] queryFaceCapturePicture(String uri, FaceCaptureInfo captureInfo);
	/**
	 * The two picture queries return raw bytes instead of an int.
	 */
	public static native byte[] queryFaceDatabasePicture(String uri, int DbId);
	public static native int addFaceDatabase(String uri, QvFaceDatabase db );
	public static native int modifyFaceDatabase(String uri, QvFaceDatabase db);
	public static native int deleteFaceDatabase(String uri, int DbId);
	public static native int queryFaceDatabaseList(String uri, List<QvFaceDatabase> list);
	public static native int addFaceInfo(String uri, int modelId, byte[]faceInfo,QvFaceInfo db);
	public static native int modifyFaceInfo(String uri, int index, QvFaceInfo db);
	public static native int deleteFaceInfo(String uri, int index);
	public static native int queryFaceInfoList(String uri, int modledId,FaceInfoQueryParam qry, List<QvFaceInfo> list);
	/**
	 * Unlike the other face calls, this one returns void, so the call itself gives back no result.
	 */
	public static native void searchFaceCaptureBySample(String uri, FaceCaptureSample sample);
	public static native int addPresetByCgi(long pCtrl, int channel, int modeID);
	public static native int deletePresetByCgi(long pCtrl,  int channel, int modeID);

	public static native int getPlayerState(long pCtrl);
	public static native long getPlayerStreamBitRate(long pCtrl);
	/**
	 * Takes two long handles, a channel and two ints, and returns its result as a String.
	 */
	public static native String getRecordSearch(long hDevice,long qvSearchParams,int ch,int recype,int NB);
	public static native QvDateTime getPlaybackTime(long pcrl);//获取当前播放时间
	public static native String getEncryptPassword(String user,String psd,String sKey);//获取加密后的密码
}
