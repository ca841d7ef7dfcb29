/*
 * Names the game's three tables; each constant's name is the SQL table name.
 */
package com.qualario.sw.pet.game.db;

/**
 * (1) table 구성 enum
 */
public enum GameTable {
    PETS,
    USER,
    COIN_DROPS
    ;
    
    @Override
    public String toString() {
        return name();
    }
}
