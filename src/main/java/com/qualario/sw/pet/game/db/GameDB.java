/*
 * Reads and writes the game's user, pet and coin-drop rows in a SQLite database through one shared
 * instance, whose helper is created on the first getIns call. Callers must call open before any
 * query, because every method goes through the db field that open fills. The private update*
 * methods turn rows into objects by reading each cursor column at the index given by its enum
 * constant's ordinal, so the table layout must follow the enum declaration order. Enum fields are
 * stored as ordinals and map fields as Gson JSON text, and each writer encodes them the way the
 * matching reader decodes them. Coin-drop rows are found, updated and deleted by pet id rather
 * than by their own key.
 */
package com.qualario.sw.pet.game.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.kg.lib337.util.Tr;
import com.qualario.sw.pet.game.eggnoti.CoinDrops;
import com.qualario.sw.pet.game.pet.Pet;
import com.qualario.sw.pet.game.pet.PetAge;
import com.qualario.sw.pet.game.pet.PetState;
import com.qualario.sw.pet.game.pet.PetStatus;
import com.qualario.sw.pet.game.user.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * sqlite 데이터베이스 조작담당 class
 */
public class GameDB {
    private static final String DB_NAME = "pet.db";
    private static final int DB_VERSION = 1;
    /**
     * Null until open runs; every read and write goes through this reference.
     */
    private SQLiteDatabase db;
    /**
     * Owns the connection; close goes through the helper rather than through db.
     */
    private GameDBHelper dbHelper;
    
    /**
     * Shared instance; once set, later getIns calls ignore their Context argument and return it.
     */
    private static GameDB INS;
    
    
    
    private GameDB(Context context) {
        dbHelper = new GameDBHelper(context, DB_NAME, null, DB_VERSION);
    }
    
