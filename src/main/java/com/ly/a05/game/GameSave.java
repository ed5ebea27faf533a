/*
 * Stores each serializable game object as a string under its own key in one shared preferences
 * file. The same file also holds a separate boolean flag that marks whether a save exists.
 */
package com.ly.a05.game;

import android.content.SharedPreferences;

import com.ly.a05.MainActivity;

public class GameSave
{
    public static final String SAVE_LEVEL = "Level";
    public static final String SAVE_STORY = "Story";
    public static final String SAVE_HONOR = "Honor";
    public static final String SAVE_ROLE = "Role";
    public static final String SAVE_PROPS = "Props";
    public static final String SAVE_REWARD = "Reward";
    
    private static final String SAVE_SAVE = "Save";
    
    public static final void saveGameInfo(String sInfoName, 
            GameSaveSerialized gss)
    {
        SharedPreferences.Editor tmp_spe = 
            MainActivity.getArchiveXML(SAVE_SAVE, 0).edit();
        // The whole object becomes one string, and commit writes it before the method returns.
        String tmp_s = gss.saveSerialized();
        tmp_spe.putString(sInfoName, tmp_s);
        tmp_spe.commit();
        System.gc();
    }
    
    public static final void loadGameInfo(String sInfoName, 
            GameSaveSerialized gss)
    {
        //可以设置默认值
        String sSaveInfo = MainActivity.getArchiveXML(SAVE_SAVE, 0).
                getString(sInfoName, "");
        // A missing or empty entry skips deserializing, so the object keeps whatever values it
        // already holds, such as its init defaults.
        if(sSaveInfo.length() >= 1)
        {
            gss.saveDeserialized(sSaveInfo);
            System.gc();
        }
    }
    
    public static final boolean hasSave()
    {
        // False until setSave has run once, since the flag is only written there.
        return (MainActivity.getArchiveXML(SAVE_SAVE, 0).getBoolean(SAVE_SAVE, false));
    }
    
    public static final void setSave()
    {
        SharedPreferences.Editor tmp_spe = 
            MainActivity.getArchiveXML(SAVE_SAVE, 0).edit();
        tmp_spe.putBoolean(SAVE_SAVE, true);
        tmp_spe.commit();
    }
}
