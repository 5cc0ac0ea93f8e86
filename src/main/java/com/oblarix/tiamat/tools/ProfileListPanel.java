/*
 * Lets the user build a list of key/value entries through input dialogs, using ListPanel's list
 * handling. Add and edit both gather a pair through askKeyValue and store it as a ProfileListItem,
 * and getAllKeyValuePairs reads every item back as two parallel rows of keys and values.
 */
package com.oblarix.tiamat.tools;

import com.oblarix.ui.ListPanel;

import javax.swing.JOptionPane;

public class ProfileListPanel extends ListPanel {

    public ProfileListPanel() {
        super("Profile");
    }

    public void addAction() {
        addProfileElement();
    }

    public void editAction() {
        editProfileElement();
    }

    private void addProfileElement() {
        String[] pair = askKeyValue("", "");
        if (pair != null) {
            addProfileElement(pair[0], pair[1]);
        }
    }

    public void addProfileElement(String key, String value) {
        addListItem(new ProfileListItem(key, value));
    }

    private void editProfileElement() {
        ProfileListItem item = (ProfileListItem) this.getSelectedListItem();
        // The stored key and value seed both dialogs, so editing starts from the current entry and
        // replaces it only when both dialogs are confirmed.
        String[] pair = askKeyValue(item.key, item.value);
        if (pair != null) {
            updateSelectedListItem(new ProfileListItem(pair[0], pair[1]));
        }
    }

    /**
     * Asks for a key, then a value. Returns null if either is cancelled or the key is empty.
     */
    private String[] askKeyValue(String key, String value) {
        String newKey = JOptionPane.showInputDialog(this, "Key:", key);
        // An empty key is rejected, but an empty value is kept, so "Name=" can be stored.
        if (newKey == null || newKey.length() < 1) {
            return (null);
        }
        String newValue = JOptionPane.showInputDialog(this, "Value:", value);
        if (newValue == null) {
            return (null);
        }
        return (new String[] {newKey, newValue});
    }

    /**
     * Returns the keys in row 0 and the values in row 1, in list order.
     */
    public String[][] getAllKeyValuePairs() {
        Object[] temp = getAllListItems();
        // With three items the result is 2x3, with keys in pairs[0] and values in pairs[1]. An
        // empty list gives two empty rows.
        String[][] pairs = new String[2][temp.length];
        for (int i = 0; i < temp.length; i++) {
            pairs[0][i] = ((ProfileListItem) temp[i]).key;
            pairs[1][i] = ((ProfileListItem) temp[i]).value;
        }
        return (pairs);
    }

    private class ProfileListItem {

        private String key;
        private String value;

        ProfileListItem(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Shows the entry as "key=value", for example "Name=Alis".
         */
        public String toString() {
            return (key + "=" + value);
        }
    }
}
