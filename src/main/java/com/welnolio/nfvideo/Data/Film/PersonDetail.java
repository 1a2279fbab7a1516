/*
 * Holds a person's profile fields together with lists of their films and images, each behind a
 * plain getter and setter. Lists and strings start empty, so getters return non-null values until
 * a setter is given null. coverImage starts null and the int fields start at 0. filmsTotal and
 * imagesTotal are counts of their own that nothing here ties to the lengths of films and images.
 */
package com.welnolio.nfvideo.Data.Film;

import com.welnolio.nfvideo.Data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class PersonDetail extends BaseData {

    /**
     * The setters below store the given list reference itself. A caller that later changes its
     * list therefore also changes this object.
     */
    private List<FilmInfo> films = new ArrayList();
    private List<ImageInfo> images = new ArrayList();
    private List<String> occupation = new ArrayList();
    private List<String> family = new ArrayList();
    private List<String> aliasEn = new ArrayList();
    /**
     * deathday, birthday, sex and version start at 0, and their setters apply no range check.
     */
    private int deathday;
    private String horoscope = "";
    private String website = "";
    private String birthplace = "";
    private String name = "";
    private int birthday;
    private int sex;
    private int version;
    private int fmid;
    /**
     * The only object field without an initializer, so getCoverImage returns null until
     * setCoverImage is called. Callers must check for that.
     */
    private CoverImage coverImage;
    /**
     * Kept apart from films and images. setFilms and setImages do not update these totals.
     */
    private int filmsTotal;
    private int imagesTotal;
    private String desc = "";

    public List<FilmInfo> getFilms() {
        return films;
    }

    public void setFilms(List<FilmInfo> films) {
        this.films = films;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public List<String> getOccupation() {
        return occupation;
    }

    public void setOccupation(List<String> occupation) {
        this.occupation = occupation;
    }

    public List<String> getFamily() {
        return family;
    }

    public void setFamily(List<String> family) {
        this.family = family;
    }

    public List<String> getAliasEn() {
        return aliasEn;
    }

    public void setAliasEn(List<String> aliasEn) {
        this.aliasEn = aliasEn;
    }

    public int getDeathday() {
        return deathday;
    }

    public void setDeathday(int deathday) {
        this.deathday = deathday;
    }

    public String getHoroscope() {
        return horoscope;
    }

    public void setHoroscope(String horoscope) {
        this.horoscope = horoscope;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getBirthplace() {
        return birthplace;
    }

    public void setBirthplace(String birthplace) {
        this.birthplace = birthplace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getFmid() {
        return fmid;
    }

    public void setFmid(int fmid) {
        this.fmid = fmid;
    }

    public CoverImage getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(CoverImage coverImage) {
        this.coverImage = coverImage;
    }

    public int getFilmsTotal() {
        return filmsTotal;
    }

    public void setFilmsTotal(int filmsTotal) {
        this.filmsTotal = filmsTotal;
    }

    public int getImagesTotal() {
        return imagesTotal;
    }

    public void setImagesTotal(int imagesTotal) {
        this.imagesTotal = imagesTotal;
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * An inner class rather than a static nested one. Each CoverImage holds a reference to a
     * PersonDetail and must be created through one, as in detail.new CoverImage(). Its three links
     * start null.
     */
    public class CoverImage {
        private String rawVertical;
        private String smallVertical;
        private String thumbVertical;

        public String getRawVertical() {
            return rawVertical;
        }

        public void setRawVertical(String rawVertical) {
            this.rawVertical = rawVertical;
        }

        public String getSmallVertical() {
            return smallVertical;
        }

        public void setSmallVertical(String smallVertical) {
            this.smallVertical = smallVertical;
        }

        public String getThumbVertical() {
            return thumbVertical;
        }

        public void setThumbVertical(String thumbVertical) {
            this.thumbVertical = thumbVertical;
        }
    }

}
