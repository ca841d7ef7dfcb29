/*
 * Android Service that counts steps from a Sony accessory's accelerometer and broadcasts the
 * running total. Commands arrive as intents in onStartCommand. START, which needs an
 * "aha_package_name" extra, zeroes the count and registers a SensorStepDetector on that host's
 * accelerometer. RESET zeroes the count, COUNT rebroadcasts it, and STOP zeroes it, lets go of the
 * sensor and stops the service. Each step reported by the detector raises a static counter and
 * sends ACTION_PEDOMETER_COUNT with EXTRA_STEP_COUNT; code in the same process can also read the
 * total through getStepCount.
 */
package com.qualario.sw.pet.watch.sony.sensor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfoHelper;
import com.sonyericsson.extras.liveware.extension.util.sensor.AccessorySensor;
import com.sonyericsson.extras.liveware.extension.util.sensor.AccessorySensorException;
import com.sonyericsson.extras.liveware.extension.util.sensor.AccessorySensorManager;
import com.threeword.lib.util.LogLib;

/**
 * 만보기 로직
 */
public class SensorPedometer extends Service{
	
	private static final String TAG = SensorPedometer.class.getSimpleName();
	
	public static final String ACTION_PEDOMETER_START = "com.qualario.sw.pet.action.PEDOMETER_START";
	public static final String ACTION_PEDOMETER_RESET = "com.qualario.sw.pet.action.PEDOMETER_RESET";
	public static final String ACTION_PEDOMETER_COUNT = "com.qualario.sw.pet.action.PEDOMETER_COUNT";
	public static final String ACTION_PEDOMETER_STOP = "com.qualario.sw.pet.action.PEDOMETER_STOP";
	
	public static final String EXTRA_STEP_COUNT = "EXTRA_STEP_COUNT";
	public static final String PEDOMETER_PERMISSION = "com.qualario.sw.pet.PEDOMETER_PERMISSION";
	
	private AccessorySensor mSensor;
	private SensorStepDetector mStepDetector;
	/**
	 * Static so getStepCount can read it without an instance; the value outlives a destroyed
	 * service as long as the process lives.
	 */
	private static int mStepCount;
	
	/** 낮을 수록 만보갯수가 증가한다.*/
	private static final float SENSITIVITY = 50f;
	
	
	/**
	 * Binding is refused, so clients drive the service only through startService intents.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
        LogLib.d(TAG, "onCreate >>> ");
		super.onCreate();
	}
	
	/**
	 * The system may end the service without a STOP: the sensor is let go all the same.
	 */
	@Override
	public void onDestroy() {
		unregisterSensor();
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// After a START_STICKY restart the intent is null, so nothing is registered and no steps
		// are counted until a new START arrives.
		if(intent != null) {
			String action = intent.getAction();
			if(ACTION_PEDOMETER_START.equals(action)){
				LogLib.d(TAG, "onStartCommand >>> ACTION_PEDOMETER_START");
				String hostAppPackageName = intent.getStringExtra("aha_package_name");
				if(!TextUtils.isEmpty(hostAppPackageName)){
					// Clearing first broadcasts a 0, so listeners drop any total from an earlier
					// run before new steps arrive.
					reset();			// 최종 저장된 스탭을 클리어한다.
					start(hostAppPackageName);
				}else{
					LogLib.d(TAG, "onStartCommand >>> Host app package name is null");
				}
				
			}
			else if(ACTION_PEDOMETER_RESET.equals(action)){
				LogLib.d(TAG, "onStartCommand >>> ACTION_PEDOMETER_RESET");
				reset();
				
			}
			else if(ACTION_PEDOMETER_COUNT.equals(action)){
				LogLib.d(TAG, "onStartCommand >>> ACTION_PEDOMETER_COUNT");
				sendBroadcast();
				
			}
			else if(ACTION_PEDOMETER_STOP.equals(action)){
				LogLib.d(TAG, "onStartCommand >>> ACTION_PEDOMETER_STOP");
				reset();
				stop();
				stopSelf();
				
			}
		}
		// Asks the system to recreate the service if it is killed; see the null-intent case above.
		return START_STICKY;
	}
	
	/**
	 * 만보카운트를 반환한다.
	 * @return
	 */
	public static int getStepCount(){
		return mStepCount;
	}
	
	private void start(String hostAppPackageName){
		
		LogLib.d(TAG, "start >>> hostAppPackageName : "+hostAppPackageName);
		// A START while running lets go of the sensor of the earlier one first.
		unregisterSensor();
        AccessorySensorManager manager = new AccessorySensorManager(this, hostAppPackageName);
        // Without accelerometer support nothing is registered, and the count stays at the 0
        // broadcast by reset.
        if(DeviceInfoHelper.isSensorSupported(this, hostAppPackageName, "Accelerometer")){
        	mSensor = manager.getSensor("Accelerometer");
        	mStepDetector = new SensorStepDetector();
        	mStepDetector.setOnStepDetectListener(onStepDetectListener);
        	mStepDetector.setSensitivity(SENSITIVITY);
			registerSensor();
        	
        }else{
        	LogLib.d(TAG, "start >>> Not supported acceleromter");
        }
        
	}
	
	
	private void reset(){
		LogLib.d(TAG, "reset >>> ");
		mStepCount=0;
		sendBroadcast();
	}
	
	private void stop(){
		LogLib.d(TAG, "stop >>> ");
		unregisterSensor();
	}
	
	
	@SuppressWarnings("deprecation")
	private void registerSensor() {
        if (mSensor != null) {
            try {
                // Interrupt mode is preferred; otherwise samples are requested at a fixed rate
                // with argument 1.
                if (mSensor.isInterruptModeSupported()) {
                    mSensor.registerInterruptListener(mStepDetector);
                } else {
                    mSensor.registerFixedRateListener(mStepDetector, 1);
                }
            } catch (AccessorySensorException e) {
            	// A registration failure is only logged; the service keeps running and the count
            	// stays where it is.
            	LogLib.d(TAG, "registerSensor >>> Failed to register listener");
            }
        }
	}
	 
	@SuppressWarnings("deprecation")
	private void unregisterSensor() {
        if (mSensor != null) {
        	mSensor.unregisterListener();
        }
	}
	
	
	/**
	 * 만보 카운트가 변경됐을때...
	 */
	private SensorStepDetector.OnStepDetectListener onStepDetectListener = new SensorStepDetector.OnStepDetectListener() {
		
		@Override
		public void onStep() {
			// Runs inside the detector's synchronized onSensorEvent, on whatever thread delivers
			// accessory events.
			mStepCount++;
			LogLib.d(TAG, "onStep >>> mStepCount : "+mStepCount);
			sendBroadcast();
		}
	};
	
	
	private void sendBroadcast(){
		// Sent to every receiver with no permission; the extra carries the current static count.
		sendBroadcast(
			new Intent(ACTION_PEDOMETER_COUNT).putExtra(EXTRA_STEP_COUNT, mStepCount)
		);
	}
}
