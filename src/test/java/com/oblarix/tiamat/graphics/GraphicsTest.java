/*
 * Unit checks on the graphics types with no window: how a Sprite steps through its frames and
 * moves, and how a TileMap stores tiles, types and objects per cell.
 */
package com.oblarix.tiamat.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GraphicsTest {

    @Test
    void spriteStepsThroughItsFramesAndTurns() {
        // The frame rows follow the order up, down, left, right, so only the down row has three
        // frames. The sprite starts at (5,5) facing down.
        Sprite sprite = new Sprite(Sprite.DIRECTION_DOWN, 5, 5, "/none", new String[][] {{"u"}, {"d0", "d1", "d2"}, {"l"}, {"r"}}, null);
        sprite.move(Sprite.DIRECTION_DOWN);
        sprite.move(Sprite.DIRECTION_DOWN);
        assertEquals(2, sprite.getStepIndex());
        // The third step down wraps the index from 2 back to 0 across the three frames. Three
        // one-cell steps take y from 5 to 8.
        sprite.move(Sprite.DIRECTION_DOWN);
        assertEquals(0, sprite.getStepIndex());
        assertEquals(8, sprite.getY());
        sprite.setStepIndex(1);
        // On the one-frame left row, the index goes from 1 back to 0 and x drops from 5 to 4.
        sprite.move(Sprite.DIRECTION_LEFT);
        assertEquals(0, sprite.getStepIndex());
        assertEquals(4, sprite.getX());
        sprite.move(Sprite.DIRECTION_UP);
        assertEquals(7, sprite.getY());
        // 9 is no direction, so neither coordinate changes.
        sprite.move(9);
        assertEquals(4, sprite.getX());
        assertEquals(7, sprite.getY());
    }

    @Test
    void tileMapHoldsTilesTypesAndObjectsPerCell() {
        // A map of 2 rows by 3 columns filled row by row, so getMapData(1,1) reads 5. The 2x1
        // array is refused because its shape does not match.
        TileMap map = new TileMap(2, 3, null);
        assertTrue(map.importTileData(new int[][] {{1, 2, 3}, {4, 5, 6}}));
        assertTrue(map.importTypeData(new int[][] {{1, 1, 8}, {2, 1, 1}}));
        assertFalse(map.importTileData(new int[][] {{1}, {2}}));
        assertEquals(5, map.getMapData(1, 1).getTile());
        // The type value 8 at row 0, column 2 reads back as TYPE_SOLID.
        assertEquals(TileMapData.TYPE_SOLID, map.getMapData(0, 2).getType());
        map.setObjectAt(1, 2, "chest");
        // An object set outside the grid is dropped, so reading it back gives null, as does a cell
        // that was never set.
        map.setObjectAt(7, 7, "lost");
        assertEquals("chest", map.getObjectAt(1, 2));
        assertNull(map.getObjectAt(7, 7));
        assertNull(map.getObjectAt(0, 0));
    }
}
