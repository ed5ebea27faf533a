/*
 * Contract for objects that GameSave turns into one string and back.
 */
package com.ly.a05.game;

public interface GameSaveSerialized
{
    String saveSerialized();
    
    void saveDeserialized(String sSaveInfo);
}
