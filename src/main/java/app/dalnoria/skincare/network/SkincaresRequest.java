/*
 * Flattens a UserDetails profile and a SkincareFilter into one object of boolean flags, plus an
 * optional age and the current FCM token, sent as the body of SkincareAPI.loadSkincares. The
 * constructor does all the work. Each single-choice answer (sex, nation, tone, skin type, weather,
 * indoor climate, lifestyle) sets at most one flag in its group, or none when the answer matches
 * no branch. Multi-choice sections are copied flag by flag, often under a different name. After
 * construction, the getters and setters only read and write single fields, and toString renders
 * the object as Gson JSON.
 */
package app.dalnoria.skincare.network;

import app.dalnoria.skincare.FireService;
import app.dalnoria.skincare.model.SkincareFilter;
import app.dalnoria.skincare.model.details.IndoorClimate;
import app.dalnoria.skincare.model.details.Lifestyle;
import app.dalnoria.skincare.model.details.Nation;
import app.dalnoria.skincare.model.details.Sex;
import app.dalnoria.skincare.model.details.SkinTone;
import app.dalnoria.skincare.model.details.SkinType;
import app.dalnoria.skincare.model.details.UserDetails;
import app.dalnoria.skincare.model.details.Weather;

import com.google.gson.Gson;

import java.io.Serializable;

public class SkincaresRequest implements Serializable {

    //user details
    private boolean male = false;
    /**
     * Sex, nation and tone each come from one enum answer through an if-else chain, so after
     * construction at most one flag per group is true.
     */
    private boolean female = false;
    private boolean european = false;
    private boolean afro = false;
    private boolean asian = false;
    private boolean lightSkinTone = false;
    private boolean normalSkinTone = false;
    private boolean darkSkinTone = false;
    /**
     * Boxed so it can stay null when the profile has no positive age. Gson skips null fields by
     * default, so toString then leaves age out.
     */
    private Integer age = null;

    // skin type
    private boolean normalSkin = false;
    private boolean drySkin = false;
    private boolean oilySkin = false;
    private boolean combinationSkin = false;
    /**
     * sensitiveSkin and dehydratedSkin are filled from SkinState, never from the SkinType choice,
     * so they can be true alongside any of the four type flags.
     */
    private boolean sensitiveSkin = false;
    private boolean dehydratedSkin = false;

    // weather and indoor climate
    private boolean sun = false;
    /**
     * sun, rain and winter share the single Weather answer, and heating and airConditioning share
     * the single IndoorClimate answer, so at most one flag in each of these two sets is true after
     * construction.
     */
    private boolean rain = false;
    private boolean winter = false;
    private boolean heating = false;
    private boolean airConditioning = false;

    //bad habits
    private boolean alcohol = false;
    /**
     * Bad habits, other conditions and chronic diseases are copied one to one from their
     * UserDetails sections, so any combination of these flags can be true together.
     */
    private boolean smoking = false;
    private boolean sweets = false;
    private boolean milk = false;
    private boolean junkFood = false;

    //other conditions
    private boolean hormonalContraceptives = false;
    private boolean pregnancy = false;

    // chronic diseases
    private boolean allergy = false;
    private boolean diabetes = false;
    private boolean giDiseases = false;
    private boolean cancer = false;
    private boolean skinDiseases = false;

    // lifestyle
    private boolean activeLifestyle = false;
    /**
     * At most one of the two is set, and Lifestyle.none leaves both false.
     */
    private boolean passiveLifestyle = false;

    // skin problems
    private boolean foreheadWrinkles = false;
    /**
     * The eight wrinkle flags mirror the Wrinkles zones one to one, so a request can carry several
     * zones at once.
     */
    private boolean betweenEyebrowsWrinkles = false;
    private boolean aroundEyesWrinkles = false;
    private boolean underEyesWrinkles = false;
    private boolean nasolabialWrinkles = false;
    private boolean chinWrinkles = false;
    private boolean cheeksWrinkles = false;
    private boolean neckWrinkles = false;
    /**
     * The skin-problem flags copy SkinProblems, some under different names; the constructor shows
     * the pairing.
     */
    private boolean couperose = false;
    private boolean acne = false;
    private boolean blackDots = false;
    private boolean pigmentation = false;
    private boolean postAcne = false;
    private boolean bagsUnderEyes = false;

