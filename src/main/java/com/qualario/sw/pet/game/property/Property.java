/*
 * Pairs one PropExc effect with its two text values so the effect can be stored, applied to a pet
 * through execute, and shown as text. The display text is built once and then cached.
 */
package com.qualario.sw.pet.game.property;

import com.qualario.sw.pet.game.pet.Pet;
import com.qualario.sw.pet.game.pet.PetProps;
import com.qualario.sw.pet.game.res.Str;

import java.io.Serializable;

/**
 * <pre>
 * An effect that can be applied to a pet.
 * </pre>
 */
public class Property implements Serializable{

	private static final long serialVersionUID = -5435851235196820252L;
	private PropExc propExc;
	private String v1;
	private String v2;
	private Str descriptWithValue;

	public Property(){

	}

	public Property(PropExc propExc){
		this(propExc, null, null);
	}

	public Property(PropExc propExc, String value1){
		this(propExc, value1, null);
	}

	public Property(String propExc, String value1){
		// valueOf throws IllegalArgumentException when the name matches no PropExc constant.
		this(PropExc.valueOf(propExc), value1, null);
	}
	
	public Property(String propExc, String value1, String value2){
		this(PropExc.valueOf(propExc), value1, value2);
	}

	public Property(PropExc propExc, String value1, String value2){
		this.propExc = propExc;
		this.v1 = value1;
		this.v2 = value2;
	}


	public PropExc getPropExc() {
		return propExc;
	}
	public void setPropExc(PropExc propExc) {
		this.propExc = propExc;
	}
	public String getValue1() {
		return v1;
	}
	public void setValue1(String value1) {
		this.v1 = value1;
	}
	public String getValue2() {
		return v2;
	}

	public void setValue2(String value2) {
		this.v2 = value2;
	}
	public Result execute(Result result, Pet pet, PetProps petProps){
			return propExc.execute(result, pet, petProps, v1, v2);	
	
	}
	public Str getStrWithValues(){
		Str strWithValues;
		// The first call builds and caches the text. The setters do not clear the cache, so later
		// calls return text built from the values at that first call.
		if (descriptWithValue == null){
			strWithValues = propExc.getStrWithValues(v1, v2);
			descriptWithValue = strWithValues;
		}else{
			strWithValues = descriptWithValue;
		}
		
		return strWithValues;
	}

}
