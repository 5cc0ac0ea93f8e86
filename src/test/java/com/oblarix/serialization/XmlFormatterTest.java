/*
 * Round-trips sprites, themes, characters and areas through XmlFormatter's saveTo and loadFrom
 * inside a JUnit temporary directory. Each test checks that plain fields survive the trip. It also
 * checks that image paths, stored relative to each object's directory, load back as real images.
 * Gui.image writes the image files before each round trip so that loading has something to read.
 * The last two tests cover CharacterFactory refusing a non-character file, StorageException for a
 * missing file, and the cases where ImageLoader answers null.
 */
package com.oblarix.serialization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblarix.Gui;
import com.oblarix.ImageLoader;
import com.oblarix.tiamat.Area;
import com.oblarix.tiamat.AttributeCollection;
import com.oblarix.tiamat.Attribute;
import com.oblarix.tiamat.CharacterFactory;
import com.oblarix.tiamat.Item;
import com.oblarix.tiamat.ItemCollection;
import com.oblarix.tiamat.PlayerCharacter;
import com.oblarix.tiamat.Skill;
import com.oblarix.tiamat.SkillCollection;
import com.oblarix.tiamat.StringTable;
import com.oblarix.tiamat.UnsupportedCharacterException;
import com.oblarix.tiamat.graphics.ColorScheme;
import com.oblarix.tiamat.graphics.Sprite;
import com.oblarix.tiamat.graphics.Theme;
import com.oblarix.tiamat.graphics.TileMap;
import com.oblarix.tiamat.graphics.TileMapData;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlFormatterTest {

    /**
     * JUnit creates a fresh directory for each test and deletes it afterwards.
     */
    @TempDir
    File dir;

    /**
     * The same formatter does both the saving and the loading, and the area test also passes it to
     * addCharacter, which reads a character file through it.
     */
    XmlFormatter formatter = new XmlFormatter();

    String path(String name) {
        return new File(dir, name).getPath();
    }

    @Test
    void spriteComesBackWithItsImages() throws Exception {
        Gui.image(dir, "img/a.png", 0);
        // The fourth row of image paths holds two entries, so index [3][1] exists for the checks
        // below.
        Sprite sprite = new Sprite(Sprite.DIRECTION_LEFT, 3, 4, dir.getPath(), new String[][] {{"img/a.png"}, {"img/a.png"}, {"img/a.png"}, {"img/a.png", "img/a.png"}}, null);
        formatter.saveTo(sprite, path("s.sprite.xml"));
        Sprite loaded = (Sprite) formatter.loadFrom(path("s.sprite.xml"));
        assertEquals(Sprite.DIRECTION_LEFT, loaded.getDirection());
        assertEquals(3, loaded.getX());
        // The path comes back as stored, relative to the sprite's directory, while getImage shows
        // it was also resolved and loaded.
        assertEquals("img/a.png", loaded.getImagePaths()[3][1]);
        assertNotNull(loaded.getImage(3, 1));
    }

    @Test
    void themeComesBackWithColoursAndImages() throws Exception {
        Gui.image(dir, "radio.png", 0);
        Theme theme = new Theme();
        theme.setAbsoluteDir(dir.getPath());
        // The second and fourth colours given here are the ones read back through getBackColor and
        // getBorderInsetColor.
        theme.setColorScheme(new ColorScheme(Color.RED, Color.BLUE, Color.GREEN, Color.GRAY));
        theme.setRadioButtonImagePath("radio.png");
        formatter.saveTo(theme, path("t.theme.xml"));
        Theme loaded = (Theme) formatter.loadFrom(path("t.theme.xml"));
        assertEquals(Color.BLUE, loaded.getColorScheme().getBackColor());
        assertEquals(Color.GRAY, loaded.getColorScheme().getBorderInsetColor());
        assertNotNull(loaded.getRadioButtonImage());
        // No selected-state image path was set, so the loaded theme has no such image.
        assertNull(loaded.getRadioButtonSelectedImage());
    }

    @Test
    void areaComesBackWithItsLayerAndCharacters() throws Exception {
        Gui.image(dir, "tiles/grass.png", 0);
        Gui.image(dir, "chars/hero.png", 0);
        PlayerCharacter hero = new PlayerCharacter();
        // The hero's directory is "chars", so "hero.png" resolves to the file written by Gui.image
        // above.
        hero.setAbsoluteDir(path("chars"));
        hero.setFullImagePath("hero.png");
        hero.setProfile(new StringTable());
        hero.setAttributes(new AttributeCollection(new Attribute[0]));
        hero.setSkills(new SkillCollection(new Skill[0]));
        hero.setItems(new ItemCollection(new Item[] {new Item("Key", "opens the gate")}));
        // The hero is saved before the area is built, because addCharacter below reads it back
        // from this file.
        formatter.saveTo(hero, path("chars/hero.character.xml"));

        TileMap map = new TileMap(3, 2, null);
        map.importTileSet(dir.getPath(), new String[] {"tiles/grass.png"});
        // The one entry that differs, at [0][1], is the one getMapData(0, 1) checks after loading.
        map.importTypeData(new int[][] {{1, 8}, {1, 1}, {1, 1}});
        Area area = new Area();
        area.setAbsoluteDir(dir.getPath());
        area.addLayer(map);
        // The character path is relative to the area's directory.
        area.addCharacter("chars/hero.character.xml", formatter);
        formatter.saveTo(area, path("a.area.xml"));

        Area loaded = (Area) formatter.loadFrom(path("a.area.xml"));
        TileMap loadedMap = (TileMap) loaded.getLayer(0);
        assertEquals(3, loadedMap.getWidth());
        assertEquals(TileMapData.TYPE_SOLID, loadedMap.getMapData(0, 1).getType());
        loadedMap.setCanvas(null);
        assertNotNull(loadedMap.getTile(0));
        // The character loads back as the subclass that was saved, keeping its image and its item
        // list.
        assertInstanceOf(PlayerCharacter.class, loaded.getCharacter(0));
        assertNotNull(loaded.getCharacter(0).getFullImage());
        assertEquals("Key", loaded.getCharacter(0).getItems().getAll()[0].getName());
    }

    @Test
    void aFileNamedAloneResolvesInTheWorkingDirectory() throws Exception {
        // A bare file name with no directory is saved and loaded against the working directory, so
        // both files are removed in the finally block rather than left behind.
        File sprite = new File("bare.sprite.xml");
        File image = Gui.image(new File("."), "bare.png", 0);
        try {
            // The sprite's directory is the absolute working directory, which is where "bare.png"
            // was written.
            formatter.saveTo(new Sprite(0, 0, 0, new File("").getAbsolutePath(), new String[][] {{"bare.png"}}, null), sprite.getName());
            Sprite loaded = (Sprite) formatter.loadFrom(sprite.getName());
            assertNotNull(loaded.getImage(0, 0));
        } finally {
            sprite.delete();
            image.delete();
        }
    }

    @Test
    void characterFactoryRefusesOtherStorables() throws Exception {
        formatter.saveTo(new StringTable(), path("config.xml"));
        // A StringTable saves without trouble but is not a character, so CharacterFactory refuses
        // it.
        assertThrows(UnsupportedCharacterException.class, () -> CharacterFactory.load(path("config.xml"), formatter));
        // A file that does not exist fails with StorageException rather than returning null.
        assertThrows(StorageException.class, () -> formatter.loadFrom(path("missing.xml")));
    }

    @Test
    void imageLoaderAnswersNullForWhatIsNoImage() throws Exception {
        Files.writeString(new File(dir, "note.txt").toPath(), "not an image");
        // Null, a missing file, a directory and a text file each give null, and only a real image
        // yields a width above zero.
        assertNull(ImageLoader.loadBufferedImage(null));
        assertNull(ImageLoader.loadBufferedImage(path("missing.png")));
        assertNull(ImageLoader.loadBufferedImage(dir.getPath()));
        assertNull(ImageLoader.loadBufferedImage(path("note.txt")));
        assertTrue(ImageLoader.loadBufferedImage(Gui.image(dir, "i.png", 0).getPath()).getWidth() > 0);
    }
}