    // filters main
    private boolean crueltyFree = false;
    /**
     * The product filters are copied straight from SkincareFilter and do not depend on the
     * profile.
     */
    private boolean parabenFree = false;
    private boolean organic = false;
    private boolean vegan = false;
    private boolean nonGmo = false;
    private boolean fragranceFree = false;
    private boolean onlyNew = false;

    // fcm id
    private String instanceId = FireService.FCM_TOKEN;


    /**
     * Reads every section of userDetails and filter once. Both must be non-null, and so must the
     * nested objects from getSkinState, getBadHabits, getOtherConditions, getChronicDiseases,
     * getProblems and its getWrinkles, because each is dereferenced without a check. Only
     * primitive values are copied, so later edits to userDetails or filter do not reach this
     * request.
     */
    public SkincaresRequest( UserDetails userDetails, SkincareFilter filter ) {

        // An age of 0 or below, including the UserDetails default of -1, leaves age null; an age
        // of 27 is boxed to Integer 27.
        if( userDetails.getAge() > 0 ) {
            this.age = userDetails.getAge();
        }

        // A Sex value other than MAN or WOMEN leaves both male and female false.
        if( userDetails.getSex() == Sex.MAN ) {
            this.male = true;
        }else if( userDetails.getSex() == Sex.WOMEN ) {
            this.female = true;
        }

        // Nation.AFRIKA sets afro, and a nation outside the three branches leaves all three flags
        // false.
        if( userDetails.getNation() == Nation.EUROPE ) {
            this.european = true;
        }else if( userDetails.getNation() == Nation.AFRIKA ) {
            this.afro = true;
        }else if( userDetails.getNation() == Nation.ASIA ) {
            this.asian = true;
        }

        // The UserDetails default tone m lands here as normalSkinTone; a tone outside d, i and m
        // sets none of the three.
        if( userDetails.getTone() == SkinTone.d ) {
            this.darkSkinTone = true;
        }else if( userDetails.getTone() == SkinTone.i ) {
            this.lightSkinTone = true;
        }else if( userDetails.getTone() == SkinTone.m ) {
            normalSkinTone = true;
        }

        // Only four SkinType values set a flag here. SkinType.none, the UserDetails default, sets
        // none of them, although normalSkin can still be set by SkinState just below.
        if( userDetails.getSkinType() == SkinType.normal ) {
            this.normalSkin = true;
        }else if( userDetails.getSkinType() == SkinType.oily ) {
            this.oilySkin = true;
        }else if( userDetails.getSkinType() == SkinType.dry ) {
            this.drySkin = true;
        }else if( userDetails.getSkinType() == SkinType.combination ) {
            this.combinationSkin = true;
        }

        // Adds to the skin type block: a normal skin type or a normal SkinState sets normalSkin.
        this.normalSkin |= userDetails.getSkinState().isNormal();
        // These two assign rather than OR, so they reflect SkinState alone and are decided after
        // the SkinType branch without being touched by it.
        this.dehydratedSkin = userDetails.getSkinState().isDehydrated();
        this.sensitiveSkin = userDetails.getSkinState().isSensitive();

        // cold sets winter; Weather.none, the default, sets no weather flag.
        if( userDetails.getWeather() == Weather.cold ) {
            this.winter = true;
        }else if( userDetails.getWeather() == Weather.rainy ) {
            this.rain = true;
        }else if( userDetails.getWeather() == Weather.sunny ) {
            this.sun = true;
        }

        // IndoorClimate.none, the default, sets neither heating nor airConditioning.
        if( userDetails.getIndoorClimate() == IndoorClimate.airConditioning ) {
            this.airConditioning = true;
        }else if( userDetails.getIndoorClimate() == IndoorClimate.heating ) {
            this.heating = true;
        }

        // From here the multi-choice sections are copied flag by flag, so any number of them can
        // be true; isMilkProducts feeds milk.
        this.alcohol = userDetails.getBadHabits().isAlcohol();
        this.smoking = userDetails.getBadHabits().isSmoking();
        this.sweets = userDetails.getBadHabits().isSweets();
        this.milk = userDetails.getBadHabits().isMilkProducts();
        this.junkFood = userDetails.getBadHabits().isJunkFood();

        // Both conditions are copied independently and can be true together.
        this.hormonalContraceptives = userDetails.getOtherConditions().isHormonalContraceptives();
        this.pregnancy = userDetails.getOtherConditions().isPregnancy();

        // These request fields carry their own names: isDiabets feeds diabetes, isGastrointestinal
        // feeds giDiseases, isOncological feeds cancer and isDermatological feeds skinDiseases.
        this.allergy = userDetails.getChronicDiseases().isAllergy();
        this.diabetes = userDetails.getChronicDiseases().isDiabets();
        this.giDiseases = userDetails.getChronicDiseases().isGastrointestinal();
        this.cancer = userDetails.getChronicDiseases().isOncological();
        this.skinDiseases = userDetails.getChronicDiseases().isDermatological();

        // Any Lifestyle other than active or passive leaves both lifestyle flags false.
        if( userDetails.getLifestyle() == Lifestyle.active ) {
            this.activeLifestyle = true;
        }else if( userDetails.getLifestyle() == Lifestyle.passive ) {
            this.passiveLifestyle = true;
        }

        // getProblems().getWrinkles() is looked up again for each flag. Each of the eight Wrinkles
        // flags lands in its own field, with isOnChinAndAroundEyes feeding chinWrinkles.
        this.foreheadWrinkles = userDetails.getProblems().getWrinkles().isOnForehead();
        this.betweenEyebrowsWrinkles = userDetails.getProblems().getWrinkles().isBetweenEyebrows();
        this.aroundEyesWrinkles = userDetails.getProblems().getWrinkles().isAroundEyes();
        this.underEyesWrinkles = userDetails.getProblems().getWrinkles().isUnderEyes();
        this.nasolabialWrinkles = userDetails.getProblems().getWrinkles().isNasolabial();
        this.chinWrinkles = userDetails.getProblems().getWrinkles().isOnChinAndAroundEyes();
        this.cheeksWrinkles = userDetails.getProblems().getWrinkles().isOnCheeks();
        this.neckWrinkles = userDetails.getProblems().getWrinkles().isOnNeck();

        // isRosacea feeds couperose, isBlackSpots feeds blackDots and isCirclesUnderEyes feeds
        // bagsUnderEyes; acne, pigmentation and postAcne keep their names.
        this.couperose = userDetails.getProblems().isRosacea();
        this.acne = userDetails.getProblems().isAcne();
        this.blackDots = userDetails.getProblems().isBlackSpots();
        this.pigmentation = userDetails.getProblems().isPigmentation();
        this.postAcne = userDetails.getProblems().isPostAcne();
        this.bagsUnderEyes = userDetails.getProblems().isCirclesUnderEyes();


        // The filter flags copy across unchanged, except that isCruelty feeds crueltyFree and
        // isNonGMO feeds nonGmo.
        this.crueltyFree = filter.isCruelty();
        this.parabenFree = filter.isParabenFree();
        this.organic = filter.isOrganic();
        this.vegan = filter.isVegan();
        this.nonGmo = filter.isNonGMO();
        this.fragranceFree = filter.isFragranceFree();
        this.onlyNew = filter.isOnlyNew();
    }

