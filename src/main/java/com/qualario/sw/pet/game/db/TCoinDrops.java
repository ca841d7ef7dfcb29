/*
 * Lists the coin-drop table's columns in storage order; each constant holds the class used to pick
 * the SQLite column type, the class used in the object model, and the Gson Type used for decoding.
 * Query builds the table from these constants and GameDB reads cursor columns by their ordinals,
 * so inserting or reordering constants changes both the table layout and the indices read.
 */
package com.qualario.sw.pet.game.db;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * (1) 테이블별 enum 매핑에 사용 -> 테이블 만들기
 * (2) pet db용
 *
 * ===========================================================
 * 동전 테이블.
 * 펫 아이디와 펫의 코인 드랍 정보(노티)를 보유한다.
 */


public enum TCoinDrops{
    _ID(Integer.class
            , Integer.class
            , new TypeToken<Integer>(){}.getType()
            ), //DB 전용, primary key
    PET_ID(Integer.class
            , Integer.class
            , new TypeToken<Integer>(){}.getType()
            ),
    COINS(Integer.class
            , Integer.class
            , new TypeToken<Integer>(){}.getType()),
    SPECIAL_COINS(Integer.class
            , Integer.class
            , new TypeToken<Integer>(){}.getType())
    ;
    
    
    // class types
    private Class<?> clsInCol;
    private Class<?> clsInMapper;
    private Type typeInMapper;
    
    /**
     * The one-argument form leaves the mapper class and the Type null.
     */
    private TCoinDrops(Class<?> colCls) {
        this(colCls, null, null);
    }
    
    private TCoinDrops(Class<?> clsInCol, Class<?> clsInMapper, Type typeInMapper) {
        this.clsInCol = clsInCol;
        this.clsInMapper = clsInMapper;
        this.typeInMapper = typeInMapper;
    }
    
    /**
     * getter
     */
    public Class<?> getClsInCol() {
        return clsInCol;
    }
    
    public Class<?> getClsInMapper() {
        return clsInMapper;
    }
    
    public Type getTypeInMapper() {
        return typeInMapper;
    }
    
    
    @Override
    public String toString() {
        return name();
    }
    
    /**
     * 매퍼 타입에 맞는 초기값을 돌려준다.
     */
    public Object getInitValue() {
        // Compares the stored Type with Gson TypeTokens; every constant here declares Integer, so
        // each returns 0, and a Type matching none of the four yields null.
        return typeInMapper.equals(new TypeToken<String>(){}.getType())? ""
                :typeInMapper.equals(new TypeToken<Integer>(){}.getType())? 0
                        :typeInMapper.equals(new TypeToken<Long>(){}.getType())? 0L
                                :typeInMapper.equals(new TypeToken<Map<Integer, Integer>>(){}.getType())? new HashMap<Integer, Integer>()
                                        :null;
    }









}
