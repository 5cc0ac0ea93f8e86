package com.oblarix.tiamat.tools;

import com.oblarix.fileFilter.XmlFileFilter;
import com.oblarix.serialization.XmlFormatter;
import com.oblarix.tiamat.graphics.Layer;
import com.oblarix.tiamat.graphics.Map;
import com.oblarix.ui.ListPanel;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class LayerListPanel extends ListPanel {

    public LayerListPanel() {
        super("Layers");
    }

    public void addAction() {
        Layer layer = browseLayer();
        if (layer != null) {
            addLayer(layer);
        }
    }

    public void editAction() {
        Layer layer = browseLayer();
        if (layer != null) {
            updateSelectedListItem(new LayerListItem(layer));
        }
    }

    public void addLayer(Layer layer) {
        addListItem(new LayerListItem(layer));
    }

    /**
     * Asks for a saved layer file, such as a TileMap saved with XmlFormatter, and loads it.
     * Returns null if the chooser is cancelled or the file does not hold a Layer; the latter is
     * reported in an error dialog.
     */
    private Layer browseLayer() {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setFileFilter(new XmlFileFilter());
        if (fileChooser.showOpenDialog(this.getParent()) != JFileChooser.APPROVE_OPTION) {
            return (null);
        }
        String path = fileChooser.getSelectedFile().getPath();
        try {
            Object loaded = new XmlFormatter().loadFrom(path);
            if (loaded instanceof Layer) {
                return ((Layer) loaded);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        JOptionPane.showMessageDialog(this.getParent(), "No layer could be loaded from " + path, "Error", JOptionPane.ERROR_MESSAGE);
        return (null);
    }

    public Layer[] getAllLayers() {
        Object[] temp = getAllListItems();
        Layer[] layers = new Layer[temp.length];
        for (int i = 0; i < temp.length; i++) {
            layers[i] = ((LayerListItem) temp[i]).getLayer();
        }
        return (layers);
    }

    private class LayerListItem {

        private Layer layer;

        LayerListItem(Layer layer) {
            this.layer = layer;
        }

        Layer getLayer() {
            return (layer);
        }

        /**
         * Shows the kind of layer and, for a Map, its size, for example "TileMap 10x8".
         */
        public String toString() {
            String kind = layer.getClass().getSimpleName();
            if (layer instanceof Map) {
                return (kind + " " + ((Map) layer).getWidth() + "x" + ((Map) layer).getHeight());
            }
            return (kind);
        }
    }
}
