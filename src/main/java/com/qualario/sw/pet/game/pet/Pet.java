/*
 * Models a game pet whose properties live in five PetProps sets: basic, gene, nature, equipped
 * item and total, each reachable by enum name through propsMap. Each write through setProp lands
 * in one set. Unless it targets the total set, it then recomputes that key's total as the basic
 * value plus the gene, nature and item values. Writes to the nature set, or to NATURE_MAP in the
 * basic set, first rebuild the whole nature set by running each selected Nature's Property list
 * against this pet. The stopPropagation flag keeps that rebuild from starting itself again.
 */
package com.qualario.sw.pet.game.pet;

import com.kg.lib337.util.IClone;
import com.kg.lib337.util.Tr;
import com.qualario.sw.pet.comm.GamePet;
import com.qualario.sw.pet.game.db.TPet;
import com.qualario.sw.pet.game.farm.PetHouse;
import com.qualario.sw.pet.game.nature.Nature;
import com.qualario.sw.pet.game.nature.NatureType;
import com.qualario.sw.pet.game.preference.NatureConfig;
import com.qualario.sw.pet.game.preference.PetConfig;
import com.qualario.sw.pet.game.property.Property;
import com.qualario.sw.pet.game.property.Result;
import com.qualario.sw.pet.game.util.Convert;
import com.qualario.sw.pet.game.util.Copy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class Pet implements IClone<Pet>, Serializable {

    private static final long serialVersionUID = 5223686758769698586L;

    private PetPropsBasic basicProps;

    private PetPropsGene geneProps;

    private PetPropsNature natureProps;

    private PetPropsEquipItem itemProps;

    private PetPropsTotal totalProps;

    /**
     * Keyed by PetPropsType names and holding the same objects as the five fields above, so
     * initMap must run again whenever one of those fields is replaced.
     */
    private Map<String, PetProps> propsMap;

    /**
     * Raised while nature properties run, so that nested setProp calls skip the nature rebuild;
     * totals still update.
     */
    private boolean stopPropagation;

    private PetHouse house;

    private GamePet gamePet;

    private Pet() {
        basicProps = new PetPropsBasic();
        geneProps = new PetPropsGene();
        natureProps = new PetPropsNature();
        itemProps = new PetPropsEquipItem();
        totalProps = new PetPropsTotal();
        initMap();

        gamePet = GamePet.createFromPet(this);
    }

    /**
     * Rebuilds the lookup from scratch; copy calls it because the map would otherwise still point
     * at the sets that were replaced.
     */
    public void initMap() {
        propsMap = new HashMap<String, PetProps>();
        propsMap.put(PetPropsType.BAGIC.name(), basicProps);
        propsMap.put(PetPropsType.GENE.name(), geneProps);
        propsMap.put(PetPropsType.NATURE.name(), natureProps);
        propsMap.put(PetPropsType.EQUIP_ITEM.name(), itemProps);
        propsMap.put(PetPropsType.TOTAL.name(), totalProps);
    }

    // game pet
    public void createGamePet() {
        gamePet = GamePet.createFromPet( this );
    }

    public static Pet newVoidIns() {
        return new Pet();
    }

    /**
     * Clones the configured default pet, then sets the product id, random status percentages, a
     * name taken from the chosen nature, and a NATURE_MAP with one entry. That entry maps the
     * CHARACTER ordinal to natureIdx, so natureIdx 3 gives {0: 3}. Setting NATURE_MAP on the basic
     * set triggers the nature rebuild and refreshes every total.
     */
    public static Pet newDefaultIns(String productId,int natureIdx) {
        Pet pet = PetConfig.getDefaultPet().getClone();

        Map<Integer, Integer> natureMap = new HashMap<Integer, Integer>();

        natureMap.put(NatureType.CHARACTER.ordinal(), natureIdx);

        String name = NatureConfig.getNature(natureIdx).getName().getString();

        pet.setBasicProp(TPet.PRODUCT_ID, productId)
                .setBasicProp(TPet.STATUS_PERCENT_MAP, PetConfig.getRanStatusPercentsMap())
                .setBasicProp(TPet.NAME, name)
                .setBasicProp(TPet.NATURE_MAP, natureMap) ;

        // Seeds the current special coin drop point from the basic drop point held in this pet's
        // basic set.
        pet.setBasicProp(TPet.SPECIAL_COIN_DROP_POINT, pet.getBasicProp(TPet.SPECIAL_COIN_DROP_BASIC_POINT)) ;


        return pet;
    }

    public Object getBasicProp(TPet key) {
        return getProp(PetPropsType.BAGIC, key);
    }

    /**
     * Writes the basic set, which also recomputes the total, then compares the two. Numbers are
     * compared as doubles, so 10 and 10.0 match. A difference is only logged, as happens for an
     * additive key with other contributions: basic 10 plus gene 2 gives a total of 12.0.
     */
    public Pet setBasicProp(TPet key, Object value) {
        setProp(PetPropsType.BAGIC, key, value);

        Object totalV = getTotalProp(key);
        if (value instanceof Number) {
            value = Convert.toDouble(value);
            totalV = Convert.toDouble(totalV);
        }
        if (!Objects.equals(totalV, value)) {
            Tr.d(Tr.TAG, "Pet::setBasicProp():NOT SAME BASIG & TOTAL !!!!!!!!!!!!!!!!!!!!!!! ");
            Tr.d(Tr.TAG, "Pet::BAGIC():key : " + key + ", value : " + value);
            Tr.d(Tr.TAG, "Pet::TOTAL():key : " + key + ", value : " + totalV);
        }
        return this;
    }

    public Object getTotalProp(TPet key) {
        return getProp(PetPropsType.TOTAL, key);
    }

    public boolean getStopPropagation() {
        return stopPropagation;
    }

    public void setStopPropagation(boolean stopPropagation) {
        this.stopPropagation = stopPropagation;
    }

    public GamePet getGamePet() {
        return gamePet;
    }

    /**
     * Reads the CHARACTER entry of NATURE_MAP and returns that nature's image name;
     * getCharacterNature below does the same lookup.
     */
    public String getCharacterImgName() {
        return NatureConfig.getNature( (Integer) ((Map) getBasicProp( TPet.NATURE_MAP )).get( NatureType.CHARACTER.ordinal() )).getImgName();
    }

    public Nature getCharacterNature() {
        return NatureConfig.getNature( (Integer) ((Map) getBasicProp( TPet.NATURE_MAP )).get( NatureType.CHARACTER.ordinal() ));
    }

    public PetProps getProps(PetPropsType type) {
        return getProps(type.name());
    }

    public PetProps getProps(String type) {
        return propsMap.get(type);
    }

    public Object getProp(PetPropsType type, TPet key) {
        return getProp(type.name(), key.name());
    }

    public Object getProp(PetPropsType type, String key) {
        return getProp(type.name(), key);
    }

    private Object getProp(String type, String key) {
        return propsMap.get(type).getProp(key);
    }

    public Pet setProp(PetPropsType type, TPet key, Object value) {
        return setProp(type.name(), key.name(), value);
    }

    public Pet setProp(PetPropsType type, String key, Object value) {
        return setProp(type.name(), key, value);
    }

    public Pet setProp(String type, String key, Object value) {
        return setProp(propsMap.get(type), key, value);
    }

    public Pet setProp(PetProps petProps, TPet key, Object value) {
        return setProp(petProps, key.name(), value);
    }

    /**
     * The key must be a TPet constant name, or TPet.valueOf throws IllegalArgumentException before
     * anything is stored. The value is stored first, so the nature rebuild and the total refresh
     * both see it.
     */
    public Pet setProp(PetProps petProps, String key, Object value) {

        TPet tKey = TPet.valueOf(key);

        petProps.setProp(key, value);

        // Writes into the total set stop here, which keeps setTotalProp from recursing.
        if (!(petProps instanceof PetPropsTotal)) {
            if (!getStopPropagation()) {
                if (needUpdateNatureProps(petProps, tKey)) {
                    updateNatureProps(petProps, tKey, value);
                }
            }
            if (!(petProps instanceof PetPropsTotal)) {
                updateTotalProps(tKey);
            }
        }
        return this;
    }

    public PetHouse getHouse() {
        return house;
    }

    public void setHouse(PetHouse house) {
        this.house = house;
    }

    /**
     * Copies the five props sets into a fresh instance. House and stopPropagation are not copied,
     * so the clone has no house, and it keeps the GamePet its own constructor built.
     */
    @Override
    public Pet getClone () {
        return copy( newVoidIns(), this );
    }

    @Override
    public String toString() {
        return "\n" + basicProps.toString();
    }

    @Override
    public Pet copy(Pet to, Pet from) {
        // Each set is cloned through its own getClone, so the two pets share no props set
        // afterwards.
        to.basicProps = from.basicProps.getClone();
        to.geneProps = from.geneProps.getClone();
        to.natureProps = from.natureProps.getClone();
        to.itemProps = from.itemProps.getClone();
        to.totalProps = from.totalProps.getClone();
        to.initMap();
        return to;
    }

    public void updateTotalProps( TPet key ) {
        updateTotalPropsInner( key );
    }

    /**
     * For an additive key, starts from the basic value and adds the GENE, NATURE and EQUIP_ITEM
     * values in turn. Numbers are summed as doubles and maps are merged key by key. A non-additive
     * key copies the basic value. Example: basic 10, gene 2, nature 3 and item 0 give a total of
     * 15.0.
     */
    private void updateTotalPropsInner( TPet key ) {
        if ( key.getIsAddible() ) {
            Object totalValue = Copy.getClone( getBasicProp( key ) ) ;
            PetPropsType[] types = PetPropsType.values();
            // With five types in declared order max is 4, so i runs from 1 to 3, skipping BAGIC at
            // 0 and TOTAL at 4; this depends on PetPropsType keeping that order.
            int max = types.length - 1;//except TOTAL
            for (int i = 1; i < max; i++) {
                Object addValue = getProp(types[i], key);
                if (addValue != null) {
                    if (isNumber(key)) {
                        totalValue = addDoubleValue(totalValue, addValue);
                    } else if (isMap(key.getClsInMapper())) {
                        totalValue = addMapValue(totalValue, addValue);
                    }
                }
            }
            setTotalProp( key, totalValue );
        } else {
            setTotalProp( key, getBasicProp( key ) );
        }
    }

    private Pet setTotalProp( TPet key, Object value ) {
        return setProp( PetPropsType.TOTAL, key, value );
    }

    private boolean isNumber( TPet key ) {
        return Number.class.isAssignableFrom(key.getClsInMapper());
    }

    private boolean isMap( Class<?> cls ) {
        return Map.class.isAssignableFrom( cls );
    }

    /**
     * Null on either side counts as 0, and the result is a Double even when both inputs are
     * Integers.
     */
    private Object addDoubleValue( Object total, Object add) {
        Object totalTmp = total == null ? 0 : total;
        Object addTmp = add == null ? 0 : add;
        Double totalD =  ((Number) totalTmp).doubleValue();
        Double addD =  ((Number) addTmp).doubleValue();
        return totalD + addD ;
    }

    /**
     * Changes and returns the total map itself. Only keys already in it are summed, and a key
     * missing from the add map counts as 0. Example: total {1: 2.0} with add {1: 3, 2: 4} becomes
     * {1: 5.0}, and key 2 is dropped.
     */
    private Object addMapValue( Object total, Object add) {

        Map<Object, Object> totalMap = (Map<Object, Object> ) total;
        Map<Object, Object> addMap = (Map<Object, Object> ) add;

        for ( Object key : totalMap.keySet() ) {
            totalMap.put( key, addDoubleValue( totalMap.get( key ), addMap.get( key ) ) );
        }
        return total;
    }

    /**
     * True for a write to the nature set itself, or for a NATURE_MAP write to the basic set.
     */
    private boolean needUpdateNatureProps(PetProps petProps, TPet key) {
        return petProps.equals( natureProps ) ||  ( petProps.equals( basicProps ) && key.equals( TPet.NATURE_MAP ) );
    }

    /**
     * Clears the nature set, then runs every Property of every nature named in NATURE_MAP against
     * it with stopPropagation raised. Any setProp call reached from execute therefore does not
     * restart this rebuild. The finally block lowers the flag again, even when a property throws.
     */
    private void updateNatureProps(PetProps petProps, TPet key, Object value) {
        this.setStopPropagation(false);
        Map<Integer, Integer> natureMap = (Map<Integer, Integer>) getProp(PetPropsType.BAGIC, TPet.NATURE_MAP);
        natureProps.initialize();

        Result result = Result.newIns();
        Set<Integer> keys = natureMap.keySet();
        this.setStopPropagation(true);
        try {
            for (Integer k : keys) {
                Nature nature = NatureConfig.getNature(natureMap.get(k));
                List<Property> props = nature.getProperti();
                int max = props.size();
                for (int i = 0; i < max; i++) {
                    props.get(i).execute(result, this, natureProps);
                }
            }
        } catch (Exception e) {
            this.setStopPropagation(false);
        } finally {
            this.setStopPropagation(false);
        }
        // Totals of keys that only the old natures set are refreshed as well.
        for (TPet t : TPet.values()) {
            updateTotalProps(t);
        }
    }
}