    /**
     * Each setter writes its one field only. The constructor's one-flag-per-group pattern holds
     * afterwards only if callers clear sibling flags themselves; for example, setMale(true) on a
     * request built for WOMEN leaves both male and female true.
     */
    public boolean isMale() {
        return male;
    }

    public void setMale( boolean male ) {
        this.male = male;
    }

    public boolean isFemale() {
        return female;
    }

    public void setFemale( boolean female ) {
        this.female = female;
    }

    public boolean isEuropean() {
        return european;
    }

    public void setEuropean( boolean european ) {
        this.european = european;
    }

    public boolean isAfro() {
        return afro;
    }

    public void setAfro( boolean afro ) {
        this.afro = afro;
    }

    public boolean isAsian() {
        return asian;
    }

    public void setAsian( boolean asian ) {
        this.asian = asian;
    }

    public boolean isLightSkinTone() {
        return lightSkinTone;
    }

    public void setLightSkinTone( boolean lightSkinTone ) {
        this.lightSkinTone = lightSkinTone;
    }

    public boolean isNormalSkinTone() {
        return normalSkinTone;
    }

    public void setNormalSkinTone( boolean normalSkinTone ) {
        this.normalSkinTone = normalSkinTone;
    }

    public boolean isDarkSkinTone() {
        return darkSkinTone;
    }

    public void setDarkSkinTone( boolean darkSkinTone ) {
        this.darkSkinTone = darkSkinTone;
    }

    public Integer getAge() {
        return age;
    }

    /**
     * Passing null makes toString leave age out, the same as a profile with no positive age.
     */
    public void setAge( Integer age ) {
        this.age = age;
    }

