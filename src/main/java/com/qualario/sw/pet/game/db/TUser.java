/*
 * Describes each stored user property with its column class and the class and Gson Type it maps
 * to, and derives its default through getInitValue. ITEM_MAP keeps a Map<Integer,Integer> in a
 * String column.
 */
package com.qualario.sw.pet.game.db;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public enum TUser {
    _ID (Integer.class, Integer.class, new TypeToken<Integer>(){}.getType()),
    COIN_COUNT (Integer.class, Integer.class, new TypeToken<Integer>(){}.getType()),
    ITEM_MAP (String.class, Map.class, new TypeToken<Map<Integer,Integer>>() {}.getType()),
    IS_INIT(Integer.class, Integer.class, new TypeToken<Integer>(){}.getType())
    ;

    private Class<?> clsInCol;
    private Class<?> clsInMapper;
    private Type typeInMapper;


    TUser(Class<?> colCls){this(colCls, null, null);}

    TUser(Class<?> clsInCol, Class<?> clsInMapper, Type typeInMapper){
        this.clsInCol = clsInCol;
        this.clsInMapper = clsInMapper;
        this.typeInMapper = typeInMapper;
    }

    public Class<?> getClsInCol(){return clsInCol;}
    public Class<?> getClsInMapper(){return clsInMapper;}

    public Type getTypeInMapper(){
        return typeInMapper;
    }

    @Override
    public String toString(){
        return name();
    }

    /**
     * Returns "" for String, 0 for Integer, a new empty HashMap for Map<Integer,Integer>, else
     * null; so _ID, COIN_COUNT and IS_INIT start at 0 and ITEM_MAP starts empty.
     */
    public Object getInitValue(){
        return typeInMapper.equals(new TypeToken<String>(){}.getType()) ? "" :
                typeInMapper.equals(new TypeToken<Integer>(){}.getType()) ? 0 :
                        typeInMapper.equals(new TypeToken<Map<Integer,Integer>>(){}.getType()) ? new HashMap<>():null;
    }
}
