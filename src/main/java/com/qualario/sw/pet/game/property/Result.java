/*
 * Carries the outcome of applying an effect: a success flag that PropExc.execute checks before
 * saving the pet, plus typed result slots and a string-keyed data map. Setters return this, so a
 * call can set a value and return the Result in one expression.
 */
package com.qualario.sw.pet.game.property;

import java.util.HashMap;
import java.util.Map;

public class Result {

	private boolean isExecuteSuccess;

	private float floatResult;
	private long longResult;
	private int intResult;
	private String stringResult;
	private double doubleResult;
	/**
	 * Created empty by the constructor. putData replaces any earlier value under the same key, and
	 * getData returns null for an absent key.
	 */
	private Map<String, Object> dataMap;

	public Result(boolean isExecuteSuccess){
		dataMap = new HashMap<String, Object>();
		this.isExecuteSuccess = isExecuteSuccess;
	}


	/**
	 * Starts unsuccessful, so each executor must set the flag to true for its change to be saved.
	 */
	public static Result newIns(){
		return new Result(false);
	}

	public static Result newIns(boolean isExecuteSuccess){
		return new Result(isExecuteSuccess);
	}

	public boolean getIsExecuteSuccess() {
		return isExecuteSuccess;
	}




	public Result setIsExecuteSuccess(boolean isExecuteSuccess) {
		this.isExecuteSuccess = isExecuteSuccess;
		return this;
	}


	public float getFloatResult() {
		return floatResult;
	}


	public Result setFloatResult(float floatResult) {
		this.floatResult = floatResult;
		return this;
	}


	public long getLongResult() {
		return longResult;
	}


	public Result setLongResult(long longResult) {
		this.longResult = longResult;
		return this;
	}


	public int getIntResult() {
		return intResult;
	}


	public Result setIntResult(int intResult) {
		this.intResult = intResult;
		return this;
	}


	public String getStringResult() {
		return stringResult;
	}


	public Result setStringResult(String stringResult) {
		this.stringResult = stringResult;
		return this;
	}


	public double getDoubleResult() {
		return doubleResult;
	}


	public Result setDoubleResult(double doubleResult) {
		this.doubleResult = doubleResult;
		return this;
	}
	public void putData(String resultKey, Object value){
		this.dataMap.put(resultKey, value);
	}

	public Object getData(String resultKey){
		return this.dataMap.get(resultKey);
	}
}