    /**
     * Can be true from either SkinType.normal or SkinState.isNormal, so on its own it does not
     * tell which answer produced it.
     */
    public boolean isNormalSkin() {
        return normalSkin;
    }

    public void setNormalSkin( boolean normalSkin ) {
        this.normalSkin = normalSkin;
    }

    public boolean isDrySkin() {
        return drySkin;
    }

    public void setDrySkin( boolean drySkin ) {
        this.drySkin = drySkin;
    }

    public boolean isOilySkin() {
        return oilySkin;
    }

    public void setOilySkin( boolean oilySkin ) {
        this.oilySkin = oilySkin;
    }

    public boolean isCombinationSkin() {
        return combinationSkin;
    }

    public void setCombinationSkin( boolean combinationSkin ) {
        this.combinationSkin = combinationSkin;
    }

    public boolean isSensitiveSkin() {
        return sensitiveSkin;
    }

    public void setSensitiveSkin( boolean sensitiveSkin ) {
        this.sensitiveSkin = sensitiveSkin;
    }

    public boolean isDehydratedSkin() {
        return dehydratedSkin;
    }

    public void setDehydratedSkin( boolean dehydratedSkin ) {
        this.dehydratedSkin = dehydratedSkin;
    }

    public boolean isSun() {
        return sun;
    }

    public void setSun( boolean sun ) {
        this.sun = sun;
    }

    public boolean isRain() {
        return rain;
    }

    public void setRain( boolean rain ) {
        this.rain = rain;
    }

    public boolean isWinter() {
        return winter;
    }

    public void setWinter( boolean winter ) {
        this.winter = winter;
    }

    public boolean isHeating() {
        return heating;
    }

    public void setHeating( boolean heating ) {
        this.heating = heating;
    }

    public boolean isAirConditioning() {
        return airConditioning;
    }

    public void setAirConditioning( boolean airConditioning ) {
        this.airConditioning = airConditioning;
    }

    public boolean isAlcohol() {
        return alcohol;
    }

    public void setAlcohol( boolean alcohol ) {
        this.alcohol = alcohol;
    }

    public boolean isSmoking() {
        return smoking;
    }

    public void setSmoking( boolean smoking ) {
        this.smoking = smoking;
    }

    public boolean isSweets() {
        return sweets;
    }

    public void setSweets( boolean sweets ) {
        this.sweets = sweets;
    }

    public boolean isMilk() {
        return milk;
    }

    public void setMilk( boolean milk ) {
        this.milk = milk;
    }

    public boolean isJunkFood() {
        return junkFood;
    }

    public void setJunkFood( boolean junkFood ) {
        this.junkFood = junkFood;
    }

    public boolean isHormonalContraceptives() {
        return hormonalContraceptives;
    }

    public void setHormonalContraceptives( boolean hormonalContraceptives ) {
        this.hormonalContraceptives = hormonalContraceptives;
    }

    public boolean isPregnancy() {
        return pregnancy;
    }

    public void setPregnancy( boolean pregnancy ) {
        this.pregnancy = pregnancy;
    }

    public boolean isAllergy() {
        return allergy;
    }

    public void setAllergy( boolean allergy ) {
        this.allergy = allergy;
    }

    public boolean isDiabetes() {
        return diabetes;
    }

    public void setDiabetes( boolean diabetes ) {
        this.diabetes = diabetes;
    }

    public boolean isGiDiseases() {
        return giDiseases;
    }

    public void setGiDiseases( boolean giDiseases ) {
        this.giDiseases = giDiseases;
    }

    public boolean isCancer() {
        return cancer;
    }

    public void setCancer( boolean cancer ) {
        this.cancer = cancer;
    }

    public boolean isSkinDiseases() {
        return skinDiseases;
    }

    public void setSkinDiseases( boolean skinDiseases ) {
        this.skinDiseases = skinDiseases;
    }

    public boolean isActiveLifestyle() {
        return activeLifestyle;
    }

    public void setActiveLifestyle( boolean activeLifestyle ) {
        this.activeLifestyle = activeLifestyle;
    }

    public boolean isPassiveLifestyle() {
        return passiveLifestyle;
    }

    public void setPassiveLifestyle( boolean passiveLifestyle ) {
        this.passiveLifestyle = passiveLifestyle;
    }

    public boolean isForeheadWrinkles() {
        return foreheadWrinkles;
    }

