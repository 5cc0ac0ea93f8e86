package com.oblarix.tiamat.tools;

import com.oblarix.PathResolver;
import com.oblarix.tiamat.Item;
import com.oblarix.ui.ListPanel;

public class ItemListPanel extends ListPanel {

    /**
     * Directory that item image paths are relative to, the character file's directory.
     */
    private String absoluteDir;

    public ItemListPanel(String absoluteDir) {
        super("Items");
        this.absoluteDir = absoluteDir;
    }

    public void addAction() {
        addItem();
    }

    public void editAction() {
        editItem();
    }

    /**
     * The dialog is modal. The override adds the item only on OK and disposes without exiting the
     * JVM.
     */
    private void addItem() {
        new ItemDialog(null, absoluteDir) {

            public void closeDialog(boolean cancel) {
                if (cancel == false) {
                    addItem(this.getItem());
                }
                this.dispose();
            }
        }.setVisible(true);
    }

    public void addItem(Item item) {
        addListItem(new ItemListItem(item));
    }

    private void editItem() {
        ItemListItem listItem = (ItemListItem) getSelectedListItem();
        new ItemDialog(null, listItem.getItem(), absoluteDir) {

            public void closeDialog(boolean cancel) {
                if (cancel == false) {
                    updateSelectedListItem(new ItemListItem(this.getItem()));
                }
                this.dispose();
            }
        }.setVisible(true);
    }

    /**
     * Sets the directory for new items and moves the listed items onto it: each image stays the
     * same file, and its path becomes relative to the new directory.
     */
    public void setAbsoluteDir(String absoluteDir) {
        this.absoluteDir = absoluteDir;
        Item[] items = getAllItems();
        for (int i = 0; i < items.length; i++) {
            String fullImagePath = items[i].getFullImagePath();
            String thumbnailImagePath = items[i].getThumbnailImagePath();
            String fullImage = items[i].getFullImagePathAbsolute();
            String thumbnailImage = items[i].getThumbnailImagePathAbsolute();
            items[i].setAbsoluteDir(absoluteDir);
            if (fullImagePath != null && fullImagePath.length() > 0) {
                items[i].setFullImagePath(PathResolver.getRelativePath(absoluteDir, fullImage));
            }
            if (thumbnailImagePath != null && thumbnailImagePath.length() > 0) {
                items[i].setThumbnailImagePath(PathResolver.getRelativePath(absoluteDir, thumbnailImage));
            }
        }
    }

    public Item[] getAllItems() {
        Object[] temp = getAllListItems();
        Item[] items = new Item[temp.length];
        for (int i = 0; i < temp.length; i++) {
            items[i] = ((ItemListItem) temp[i]).getItem();
        }
        return (items);
    }

    private class ItemListItem {

        private Item item;

        ItemListItem(Item item) {
            this.item = item;
        }

        Item getItem() {
            return (item);
        }

        /**
         * The list shows each item by its name.
         */
        public String toString() {
            return (item.getName());
        }
    }
}