    /**
     * Only the first call's Context reaches the helper; every later call returns the existing INS.
     */
    public static GameDB getIns(Context context) {
        if(INS == null) {
            INS = new GameDB(context);
            return INS;
        }
        else {
            return INS;
        }
    }
    
    
    /**
     * Must run before any read or write; getWritableDatabase may create or upgrade the file, and a
     * failure to open surfaces as SQLException.
     */
    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }
    
    /**
     * Closing goes through the helper while db keeps its old reference, so open must run again
     * before further queries.
     */
    public void close() {
        dbHelper.close();
    }

    
    
    /***************************************************** 1. TUser ************************************************************/
    public User getUser(int id) {
        // Starts from an empty User that updateUser fills; the int id is concatenated as a plain
        // number into the where clause.
        User user = User.newVoidIns();
        Cursor result = db.rawQuery("select * from " + GameTable.USER +" where " + TUser._ID + "=" + id, null);
        // Precondition: a row with this id exists; on an empty cursor moveToFirst returns false
        // and the column reads in updateUser throw.
        result.moveToFirst();
        
        updateUser(user, result);
        
        Tr.d(Tr.TAG, "GameDB::getUser():user : " + user);
        result.close();
        
        return user;
    }
    
    public int getUserCount() {
        Cursor result = db.rawQuery("select count (*) from " + GameTable.USER, null);
        // count(*) always yields exactly one row, so moveToFirst then getInt(0) reads the total,
        // which is 0 for an empty table.
        result.moveToFirst();
        int returnInt = result.getInt(0);
        result.close();
        return returnInt;
    }

    public void insert(User user) {
        Tr.d(Tr.TAG, "GameDB::insert():user : " + user);

        // The item map is stored as JSON text; updateUser decodes it with the Type held by
        // TUser.ITEM_MAP.
        final String itemMapGson = new Gson().toJson(user.getItemMap());
        
        // Passing null for the first column lets the autoincrement key assign the id; the rest are
        // positional, so they must follow the table's column order of coin count, item map, then
        // init flag.
        String sql = "insert into " + GameTable.USER +" values(null, " + user.getCoinCount() + ", "
                + "'" + itemMapGson + "', "
                + user.getIsInit()
                + ")";
        db.execSQL(sql);
    }

    public void update(User user) {
        Tr.d(Tr.TAG, "GameDB::update():user : " + user);
        
        final String itemMapGson = new Gson().toJson(user.getItemMap());
        
        // Overwrites all three data columns of the row whose _ID equals user.getId(); if no row
        // matches, the statement changes nothing.
        String sql = "update " + GameTable.USER +" set "
                + TUser.COIN_COUNT + "=" + user.getCoinCount() + ", "
                + TUser.ITEM_MAP + "=" + "'" + itemMapGson + "', "
                + TUser.IS_INIT + "=" + user.getIsInit()
                + " where " + TUser._ID + "=" + user.getId();
        db.execSQL(sql);
    }

    public void delete(User user) {
        Tr.d(Tr.TAG, "GameDB::delete():user : " + user);
        
        // Deletes by _ID alone; the other fields of the passed User play no part.
        String sql = "delete from " + GameTable.USER +" where " + TUser._ID + "=" + user.getId();
        db.execSQL(sql);
    }
    
    
    
    
    
    /***************************************************** 2. TPet ************************************************************/

    public Pet getPet(int id) {
        Pet pet = Pet.newVoidIns();
        // Same lookup shape as getUser but on the pets table; a matching row must exist for
        // updatePet's reads to succeed.
        Cursor result = db.rawQuery("select * from " + GameTable.PETS +" where " + TPet._ID + "=" + id, null);
        result.moveToFirst();
        
        updatePet(pet, result);
        result.close();
        return pet;
    }

    public Pet getPet(String key) {
        Pet pet = Pet.newVoidIns();
        // The product id is bound as an argument; if several pets share it, only the first
        // returned row is read.
        Cursor result = db.rawQuery("select * from " + GameTable.PETS +" where " + TPet.PRODUCT_ID + "=?", new String[] { key });
        result.moveToFirst();
        
        updatePet(pet, result);
        result.close();
        return pet;
    }
    
    public int getPetCount() {
        // Same single-row count pattern as getUserCount.
        Cursor result = db.rawQuery("select count (*) from " + GameTable.PETS, null);
        result.moveToFirst();
        int returnInt = result.getInt(0);
        result.close();
        return returnInt;
    }
    
    public List<Pet> getAllPets(){
        List<Pet> pets = new ArrayList<Pet>();
        
        Cursor result = db.rawQuery("select * from " + GameTable.PETS, null);
        
        // moveToNext from the initial before-first position visits each row once, so an empty
        // table yields an empty list; a fresh Pet per row keeps list entries from sharing state.
        while(result.moveToNext()) {
            Pet pet = Pet.newVoidIns();
            updatePet(pet, result);
            pets.add(pet);
        }
        result.close();
        
        return pets;
    }

    public void insert(Pet pet) {
        String PRODUCT_ID       = String.valueOf(pet.getBasicProp(TPet.PRODUCT_ID));
        String NAME             = String.valueOf(pet.getBasicProp(TPet.NAME));
        // Enums are stored as their ordinal and updatePet maps them back with values()[n], so
        // reordering PetAge, PetStatus or PetState constants would reinterpret rows already saved.
        int    AGE              = ((PetAge)pet.getBasicProp(TPet.AGE)).ordinal();
        // Numeric properties become SQL literals through String.valueOf; for example, a remaining
        // time of 120 is written as the text 120 inside the statement.
        String AGE_REMAIN_TIME  = String.valueOf(pet.getBasicProp(TPet.AGE_REMAIN_TIME));
        String COIN_DROP_POINT  = String.valueOf(pet.getBasicProp(TPet.COIN_DROP_POINT));
        String SPECIAL_COIN_DROP_POINT       = String.valueOf(pet.getBasicProp(TPet.SPECIAL_COIN_DROP_POINT));
        String SPECIAL_COIN_DROP_BASIC_POINT = String.valueOf(pet.getBasicProp(TPet.SPECIAL_COIN_DROP_BASIC_POINT));
        String HP              = String.valueOf(pet.getBasicProp(TPet.HP));
        String HP_MAX          = String.valueOf(pet.getBasicProp(TPet.HP_MAX));
        int    STATUS          = ((PetStatus)pet.getBasicProp(TPet.STATUS)).ordinal();
        // Map properties are written as Gson JSON and read back with the matching TPet Type in
        // updatePet.
        String STATUS_PERCENT_MAP     = new Gson().toJson(pet.getBasicProp(TPet.STATUS_PERCENT_MAP));
        String STATUS_HAPPY_MAP       = new Gson().toJson(pet.getBasicProp(TPet.STATUS_HAPPY_MAP));
        String STATUS_CHANGE_PERCENT  = String.valueOf(pet.getBasicProp(TPet.STATUS_CHANGE_PERCENT));
        int    STATE                  = ((PetState)pet.getBasicProp(TPet.STATE)).ordinal();
        String LIFE_TIME              = String.valueOf(pet.getBasicProp(TPet.LIFE_TIME));
        String GENE_MAP               = new Gson().toJson(pet.getBasicProp(TPet.GENE_MAP));
        String NATURE_MAP             = new Gson().toJson(pet.getBasicProp(TPet.NATURE_MAP));
        String EQUIP_ITEM_MAP         = new Gson().toJson(pet.getBasicProp(TPet.EQUIP_ITEM_MAP));
        
        // text values are bound as arguments
        String sql = "insert into " + GameTable.PETS +" values(null, "
                + "?, "
                + "?, "
                +       AGE +             ", "
                +       AGE_REMAIN_TIME + ", "
                +       COIN_DROP_POINT + ", "
                +       SPECIAL_COIN_DROP_POINT + ", "
                +       SPECIAL_COIN_DROP_BASIC_POINT + ", "
                +       HP          + ", "
                +       HP_MAX      + ", "
                +       STATUS      + ", "
                + "?, "
                + "?, "
                +       STATUS_CHANGE_PERCENT + ", "
                +       STATE               + ", "
                +       LIFE_TIME           + ", "
                + "?, "
                + "?, "
                + "?"
                + ")"
                ;
        // The array order must match the order of the ? markers: product id, name, the two status
        // maps, then the gene, nature and equip maps.
        db.execSQL(sql, new Object[] { PRODUCT_ID, NAME, STATUS_PERCENT_MAP, STATUS_HAPPY_MAP,
                GENE_MAP, NATURE_MAP, EQUIP_ITEM_MAP });
    }

    public void update(Pet pet) {
        // The row is chosen by _ID; every other column, product id included, is overwritten with
        // the pet's current values.
        String _ID              = String.valueOf(pet.getBasicProp(TPet._ID));
        String PRODUCT_ID       = String.valueOf(pet.getBasicProp(TPet.PRODUCT_ID));
        String NAME             = String.valueOf(pet.getBasicProp(TPet.NAME));
        int    AGE              = ((PetAge)pet.getBasicProp(TPet.AGE)).ordinal();
        String AGE_REMAIN_TIME  = String.valueOf(pet.getBasicProp(TPet.AGE_REMAIN_TIME));
        String COIN_DROP_POINT  = String.valueOf(pet.getBasicProp(TPet.COIN_DROP_POINT));
        String SPECIAL_COIN_DROP_POINT       = String.valueOf(pet.getBasicProp(TPet.SPECIAL_COIN_DROP_POINT));
        String SPECIAL_COIN_DROP_BASIC_POINT = String.valueOf(pet.getBasicProp(TPet.SPECIAL_COIN_DROP_BASIC_POINT));
        String HP              = String.valueOf(pet.getBasicProp(TPet.HP));
        String HP_MAX          = String.valueOf(pet.getBasicProp(TPet.HP_MAX));
        int    STATUS          = ((PetStatus)pet.getBasicProp(TPet.STATUS)).ordinal();
        String STATUS_PERCENT_MAP     = new Gson().toJson(pet.getBasicProp(TPet.STATUS_PERCENT_MAP));
        String STATUS_HAPPY_MAP       = new Gson().toJson(pet.getBasicProp(TPet.STATUS_HAPPY_MAP));
        String STATUS_CHANGE_PERCENT  = String.valueOf(pet.getBasicProp(TPet.STATUS_CHANGE_PERCENT));
        int    STATE                  = ((PetState)pet.getBasicProp(TPet.STATE)).ordinal();
        String LIFE_TIME              = String.valueOf(pet.getBasicProp(TPet.LIFE_TIME));
        String GENE_MAP               = new Gson().toJson(pet.getBasicProp(TPet.GENE_MAP));
        String NATURE_MAP             = new Gson().toJson(pet.getBasicProp(TPet.NATURE_MAP));
        String EQUIP_ITEM_MAP             = new Gson().toJson(pet.getBasicProp(TPet.EQUIP_ITEM_MAP));
        
        
        // text values are bound as arguments
        String sql = "update " + GameTable.PETS +" set "
                + TPet.PRODUCT_ID               + "=?, "
                + TPet.NAME                     + "=?, "
                + TPet.AGE                      + "=" + AGE + ", "
                + TPet.AGE_REMAIN_TIME          + "=" + AGE_REMAIN_TIME + ", "
                + TPet.COIN_DROP_POINT          + "=" + COIN_DROP_POINT + ", "
                + TPet.SPECIAL_COIN_DROP_POINT  + "=" + SPECIAL_COIN_DROP_POINT + ", "
                + TPet.SPECIAL_COIN_DROP_BASIC_POINT  + "=" + SPECIAL_COIN_DROP_BASIC_POINT + ", "
                + TPet.HP                       +"="+ HP          + ", "
                + TPet.HP_MAX                   +"="+ HP_MAX      + ", "
                + TPet.STATUS                   +"="+ STATUS      + ", "
                + TPet.STATUS_PERCENT_MAP       +"=?, "
                + TPet.STATUS_HAPPY_MAP         +"=?, "
                + TPet.STATUS_CHANGE_PERCENT    +"="+ STATUS_CHANGE_PERCENT + ", "
                + TPet.STATE                    +"="+ STATE               + ", "
                + TPet.LIFE_TIME                +"="+ LIFE_TIME           + ", "
                + TPet.GENE_MAP                +"=?, "
                + TPet.NATURE_MAP                +"=?, "
                + TPet.EQUIP_ITEM_MAP             +"=? "
                + " where " + TPet._ID + "=" + _ID
                ;
        // Same binding order as insert(Pet); any other order would place one value's text into
        // another column.
        db.execSQL(sql, new Object[] { PRODUCT_ID, NAME, STATUS_PERCENT_MAP, STATUS_HAPPY_MAP,
                GENE_MAP, NATURE_MAP, EQUIP_ITEM_MAP });
    }

    public void delete(Pet pet) {
        // Deletes by _ID alone, read the same way update(Pet) reads it.
        String _ID  = String.valueOf(pet.getBasicProp(TPet._ID));
        String sql = "delete from " + GameTable.PETS +" where " + TPet._ID + "=" + _ID;
        db.execSQL(sql);
    }
    
    
    
    /***************************************************** 3. CoinDrops ************************************************************/
    
    public List<CoinDrops> getAllCoinDrops(){
        List<CoinDrops> coinDrops = new ArrayList<CoinDrops>();
        
        Cursor result = db.rawQuery("select * from " + GameTable.COIN_DROPS, null);
        
        // Same before-first iteration as getAllPets, with a new CoinDrops for each row.
        while(result.moveToNext()) {
            CoinDrops noti = CoinDrops.newVoidIns();
            updateCoinNoti(noti, result);
            coinDrops.add(noti);
        }
        result.close();
        
        return coinDrops;
    }
    
    public int getCoinDropsCount() {
        // Same single-row count pattern as getUserCount.
        Cursor result = db.rawQuery("select count (*) from " + GameTable.COIN_DROPS, null);
        result.moveToFirst();
        int returnInt = result.getInt(0);
        result.close();
        return returnInt;
    }
    
    public void insert(CoinDrops noti) {
        // Holds the pet id, which fills the PET_ID column after the null that lets the table
        // assign _ID; the coin and special coin counts follow in column order.
        String _ID               = String.valueOf(noti.getPetId());
        String COINS             = String.valueOf(noti.getCoins());
        String SPECIAL_COINS     = String.valueOf(noti.getSpecialCoins());
        
        String sql = "insert into " + GameTable.COIN_DROPS
                +" values(null, "
                +  _ID + ", "
                +  COINS + ", "
                +  SPECIAL_COINS
                + ")";
        db.execSQL(sql);
    }

    public CoinDrops getCoinDrops(int petId) {
        CoinDrops returnObj = null;
        // Filters on PET_ID, not on the row's own _ID.
        Cursor c = db.rawQuery("select * from " + GameTable.COIN_DROPS +" where " + TCoinDrops.PET_ID + "=" + petId, null);
        c.moveToFirst();
        // Unlike getUser and getPet, an absent row is handled: a count of 0 returns null, so
        // callers must check for null.
        if(c.getCount() != 0) {
            returnObj = CoinDrops.newVoidIns();
            updateCoinNoti(returnObj, c);
        }
        
        c.close();
        return returnObj;
    }
    
    public void update(CoinDrops noti) {
        String COINS             = String.valueOf(noti.getCoins());
        String SPECIAL_COINS     = String.valueOf(noti.getSpecialCoins());
        String PET_ID            = String.valueOf(noti.getPetId());
        
        // Matches on PET_ID, so every row with that pet id receives the same coin values.
        String sql = "update " + GameTable.COIN_DROPS
                + " set "
                + TCoinDrops.COINS              +"="+ COINS             + ", "
                + TCoinDrops.SPECIAL_COINS      +"="+ SPECIAL_COINS
                + " where " + TCoinDrops.PET_ID +"="+ PET_ID
                ;
        db.execSQL(sql);
    }
    
    public void delete(CoinDrops noti) {
        // Delegates by pet id, so all coin rows for that pet are removed.
        deleteCoinDrops(noti.getPetId());
    }
    
    public void deleteCoinDrops(int id) {
        String sql = "delete from " + GameTable.COIN_DROPS + " where " + TCoinDrops.PET_ID +"="+ id;
        db.execSQL(sql);
    }
    
    /**
     * 동전 테이블의 모든 행을 로그로 출력한다.
     */
    public void traceCoinNoti() {
        List<CoinDrops> coinNotis = new ArrayList<CoinDrops>();
        
        Cursor c = db.rawQuery("select * from " + GameTable.COIN_DROPS, null);
        // Logs the row count first, then the pet id of each row as it is read.
        Tr.d(Tr.TAG, "GameDB::traceCoinNoti():c.getCount() : " + c.getCount());
        while(c.moveToNext()) {
            CoinDrops noti = CoinDrops.newVoidIns();
            updateCoinNoti(noti, c);
            Tr.d(Tr.TAG, "GameDB::traceCoinNoti():noti.getId() : " + noti.getPetId());
            coinNotis.add(noti);
        }
        c.close();
    }
    
    
    /***************************************************** 4. private methods ******************************************************/

    
    
    private User updateUser(User user, Cursor c) {
        // A null cursor leaves the User as created; each TUser constant's ordinal is used as the
        // column index, so _ID must be the first column.
        if(c != null) {
            user.setId((c.getInt(TUser._ID.ordinal())));
            user.setCoinCount(c.getInt(TUser.COIN_COUNT.ordinal()));
            // Gson needs the full generic Type to rebuild the map's key and value classes; with a
            // plain Map it would return string keys and Double numbers.
            Map itemMap = (Map) new Gson().fromJson(
                    c.getString(TUser.ITEM_MAP.ordinal()),
                    TUser.ITEM_MAP.getTypeInMapper()
            );
            user.setItemMap(itemMap);
            // The flag is read as an int, matching how insert and update write getIsInit()
            // straight into the SQL.
            user.setIsInit(c.getInt(TUser.IS_INIT.ordinal()));
        }
        
        return user;
    }
    
    /**
     * Fills every TPet property from the current row and turns stored ordinals back into PetAge,
     * PetStatus and PetState; an ordinal outside an enum's range throws
     * ArrayIndexOutOfBoundsException.
     */
    private Pet updatePet(Pet pet, Cursor c) {
        if(c != null) {
            /* 여기서는 TPet으로 통일 해준다. */
            pet.setBasicProp(TPet._ID                               , c.getInt    (TPet._ID         .ordinal()));
            pet.setBasicProp(TPet.PRODUCT_ID                        , c.getString (TPet.PRODUCT_ID  .ordinal()));
            pet.setBasicProp(TPet.NAME                              , c.getString (TPet.NAME        .ordinal()));
            pet.setBasicProp(TPet.AGE                               , PetAge        .values()[c.getInt(TPet.AGE.ordinal())]);
            pet.setBasicProp(TPet.AGE_REMAIN_TIME                   , c.getInt    (TPet.AGE_REMAIN_TIME   .ordinal()));
            pet.setBasicProp(TPet.COIN_DROP_POINT                   , c.getDouble (TPet.COIN_DROP_POINT.ordinal()));
            pet.setBasicProp(TPet.SPECIAL_COIN_DROP_POINT           , c.getDouble (TPet.SPECIAL_COIN_DROP_POINT.ordinal()));
            pet.setBasicProp(TPet.SPECIAL_COIN_DROP_BASIC_POINT     , c.getDouble (TPet.SPECIAL_COIN_DROP_BASIC_POINT.ordinal()));
            pet.setBasicProp(TPet.HP                                , c.getInt    (TPet.HP          .ordinal()));
            pet.setBasicProp(TPet.HP_MAX                            , c.getInt    (TPet.HP_MAX      .ordinal()));
            pet.setBasicProp(TPet.STATUS                            , PetStatus     .values()[c.getInt(TPet.STATUS.ordinal())]);
            
            pet.setBasicProp(TPet.STATUS_PERCENT_MAP        , (Map) new Gson().fromJson(c.getString(TPet.STATUS_PERCENT_MAP        .ordinal()), TPet.STATUS_PERCENT_MAP        .getTypeInMapper()));
            pet.setBasicProp(TPet.STATUS_HAPPY_MAP          , (Map) new Gson().fromJson(c.getString(TPet.STATUS_HAPPY_MAP          .ordinal()), TPet.STATUS_HAPPY_MAP          .getTypeInMapper()));
            
            pet.setBasicProp(TPet.STATUS_CHANGE_PERCENT     , c.getDouble (TPet.STATUS_CHANGE_PERCENT     .ordinal()));
            pet.setBasicProp(TPet.STATE                     , PetState      .values()[c.getInt(TPet.STATE.ordinal())]);
            // getLong keeps lifetimes beyond the int range, which getInt would cut off.
            pet.setBasicProp(TPet.LIFE_TIME                 , c.getLong (TPet.LIFE_TIME                 .ordinal()));
            
            pet.setBasicProp(TPet.GENE_MAP                  , (Map) new Gson().fromJson(c.getString(TPet.GENE_MAP                  .ordinal()), TPet.GENE_MAP                  .getTypeInMapper()));
            pet.setBasicProp(TPet.NATURE_MAP                , (Map) new Gson().fromJson(c.getString(TPet.NATURE_MAP                .ordinal()), TPet.NATURE_MAP                .getTypeInMapper()));
            pet.setBasicProp(TPet.EQUIP_ITEM_MAP            , (Map) new Gson().fromJson(c.getString(TPet.EQUIP_ITEM_MAP            .ordinal()), TPet.EQUIP_ITEM_MAP            .getTypeInMapper()));
        }
        
        return pet;
    }

    private CoinDrops updateCoinNoti(CoinDrops noti, Cursor c) {
        if(c != null) {
            // Only the pet id and the two counts are copied, so the object never receives the
            // row's _ID, and update and delete address rows by pet id.
            noti.setPetId(c.getInt(TCoinDrops.PET_ID                                .ordinal()));
            noti.setCoins(c.getInt(TCoinDrops.COINS                                 .ordinal()));
            noti.setSpecialCoins(c.getInt(TCoinDrops.SPECIAL_COINS                  .ordinal()));
        }
        
        return noti;
    }
    
    
}