    public void setForeheadWrinkles( boolean foreheadWrinkles ) {
        this.foreheadWrinkles = foreheadWrinkles;
    }

    public boolean isBetweenEyebrowsWrinkles() {
        return betweenEyebrowsWrinkles;
    }

    public void setBetweenEyebrowsWrinkles( boolean betweenEyebrowsWrinkles ) {
        this.betweenEyebrowsWrinkles = betweenEyebrowsWrinkles;
    }

    public boolean isAroundEyesWrinkles() {
        return aroundEyesWrinkles;
    }

    public void setAroundEyesWrinkles( boolean aroundEyesWrinkles ) {
        this.aroundEyesWrinkles = aroundEyesWrinkles;
    }

    public boolean isUnderEyesWrinkles() {
        return underEyesWrinkles;
    }

    public void setUnderEyesWrinkles( boolean underEyesWrinkles ) {
        this.underEyesWrinkles = underEyesWrinkles;
    }

    public boolean isNasolabialWrinkles() {
        return nasolabialWrinkles;
    }

    public void setNasolabialWrinkles( boolean nasolabialWrinkles ) {
        this.nasolabialWrinkles = nasolabialWrinkles;
    }

    public boolean isChinWrinkles() {
        return chinWrinkles;
    }

    public void setChinWrinkles( boolean chinWrinkles ) {
        this.chinWrinkles = chinWrinkles;
    }

    public boolean isCheeksWrinkles() {
        return cheeksWrinkles;
    }

    public void setCheeksWrinkles( boolean cheeksWrinkles ) {
        this.cheeksWrinkles = cheeksWrinkles;
    }

    public boolean isNeckWrinkles() {
        return neckWrinkles;
    }

    public void setNeckWrinkles( boolean neckWrinkles ) {
        this.neckWrinkles = neckWrinkles;
    }

    public boolean isCouperose() {
        return couperose;
    }

    public void setCouperose( boolean couperose ) {
        this.couperose = couperose;
    }

    public boolean isAcne() {
        return acne;
    }

    public void setAcne( boolean acne ) {
        this.acne = acne;
    }

    public boolean isBlackDots() {
        return blackDots;
    }

    public void setBlackDots( boolean blackDots ) {
        this.blackDots = blackDots;
    }

    public boolean isPigmentation() {
        return pigmentation;
    }

    public void setPigmentation( boolean pigmentation ) {
        this.pigmentation = pigmentation;
    }

    public boolean isPostAcne() {
        return postAcne;
    }

    public void setPostAcne( boolean postAcne ) {
        this.postAcne = postAcne;
    }

    public boolean isBagsUnderEyes() {
        return bagsUnderEyes;
    }

    public void setBagsUnderEyes( boolean bagsUnderEyes ) {
        this.bagsUnderEyes = bagsUnderEyes;
    }

    public boolean isCrueltyFree() {
        return crueltyFree;
    }

    public void setCrueltyFree( boolean crueltyFree ) {
        this.crueltyFree = crueltyFree;
    }

    public boolean isParabenFree() {
        return parabenFree;
    }

    public void setParabenFree( boolean parabenFree ) {
        this.parabenFree = parabenFree;
    }

    public boolean isOrganic() {
        return organic;
    }

    public void setOrganic( boolean organic ) {
        this.organic = organic;
    }

    public boolean isVegan() {
        return vegan;
    }

    public void setVegan( boolean vegan ) {
        this.vegan = vegan;
    }

    public boolean isNonGmo() {
        return nonGmo;
    }

    public void setNonGmo( boolean nonGmo ) {
        this.nonGmo = nonGmo;
    }

    public boolean isFragranceFree() {
        return fragranceFree;
    }

    public void setFragranceFree( boolean fragranceFree ) {
        this.fragranceFree = fragranceFree;
    }

    public boolean isOnlyNew() {
        return onlyNew;
    }

    public void setOnlyNew( boolean onlyNew ) {
        this.onlyNew = onlyNew;
    }

    /**
     * instanceId is read from FireService.FCM_TOKEN when this object is created, so a token that
     * changes afterwards is not reflected unless setInstanceId is called.
     */
    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId( String instanceId ) {
        this.instanceId = instanceId;
    }

    @Override
    public String toString() {
        // Uses a new default Gson, so the output names fields by their Java names and drops null
        // ones such as an unset age. It is a full JSON dump of every flag, not a short label.
        return new Gson().toJson( this );
    }
}
