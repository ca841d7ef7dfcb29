package com.kg.lib337.util;

/**
 * <br>
 * 객체 copy 지원을 위한 Interface.<br>
 * <br>
 */
public interface IClone<T> {

	/** 함수명: getClone() </br>
	 * 함수설명: 값 전달을 위한 함수 </br>
	 * @return T 값을 전달한다. </br>
	 */
	public T getClone();
	
	/** 함수명: copy() </br>
	 * 함수설명: 값 전달을 위한 함수 </br>
	 * @param src 원본 소스 
	 * @param des 복사 될 소스
	 * @return T 값을 전달한다. </br>
	 */
	public T copy(T src, T des);
	
}
