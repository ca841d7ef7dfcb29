/*
 * Serializable value object describing one item. It holds an index, a use type, the reaction it
 * causes, whether it may be stacked, an image name, a localized name and description, coin and
 * dollar prices, and a list of properties. The full constructor passes each argument through its
 * setter. ItemCtrl reads the use type, reaction, properties, index and stacking flag when an item
 * is used or equipped.
 */
package com.qualario.sw.pet.game.item;

import com.qualario.sw.pet.game.pet.PetReact;
import com.qualario.sw.pet.game.property.Property;
import com.qualario.sw.pet.game.res.Str;

import java.io.Serializable;
import java.util.List;

public class Item implements Serializable
{
	/**
	 * Fixed, so stored items still deserialize after compatible class changes; changing it makes
	 * earlier serialized items unreadable.
	 */
	private static final long serialVersionUID = 8401284161082475515L;

	private int idx;
    /**
     * Read by ItemCtrl.equip: when it is false, equipping an item that is already equipped leaves
     * its count unchanged.
     */
    private boolean isAllowMultiple; //性質不允許的類型要設計成false
	private ItemUseType itemUseType;
	private Str name;
    private Str descript;
    /**
     * Boxed, so unlike dollarPrice it can be null.
     */
    private Integer coinPrice;
    private float dollarPrice;
	/**
	 * ItemCtrl.consume applies these in list order, and a failed coin change stops at that entry.
	 */
	private List<Property> properti;
	private String imgName;//儲存檔案名字
    /**
     * Compared with PetReact.NONE by ItemCtrl, so a null here would throw there.
     */
    private PetReact petReact;

	/**
	 * Leaves every field at its default: null, 0 or false.
	 */
	public Item() { }
    public Item(
            int _idx,
			ItemUseType _itemUseType,
            PetReact _petReact,
    		boolean _isAllowMultiple,
    		String _imgName,
    		Str _name,
    		Str _descript,
    		Integer _coinPrice,
    		float _dollarPrice,
            List<Property> _properti)
    {
        this.setIdx(_idx);
		this.setItemUseType(_itemUseType);
        this.setPetReact(_petReact);
		this.setIsAllowMultiple(_isAllowMultiple);
		this.setImgName(_imgName);

        this.setName(_name);
        this.setDescript(_descript);
        this.setCoinPrice(_coinPrice);
        this.setDollarPrice(_dollarPrice);

        this.setProperti(_properti);
	}

    public int getIdx()  { return this.idx; }
    public void setIdx(int _idx) { this.idx = _idx; }

	public ItemUseType getItemUseType()
    { return this.itemUseType; }
	public void setPetReact(PetReact _petReact) { this.petReact = _petReact; }
	public void setItemUseType(ItemUseType _itemUseType) { this.itemUseType = _itemUseType; }
    public PetReact getPetReact()
    { return this.petReact; }
    public boolean getIsAllowMultiple()  { return this.isAllowMultiple; }
    public void setIsAllowMultiple(boolean _isAllowMultiple) { this.isAllowMultiple = _isAllowMultiple; }

    public String getImgName()
	{ return this.imgName; }
	public void setImgName(String _imgName) { this.imgName = _imgName; }

	public void setDescript(Str _descript) { this.descript = _descript; }
    public Str getDescript() { return this.descript; }

    public Str getName() { return name; }
    public void setName(Str name) { this.name = name; }

	public Integer getCoinPrice(){ return this.coinPrice; }
	public void setCoinPrice(Integer _coinPrice) { this.coinPrice = _coinPrice; }

	public float getDollarPrice(){ return this.dollarPrice; }
	public void setDollarPrice(float _dollarPrice) { this.dollarPrice = _dollarPrice; }

    /**
     * Returns the stored list itself, so changes made through it alter the item.
     */
    public List<Property> getProperti() { return this.properti; }
    public void setProperti(List<Property> _properti) { this.properti = _properti; }
}
