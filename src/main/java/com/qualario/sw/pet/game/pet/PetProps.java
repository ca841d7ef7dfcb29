/*
 * Stores one set of pet properties as a map from TPet names to values, filling a missing entry
 * with that key's initial value when it is first read. Copying clones values that implement IClone
 * and shares the rest.
 */
package com.qualario.sw.pet.game.pet;

import com.kg.lib337.util.IClone;
import com.qualario.sw.pet.game.db.TPet;

import java.util.HashMap;
import java.util.Map;

public class PetProps implements IClone<PetProps> {

    private static final String COLON = ":";
    private static final String COMMA = ", ";
    private static final String NEW_LINE = "\n";
    private Map<String, Object> map = new HashMap<String, Object>();

    @Override
    public PetProps getClone() {
        return copy( new PetProps(), this );
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder( "[" );
        for ( String key : map.keySet() ) {
            sb.append( key ).append( COLON ).append( map.get( key )).append( NEW_LINE );
        }
        return sb.append("]").toString();
    }

    public void initialize() {
        map.clear();
    }

    @Override
    public PetProps copy (PetProps to, PetProps from) {
        // Reuses the target map after clearing it, so entries that are not in from are removed.
        if ( to.map != null ) {
            to.map.clear();
        } else {
            to.map = new HashMap<String, Object>();
        }
        for ( String key : from.map.keySet() ) {
            Object fromVal = from.getProp( key );
            Object o = fromVal instanceof IClone ? ((IClone) fromVal).getClone() : fromVal;
            to.map.put( key, o );
        }
        return to;
    }

    public Object getProp(TPet key ) {
        return getProp( key.name() );
    }

    /**
     * Reading a missing key inserts TPet's initial value, so reads change the map; a key that is
     * not a TPet name makes valueOf throw.
     */
    public Object getProp(String key) {
        if (!map.containsKey(key)) {
            map.put(key, TPet.valueOf(key).getInitValue());
        }
        return map.get(key);
    }

    public void update() {
    }

    public void update(String key) {
    }

    /**
     * Pet, in the same package, writes through these setters, which store the value without the
     * initial-value fill.
     */
    protected void setProp(TPet key, Object value) {
        map.put(key.name(), value);
    }

    protected void setProp(String key, Object value) {
        map.put(key, value);
    }
}
