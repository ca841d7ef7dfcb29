/*
 * Holds one nature's data: its index, type, whether several may be held, image and icon names,
 * localized name and description, and a list of Property objects. Pet runs that list against its
 * nature property set to work out the nature's effects. Instances are filled either by the
 * all-arguments constructor or field by field through the setters.
 */
package com.qualario.sw.pet.game.nature;

import com.qualario.sw.pet.game.property.Property;
import com.qualario.sw.pet.game.res.Str;

import java.util.List;

public class Nature {

    private int idx;
    private NatureType natureType;
    private boolean isAllowMultiple;
    private String imgName;
    private String iconName;
    private Str name;
    private Str descript;
    private List<Property> properti;

    public Nature (){}

    public Nature(int idx, NatureType natureType,
                  boolean isAllowMultiple,
                  String imgName, String iconName, Str name, Str descript,
                  List<Property> properti) {
        this();
        setIdx( idx );
        setNatureType(natureType);
        setIsAllowMultiple( isAllowMultiple );
        setImgName( imgName );
        setIconName( iconName );
        setName(name);
        setDescript( descript );
        setProperti( properti );
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public NatureType getNatureType() {
        return natureType;
    }

    public void setNatureType(NatureType natureType) {
        this.natureType = natureType;
    }

    /**
     * Returns the same flag as isAllowMultiple.
     */
    public boolean getIsAllowMultiple() {
        return isAllowMultiple();
    }

    public void setIsAllowMultiple(boolean isAllowMultiple) {
        this.isAllowMultiple = isAllowMultiple;
    }

    public boolean isAllowMultiple() {
        return isAllowMultiple;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public Str getName() {
        return name;
    }

    public void setName(Str name) {
        this.name = name;
    }

    public Str getDescript() {
        return descript;
    }

    public void setDescript(Str descript) {
        this.descript = descript;
    }

    /**
     * Pet.updateNatureProps calls execute on each entry in list order, so the order here is the
     * order in which the effects are applied.
     */
    public List<Property> getProperti() {
        return properti;
    }

    public void setProperti(List<Property> properti) {
        this.properti = properti;
    }
}
