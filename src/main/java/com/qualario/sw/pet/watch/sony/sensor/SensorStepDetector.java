/*
 * Turns accelerometer samples into step events by finding peaks and valleys in one averaged
 * signal. Each event's first three values are scaled and averaged into v. When v changes
 * direction, the previous value is stored as a minimum or maximum, and the swing between the
 * latest minimum and maximum is checked against mLimit and against the previous swing. A step goes
 * to the registered OnStepDetectListener only when the swing is large enough, close to the last
 * one, and the extremes alternate.
 */
package com.qualario.sw.pet.watch.sony.sensor;

import com.sonyericsson.extras.liveware.extension.util.sensor.AccessorySensorEvent;
import com.sonyericsson.extras.liveware.extension.util.sensor.AccessorySensorEventListener;

/**
 * 스마트턴 센서로 부터 가속도 값을 받아 만보갯수를 센다
 */
public class SensorStepDetector implements AccessorySensorEventListener{
	
	@SuppressWarnings("unused")
	private static final String TAG = SensorStepDetector.class.getSimpleName();
	
	/**
	 * 만보가 변경됐을때 사용하는 콜백 리스너..
	 */
	public interface OnStepDetectListener{
		void onStep();
	}
	
	
	/**
	 * Minimum swing, in scaled units, needed to count a step; SensorPedometer replaces this
	 * default with 50.
	 */
	private float mLimit = 10;
	/**
	 * These arrays hold six slots, but onSensorEvent only ever reads and writes index 0.
	 */
	private float[] mLastValues = new float[3*2];
	private float[] mLastDirections = new float[3*2];
	private float[][] mLastExtremes = { new float[3*2], new float[3*2] };
	private float[] mLastDiff = new float[3*2];
	/**
	 * -1 when no extreme has matched; otherwise 0 (minimum) or 1 (maximum), the type of the
	 * extreme that last counted a step.
	 */
	private int mLastMatch = -1;
	private OnStepDetectListener mOnStepDetectListener;
	
	/**
	 * With these numbers v = 240 - 12.24 × (mean of three axes), so a limit of 50 needs a swing in
	 * the mean axis value of about 4.1.
	 */
	public SensorStepDetector() {
		 int h = 480;
		 mYOffset = h * 0.5f;
		 // 0.05098581f == 1 / (2 * standard gravity)
		 mScale = - (h * 0.5f * 0.05098581f);
	}
	 
	private float mYOffset;
	private float mScale;
	
	/**
	 * Lets onSensorEvent call onStep without a null check, even before any listener is set.
	 */
	private OnStepDetectListener onAbstractStepDetectListener = new OnStepDetectListener() {
		
		@Override
		public void onStep() {
			if(mOnStepDetectListener != null){
				mOnStepDetectListener.onStep();
			}
		}
	};
	 
	@Override
	public void onSensorEvent(AccessorySensorEvent accessorySensorEvent) {
		 synchronized (this) {
			 if (accessorySensorEvent != null) {
				 float[] sensorValues = accessorySensorEvent.getSensorValues();
				 float vSum = 0;
				 for (int i=0 ; i<3 ; i++) {
					 // Reads indexes 0 to 2, so every event must carry at least three values.
					 final float v = mYOffset + sensorValues[i] * mScale;
					 vSum += v;
				 }
				 int k = 0;
				 float v = vSum / 3;
				 
				 float direction = (v > mLastValues[k] ? 1 : (v < mLastValues[k] ? -1 : 0));
				 // Also true when two equal samples follow a flat one, since -0 equals 0, so a
				 // plateau is stored as a maximum.
				 if (direction == - mLastDirections[k]) {
					// Direction changed
					 int extType = (direction > 0 ? 0 : 1); // minumum or maximum?
					 mLastExtremes[extType][k] = mLastValues[k];
					 float diff = Math.abs(mLastExtremes[extType][k] - mLastExtremes[1 - extType][k]);
					 
					 if (diff > mLimit) {
						 // Example: last swing 60, new swing 50: 50 > 40 and 60 > 16.7 both hold,
						 // so a step counts if the match check also passes.
						 boolean isAlmostAsLargeAsPrevious = diff > (mLastDiff[k]*2/3);
						 boolean isPreviousLargeEnough = mLastDiff[k] > (diff/3);
						 // A step counts only if the last matched extreme was the same type or
						 // none, so strides are counted on like extremes.
						 boolean isNotContra = (mLastMatch != 1 - extType);
						 
						 if (isAlmostAsLargeAsPrevious && isPreviousLargeEnough && isNotContra) {
							 mLastMatch = extType;
							 onAbstractStepDetectListener.onStep();
						 }else {
							 mLastMatch = -1;
						 }
					 }
					 // Stored at every reversal, even below the limit, so small wobbles change the
					 // next comparison.
					 mLastDiff[k] = diff;
				 }
				 mLastDirections[k] = direction;
				 mLastValues[k] = v;
			 }
		 }
	}
	
	public void setSensitivity(float sensitivity) {
		mLimit = sensitivity;
	}
	
	public void setOnStepDetectListener(OnStepDetectListener onStepDetectListener){
		this.mOnStepDetectListener = onStepDetectListener;
	}
	
}
