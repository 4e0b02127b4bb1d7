/*
 * Reads and writes the player's settings and progress in one libGDX Preferences store, fetched
 * lazily by getPrefs() and shared by every accessor. Each setter writes its key and then flushes,
 * so the value is persisted at once. Per-level scores are kept as a JSON array string under one
 * key and are rewritten whole on each append.
 */
package net.pritevel.antigravity.Classes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Class to manage game preference settings, with the level score list stored as Json
 */
public class GamePreferences {

    private static final String PREFS_NAME = "antigravity";
    private static final String PREF_SOUND_ENABLED = "soundenabled";
    private static final String PREF_MUSIC_ENABLED = "musicenabled";
    private static final String PREF_SCORE = "score";
    private static final String PREF_LEVEL = "level";
    private static final String PREF_SPECIFIC_SCORE = "specificscore";
    private Preferences preferences;
    /**
     * Gdx.app is first touched on the first call, not at construction; later calls return the same
     * object.
     */
    protected Preferences getPrefs(){
        if(preferences == null) {
            preferences = Gdx.app.getPreferences(PREFS_NAME);
        }
        return preferences;
    }

    public boolean isSoundEffectsEnabled(){
        return getPrefs().getBoolean(PREF_SOUND_ENABLED, true);
    }

    public void setSoundEffectsEnabled(boolean soundEffectsEnabled){
        getPrefs().putBoolean(PREF_SOUND_ENABLED, soundEffectsEnabled);
        getPrefs().flush();
    }

    public boolean isMusicEnabled(){
        return getPrefs().getBoolean(PREF_MUSIC_ENABLED, true);
    }

    public void setMusicEnabled(boolean musicEnabled){
        getPrefs().putBoolean(PREF_MUSIC_ENABLED, musicEnabled);
        getPrefs().flush();
    }

    public int getScore(){
        // Returns 0 when no score has been stored.
        return getPrefs().getInteger(PREF_SCORE);
    }

    public void setScore(int score){
        getPrefs().putInteger(PREF_SCORE, score);
        getPrefs().flush();
    }

    public int getLevel(){ return getPrefs().getInteger(PREF_LEVEL);}

    public void setLevel(int level){ getPrefs().putInteger(PREF_LEVEL, level); getPrefs().flush(); }

    public List<Integer> getSpecificLevelScore(){
        Json json = new Json();
        Integer[] retrieveLSList = json.fromJson(Integer[].class, getPrefs().getString(PREF_SPECIFIC_SCORE));
        List<Integer> returnLSList = new ArrayList<Integer>();
        if(retrieveLSList != null && retrieveLSList.length > 0 ) {
            // Arrays.asList gives a fixed-size list, so callers cannot add or remove from it,
            // while the empty fallback is an ordinary ArrayList.
            returnLSList = Arrays.asList(retrieveLSList);
        }

        return returnLSList;
    }

    public void setSpecificLevelScore(int score){
        Hashtable<String,Object> json_dict = new Hashtable<String, Object>();
        Json json = new Json();
        Integer[] retrieveLSList = json.fromJson(Integer[].class, getPrefs().getString(PREF_SPECIFIC_SCORE));
        List<Integer> returnLSList = new ArrayList<Integer>();
        if(retrieveLSList != null && retrieveLSList.length > 0 ) {
            returnLSList.addAll(Arrays.asList(retrieveLSList));
        }

        // Appends, so list order follows call order and a repeated score is added again; for
        // example, stored [3, 5] plus 5 becomes [3, 5, 5].
        returnLSList.add(score);
        json_dict.put(PREF_SPECIFIC_SCORE, json.toJson(returnLSList));
        // Stores the JSON text as a string under the key, replacing the previous array.
        getPrefs().put(json_dict);
        getPrefs().flush();
    }

}
