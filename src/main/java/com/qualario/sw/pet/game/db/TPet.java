/*
 * Describes each stored pet property as an enum constant. Each constant carries how its value is
 * held in a column, the class and Gson Type it takes once mapped, and an addible flag. Map-valued
 * properties sit in String columns, and their parameterized Type, built through an anonymous
 * TypeToken subclass, keeps the key and value types that Map.class drops. getInitValue picks a
 * starting value from the mapped Type alone, so a property's default follows from its type.
 */
package com.qualario.sw.pet.game.db;

import com.google.gson.reflect.TypeToken;
import com.qualario.sw.pet.game.pet.PetAge;
import com.qualario.sw.pet.game.pet.PetReact;
import com.qualario.sw.pet.game.pet.PetShape;
import com.qualario.sw.pet.game.pet.PetState;
import com.qualario.sw.pet.game.pet.PetStatus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public enum TPet {
    /**
     * Arguments in order are column class, mapped class, mapped Type and addible flag; e.g. AGE
     * sits in an Integer column but maps to PetAge, so getInitValue gives it PetAge.EGG.
     */
    _ID(Integer.class, Integer.class, new TypeToken<Integer>() {}.getType(), false),
    PRODUCT_ID (String.class, String.class, new TypeToken<String>() {}.getType(), false),
    NAME (String.class, String.class, new TypeToken<String>() {}.getType(), false),
    AGE (Integer.class, PetAge.class, new TypeToken<PetAge>() {}.getType(), false),
    AGE_REMAIN_TIME (Integer.class, Integer.class, new TypeToken<Integer>() {}.getType(), true),
    COIN_DROP_POINT (Double.class, Double.class, new TypeToken<Double>() {}.getType(), true),
    SPECIAL_COIN_DROP_POINT (Double.class, Double.class, new TypeToken<Double>() {}.getType(), true),
    SPECIAL_COIN_DROP_BASIC_POINT (Double.class, Double.class, new TypeToken<Double>() {}.getType(), true),
    HP (Integer.class, Integer.class, new TypeToken<Integer>() {}.getType(), true),
    HP_MAX (Integer.class, Integer.class, new TypeToken<Integer>() {}.getType(), true),
    STATUS (Integer.class, PetStatus.class, new TypeToken<PetStatus>() {}.getType(), false),
    /**
     * STATUS_PERCENT_MAP and STATUS_HAPPY_MAP share Map.class as their mapped class and differ
     * only in their Type's value argument, Double against Long.
     */
    STATUS_PERCENT_MAP (String.class, Map.class, new TypeToken<Map<Integer, Double>>() {}.getType(), true),
    STATUS_HAPPY_MAP (String.class, Map.class, new TypeToken<Map<Integer, Long>>() {}.getType(), true),
    STATUS_CHANGE_PERCENT (Double.class, Double.class, new TypeToken<Double>() {}.getType(), true),
    STATE (Integer.class, PetState.class, new TypeToken<PetState>() {}.getType(), false),
    LIFE_TIME (Long.class, Long.class, new TypeToken<Long>() {}.getType(), false),
    GENE_MAP (String.class, Map.class, new TypeToken<Map<String, String>>() {}.getType(), false),
    NATURE_MAP (String.class, Map.class, new TypeToken<Map<Integer, Integer>>() {}.getType(), false),
    EQUIP_ITEM_MAP (String.class, Map.class, new TypeToken<Map<Integer,Integer>>() {}.getType(), false),
    /**
     * AGING_SPEED_ADD and REACT have a null column class but still carry a mapped Type, so
     * getInitValue gives AGING_SPEED_ADD 0.0.
     */
    AGING_SPEED_ADD (null, Double.class, new TypeToken<Double>() {}.getType(), true),
    REACT(null, PetReact.class, new TypeToken<PetReact>() {}.getType(), false)
    ;

    /**
     * Class of the value as held in its column; for the map properties this is String.
     */
    private Class<?> clsInCol;
    /**
     * Raw class after mapping; for maps it is only Map.class, so typeInMapper holds the generic
     * arguments.
     */
    private Class<?> clsInMapper;
    private Type typeInMapper;
    /**
     * True for numeric properties such as HP and COIN_DROP_POINT and for STATUS_PERCENT_MAP and
     * STATUS_HAPPY_MAP; false for the rest.
     */
    private boolean isAddible;


    /**
     * Leaves the mapped class and Type null and the flag false.
     */
    TPet(Class<?> colCls){
        this(colCls, null, null, false);
    }

    TPet(Class<?> clsInCol, Class<?> clsInMapper, Type typeInMapper, boolean isAddible){
        this.clsInCol = clsInCol;
        this.clsInMapper = clsInMapper;
        this.typeInMapper = typeInMapper;
        this.isAddible = isAddible;
    }

    public Class<?> getClsInCol(){return clsInCol;}
    public Class<?> getClsInMapper(){return clsInMapper;}
    public Type getTypeInMapper(){
        return typeInMapper;
    }

    public boolean getIsAddible(){
        return isAddible;
    }

    public String toString(){
        // Gives the declared constant name, e.g. "HP_MAX".
        return name();
    }

    /**
     * Walks a chain of Type comparisons and returns the first match: "" for String, 0 for Integer,
     * 0L for Long, 0.0 for Double, PetShape.ROUND, PetAge.EGG, PetStatus.NORMAL or
     * PetState.DEACTIVATE for those enums, or a new empty HashMap for the listed map Types. E.g.
     * NATURE_MAP's Map<Integer,Integer> gets a fresh map on each call. Any other Type, such as
     * PetReact or Map<Integer,Long>, gives null.
     */
    public Object getInitValue(){
        // Parameterized Types compare by raw type and type arguments, so a newly built TypeToken
        // matches the one stored in the constant.
        return typeInMapper.equals(new TypeToken<String>(){}.getType()) ? "" :
                typeInMapper.equals(new TypeToken<Integer>(){}.getType()) ? 0 :
                        typeInMapper.equals(new TypeToken<Long>(){}.getType()) ? 0L :
                                typeInMapper.equals(new TypeToken<Double>(){}.getType()) ? 0.0 :
                                    typeInMapper.equals(new TypeToken<Float>(){}.getType()) ? 0.0 :
                                            typeInMapper.equals(new TypeToken<PetShape>(){}.getType()) ? PetShape.ROUND :
                                            typeInMapper.equals(new TypeToken<PetAge>(){}.getType()) ? PetAge.EGG :
                                                typeInMapper.equals(new TypeToken<PetStatus>(){}.getType()) ? PetStatus.NORMAL :
                                                        typeInMapper.equals(new TypeToken<PetState>(){}.getType()) ? PetState.DEACTIVATE
                                                        : typeInMapper.equals(new TypeToken<Map<Integer, Double>>(){}.getType()) ? new HashMap<>()
                                                            : typeInMapper.equals(new TypeToken<Map<Integer, Double>>(){}.getType()) ? new HashMap<>()
                                                            : typeInMapper.equals(new TypeToken<Map<String, String>>(){}.getType()) ? new HashMap<>()
                                                            : typeInMapper.equals(new TypeToken<Map<Integer, Integer>>(){}.getType()) ? new HashMap<>()
                                                            : null;
    }
}
