package com.oblarix.tiamat.demos.Camineet;

import com.oblarix.tiamat.Item;

/**
 * An item lying in a CDArea, at a tile position, and whether the player may take it.
 */
public class ItemListEntry{

	private int x;
	private int y;
	private boolean canTake;
	private Item item;

	public ItemListEntry(int x,int y,boolean canTake,Item item){
		this.x=x;
		this.y=y;
		this.canTake=canTake;
		this.item=item;
	}

	public Item getItem(){
		return(this.item);
	}

	public boolean getCanTake(){
		return(this.canTake);
	}
}
