/*
 * Holds a user's profile answers and keeps them as one JSON string under the "userDetails" key of
 * the private "settings" SharedPreferences. save turns the whole object, nested sections included,
 * into Gson JSON. has reports whether that key was ever written. load reads it back and falls back
 * to a default-constructed object when nothing usable is stored. The getters and setters are plain
 * field access. SkincaresRequest reads every section to build the network request and calls
 * methods on the nested SkinState, BadHabits, ChronicDiseases, OtherConditions and SkinProblems
 * objects, so those must not be null when a request is built.
 */
package app.dalnoria.skincare.model.details;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

public class UserDetails implements Serializable {

    /**
     * These defaults mean a fresh profile sets female, european and normalSkinTone in
     * SkincaresRequest, while the none defaults below set no flag in their groups.
     */
    private Sex sex = Sex.WOMEN;
    private Nation nation = Nation.EUROPE;
    private SkinTone tone = SkinTone.m;
    /**
     * -1 marks the age as not given; SkincaresRequest sends an age only when it is above 0, so 0
     * or any negative value also counts as unset.
     */
    private int age = -1;
    private SkinType skinType = SkinType.none;
    /**
     * Nested sections start as empty objects rather than null because SkincaresRequest calls their
     * getters without null checks; setters below accept any reference, null included.
     */
    private SkinState skinState = new SkinState();

    private Weather weather = Weather.none;
    private Lifestyle lifestyle = Lifestyle.none;
    private IndoorClimate indoorClimate = IndoorClimate.none;
    private BadHabits badHabits = new BadHabits();
    private ChronicDiseases chronicDiseases = new ChronicDiseases();
    private OtherConditions otherConditions = new OtherConditions();
    private SkinProblems problems = new SkinProblems();

    /**
     * Overwrites any earlier profile with the full current state. apply() commits to the in-memory
     * preferences at once and writes to disk in the background, so has and load called right after
     * already see the new value.
     */
    public void save( Context context ) {
        final SharedPreferences preferences = context.getSharedPreferences( "settings", Context.MODE_PRIVATE );
        final String json = new Gson().toJson( this );
        preferences.edit().putString( "userDetails", json ).apply();
    }

    /**
     * Checks only that the key exists, not that its JSON parses, so load can still return defaults
     * when this returns true.
     */
    public static boolean has( Context context ) {
        final SharedPreferences preferences = context.getSharedPreferences( "settings", Context.MODE_PRIVATE );
        return preferences.contains( "userDetails" );
    }

    public static UserDetails load( Context context ) {
        final SharedPreferences preferences = context.getSharedPreferences( "settings", Context.MODE_PRIVATE );
        // When the key is missing, the default string is what gets parsed. Whatever Gson makes of
        // it, a null result or an exception both end in a fresh default object.
        final String json = preferences.getString( "userDetails", "" );
        try{
            final UserDetails userDetails = new Gson().fromJson( json, UserDetails.class );
            // Never returns null: a null parse result is replaced by a new default object.
            return userDetails != null ? userDetails : new UserDetails();
        }catch( Exception e ){
            e.printStackTrace();
        }
        return new UserDetails();
    }

    public Sex getSex() {
        return sex;
    }

    public void setSex( Sex sex ) {
        this.sex = sex;
    }

    public Nation getNation() {
        return nation;
    }

    public void setNation( Nation nation ) {
        this.nation = nation;
    }

    public SkinTone getTone() {
        return tone;
    }

    public void setTone( SkinTone tone ) {
        this.tone = tone;
    }

    public int getAge() {
        return age;
    }

    public void setAge( int age ) {
        this.age = age;
    }

    public SkinType getSkinType() {
        return skinType;
    }

    public void setSkinType( SkinType skinType ) {
        this.skinType = skinType;
    }


    public SkinState getSkinState() {
        return skinState;
    }

    public void setSkinState( SkinState skinState ) {
        this.skinState = skinState;
    }


    public Weather getWeather() {
        return weather;
    }

    public void setWeather( Weather weather ) {
        this.weather = weather;
    }


    public Lifestyle getLifestyle() {
        return lifestyle;
    }

    public void setLifestyle( Lifestyle lifestyle ) {
        this.lifestyle = lifestyle;
    }

    public IndoorClimate getIndoorClimate() {
        return indoorClimate;
    }

    public void setIndoorClimate( IndoorClimate indoorClimate ) {
        this.indoorClimate = indoorClimate;
    }

    public BadHabits getBadHabits() {
        return badHabits;
    }

    public void setBadHabits( BadHabits badHabits ) {
        this.badHabits = badHabits;
    }

    public ChronicDiseases getChronicDiseases() {
        return chronicDiseases;
    }

    public void setChronicDiseases( ChronicDiseases chronicDiseases ) {
        this.chronicDiseases = chronicDiseases;
    }

    public OtherConditions getOtherConditions() {
        return otherConditions;
    }

    public void setOtherConditions( OtherConditions otherConditions ) {
        this.otherConditions = otherConditions;
    }

    public SkinProblems getProblems() {
        return problems;
    }

    public void setProblems( SkinProblems problems ) {
        this.problems = problems;
    }
}
