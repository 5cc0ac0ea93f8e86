/*
 * Checks PathResolver's two static helpers against fixed strings: one resolves a stored path
 * against a directory, and the other turns a path into one relative to a directory.
 */
package com.oblarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class PathResolverTest {

    @Test
    void resolvesStoredPathsAgainstADirectory() {
        // saved data holds either separator
        assertEquals("/game/characters/hero.xml", PathResolver.getAbsolutePath("/game/data/", "..\\characters\\hero.xml"));
        // A directory given without a trailing slash is still treated as a directory, and the
        // trailing slash of "./areas/" is kept.
        assertEquals("/game/data/areas/", PathResolver.getAbsolutePath("/game/data", "./areas/"));
        // A leading slash makes the directory irrelevant, and "x/../x/./" collapses to "x/".
        assertEquals("/x/y.gif", PathResolver.getAbsolutePath("/game/", "/x/../x/./y.gif"));
        // An empty path resolves to the directory itself, while null gives null.
        assertEquals("/game/data/", PathResolver.getAbsolutePath("/game/data/", ""));
        assertNull(PathResolver.getAbsolutePath("/game/", null));
    }

    @Test
    void makesPathsRelativeToADirectory() {
        assertEquals("./hero.gif", PathResolver.getRelativePath("/game/data/", "/game/data/hero.gif"));
        assertEquals("./img/hero.gif", PathResolver.getRelativePath("/game/data", "/game/data/img/hero.gif"));
        // Getting from "/game/data/areas/" to "/game/img/" takes two "../" steps.
        assertEquals("../../img/hero.gif", PathResolver.getRelativePath("/game/data/areas/", "/game/img/hero.gif"));
        // A path that is already relative comes back unchanged.
        assertEquals("img/hero.gif", PathResolver.getRelativePath("/game/", "img/hero.gif"));
        // An empty path stays empty instead of becoming "./".
        assertEquals("", PathResolver.getRelativePath("/game/", ""));
    }
}
