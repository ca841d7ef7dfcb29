/*
 * Builds the SQLite create statement for each of the three tables from its column enum, plus one
 * drop statement covering all of them, and caches each string in a static field after the first
 * build. Each create method writes _ID as the autoincrement primary key. It then appends, in
 * declaration order, every later enum constant that has a column class, with the type chosen by
 * toSQLiteType. That is the order GameDB relies on when it reads columns by ordinal.
 */
package com.qualario.sw.pet.game.db;

/**
 * database table 쿼리문을 생성하는 class.
 */
class Query {

    /**
     * Each stays null until its getter first runs; after that the cached string is returned as is.
     */
    private static String TPET_CREATE;
    private static String TUSER_CREATE;
    private static String TCOINDROPS_CREATE;

    private static String DB_DROP;

    /**
     * Constant names are written verbatim as the SQLite column types.
     */
    private enum SQLiteType {
        text, integer, real
    }

    /**
     * pet table.
     */
    public static String getTPetCreate() {
        if (TPET_CREATE != null) {
            return TPET_CREATE;
        }
        StringBuilder query = new StringBuilder("create table ")
                .append(GameTable.PETS)
                .append("(")
                .append(TPet._ID).append(" integer primary key autoincrement, ");

        TPet[] arrCol = TPet.values();
        int limit = arrCol.length;
        // Starts at 1 because constant 0 is taken to be _ID, already written as the primary key;
        // constants without a column class are left out of the table.
        for(int i=1; i<limit; i++) {
            if(arrCol[i].getClsInCol()!=null) {
                query.append(arrCol[i]).append(" ").append(toSQLiteType(arrCol[i].getClsInCol()));
                query.append(", ");
            }
        }

        query.append(")");
        // Strips the trailing separator: for COIN_DROPS the builder ends with SPECIAL_COINS
        // integer, ) and becomes SPECIAL_COINS integer).
        query.replace(query.indexOf(", )"), query.length(), ")");

        TPET_CREATE = query.toString();

        return TPET_CREATE;
    }

    /**
     * user table.
     */
    public static String getTUserCreate() {
        if (TUSER_CREATE != null) {
            return TUSER_CREATE;
        }

        StringBuilder query = new StringBuilder("create table ")
                .append(GameTable.USER)
                .append("(")
                .append(TUser._ID).append(" integer primary key autoincrement, ");

        TUser[] arrCol = TUser.values();
        int limit = arrCol.length;
        for(int i=1; i<limit; i++) {
            if(arrCol[i].getClsInCol()!=null) {
                query.append(arrCol[i]).append(" ").append(toSQLiteType(arrCol[i].getClsInCol()));
                query.append(", ");
            }
        }

        query.append(")");
        query.replace(query.indexOf(", )"), query.length(), ")");

        TUSER_CREATE = query.toString();

        return TUSER_CREATE;
    }

    /**
     * coin drops table.
     */
    public static String getTCoinDropsCreate() {
        if (TCOINDROPS_CREATE != null) {
            return TCOINDROPS_CREATE;
        }

        StringBuilder query = new StringBuilder("create table ")
                .append(GameTable.COIN_DROPS)
                .append("(")
                .append(TCoinDrops._ID).append(" integer primary key autoincrement, ");

        TCoinDrops[] arrCol = TCoinDrops.values();
        int limit = arrCol.length;
        for(int i=1; i<limit; i++) {
            if(arrCol[i].getClsInCol()!=null) {
                query.append(arrCol[i]).append(" ").append(toSQLiteType(arrCol[i].getClsInCol()));
                query.append(", ");
            }
        }

        query.append(")");
        query.replace(query.indexOf(", )"), query.length(), ")");

        TCOINDROPS_CREATE = query.toString();

        return TCOINDROPS_CREATE;
    }


    public static String getDBDrop() {
        if (DB_DROP != null) {
            return DB_DROP;
        }
        // One drop statement per table, joined by ";", built once and then cached.
        DB_DROP = "drop table if exists "
                +GameTable.PETS     +";drop table if exists "
                +GameTable.USER     +";drop table if exists "
                +GameTable.COIN_DROPS
                ;
        return DB_DROP;
    }


    /**
     * Maps a column's Java class to its SQLite storage type: String to text, Integer and Long to
     * integer, Float and Double to real.
     */
    private static String toSQLiteType(Class<?> type) {
        if(type.equals(String.class)) {
            return SQLiteType.text.name();
        }
        if(type.equals(Integer.class) || type.equals(Long.class)) {
            return SQLiteType.integer.name();
        }
        if(type.equals(Float.class) || type.equals(Double.class)) {
            return SQLiteType.real.name();
        }
        return null;
    }

}
