/*
 * Exercises the tiamat collections that file items, attributes and skills in a tree under
 * delimited paths, and calls TreeNode directly. It also checks how Party chains each member's
 * sprite to follow the one ahead, and when two ScriptTableKey objects count as equal. The public
 * static event helper is shared with GameScriptTest.
 */
package com.oblarix.tiamat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblarix.serialization.XmlFormatter;
import com.oblarix.tiamat.graphics.Sprite;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CollectionsTest {

    /**
     * Builds an item whose single Target modifies the given path by the given value, with equipped
     * passed through as given.
     */
    static Item item(String name, boolean equipped, String path, long value) {
        return new Item(name, "", new Target[] {new Target(path, value)}, equipped, true, false);
    }

    @Test
    void itemsFileUnderDelimitedPathsAndOnlyEquippedOnesModify() {
        // "/" is the delimiter that separates path parts in this collection.
        ItemCollection items = new ItemCollection("/");
        Item sword = item("sword", true, "stats/strength", 5);
        // The item is filed under its parent path, so its own name is appended and the lookup uses
        // "weapons/sword".
        items.setItem("weapons/", sword);
        items.setItem("weapons/", item("cursed", true, "stats/strength", -2));
        items.setItem("bag/", item("club", false, "stats/strength", 100));
        assertSame(sword, items.getItem("weapons/sword"));
        assertEquals(2, items.getCount("weapons"));
        // Only equipped items count, so 5 + -2 = 3 and the unequipped club's 100 is left out.
        assertEquals(3, items.getNetModification("stats/strength"));
        assertEquals(2, items.getModifiersFor("stats/strength").length);
        // A path that nothing modifies gives null rather than an empty array.
        assertNull(items.getModifiersFor("stats/luck"));
        assertTrue(items.removeItem("weapons/sword"));
        assertNull(items.getItem("weapons/sword"));
    }

    @Test
    void attributesFileUnderDelimitedPaths() {
        AttributeCollection attributes = new AttributeCollection("/");
        attributes.setAttribute("combat/", new Attribute("strength", "", 12));
        // The same name under the same parent replaces the first attribute, so only one remains,
        // and its current value is the 9 given here.
        attributes.setAttribute("combat/", new Attribute("strength", "", 15, 9));
        assertEquals(9, attributes.getAttribute("combat/strength").getCurrentValue());
        assertEquals(1, attributes.getAll().length);
        // a name under another branch, a three-part path and a top-level attribute
        attributes.setAttribute("magic/", new Attribute("strength", "", 2));
        attributes.setAttribute("combat/melee/", new Attribute("swordplay", "", 4));
        // An empty parent files the attribute at the top level, where it is found by its bare
        // name.
        attributes.setAttribute("", new Attribute("luck", "", 7));
        assertEquals(9, attributes.getAttribute("combat/strength").getCurrentValue());
        assertEquals(2, attributes.getAttribute("magic/strength").getCurrentValue());
        assertEquals(4, attributes.getAttribute("combat/melee/swordplay").getCurrentValue());
        assertEquals(7, attributes.getAttribute("luck").getCurrentValue());
        // getAll gathers the attributes from every branch: combat/strength, magic/strength,
        // combat/melee/swordplay and luck.
        assertEquals(4, attributes.getAll().length);
        assertTrue(attributes.removeAttribute("magic/strength"));
        assertNull(attributes.getAttribute("magic/strength"));
        // Removing the same name under another branch leaves this attribute untouched.
        assertEquals(9, attributes.getAttribute("combat/strength").getCurrentValue());
    }

    @Test
    void skillsSumTheirFirstMatchingTargetAndAdjust() {
        // Only a skill's first matching target counts, so fire gives 10, not 109, and with
        // plague's -4 the net is 6.
        Skill fire = new Skill("fire", "", new Target[] {new Target("hp", 10), new Target("hp", 99)});
        Skill plague = new Skill("plague", "", new Target[] {new Target("hp", -4), new Target("xp", -1)});
        SkillCollection skills = new SkillCollection(new Skill[] {fire, plague, new Skill("idle", "")});
        assertEquals(6, skills.getNetModification("hp"));
        assertEquals(1, skills.getModifiersFor("xp").length);
        skills.adjustAllSkills(2);
        // These results fit each target value being scaled by 2: 20 + -8 = 12 for hp and -1 × 2 =
        // -2 for xp.
        assertEquals(12, skills.getNetModification("hp"));
        assertEquals(-2, skills.getNetModification("xp"));
        // The idle skill has no targets but still counts.
        assertEquals(3, skills.getCount());
        // under the default "." delimiter a skill files under its parent and is replaced there
        skills.setSkill("magic.", new Skill("ice", ""));
        skills.setSkill("magic.", new Skill("ice", "cold"));
        assertEquals("cold", skills.getSkill("magic.ice").getDescription());
        // Replacing ice leaves the count at four.
        assertEquals(4, skills.getCount());
    }

    @Test
    void treeNodesKnowTheirPathsAndCountTheirLeaves() {
        TreeNode root = new TreeNode("root", "/");
        // This node has a value, unlike the root and "other".
        TreeNode leaf = new TreeNode("leaf", "/", "value");
        root.insertChildNode("a/", leaf);
        root.insertChildNode("a/", new TreeNode("other", "/"));
        // Inserting under "a/" creates the intermediate node "a", and getPath starts with the
        // root's own name.
        assertEquals("root/a/leaf", leaf.getPath());
        // With false, the lookup does not descend past the direct children.
        assertNull(root.getChildNode("a/leaf", false));
        // The recursive count covers a, leaf and other, while the direct count covers only a.
        assertEquals(3, root.getChildNodeCount(true));
        assertEquals(1, root.getChildNodeCount(false));
        // "other" has no value yet counts as a leaf alongside "leaf", and the root's only direct
        // child, "a", has children, so the direct leaf count is 0.
        assertEquals(2, root.getChildLeafCount(true));
        assertEquals(0, root.getChildLeafCount(false));
    }

    @Test
    void partyMembersFollowTheOneAhead(@TempDir File dir) throws Exception {
        XmlFormatter formatter = new XmlFormatter();
        String spriteFile = new File(dir, "s.sprite.xml").getPath();
        // Every member loads the same sprite file, which needs the directory and formatter set
        // first.
        formatter.saveTo(new Sprite(0, 0, 0, dir.getPath(), new String[][] {{"x.png"}}, null), spriteFile);
        PlayerCharacter[] pcs = new PlayerCharacter[4];
        for (int i = 0; i < pcs.length; i++) {
            pcs[i] = new PlayerCharacter();
            pcs[i].setAbsoluteDir(dir.getPath());
            pcs[i].setSpritePath(spriteFile, formatter);
        }
        // The party links each member's sprite to follow the next member's sprite.
        Party party = new Party(new PlayerCharacter[] {pcs[0], pcs[1], pcs[2]});
        assertSame(pcs[1].getSprite(), pcs[0].getSprite().getFollower());
        // Removing the middle member relinks the first to the third.
        party.remove(1);
        assertSame(pcs[2].getSprite(), pcs[0].getSprite().getFollower());
        party.addAt(pcs[3], 1);
        assertSame(pcs[3].getSprite(), pcs[0].getSprite().getFollower());
        assertSame(pcs[2].getSprite(), pcs[3].getSprite().getFollower());
        // The order was pcs[0], pcs[3], pcs[2]; after the swap it is pcs[2], pcs[3], pcs[0], and
        // index 3 lies past the three members.
        party.swapMembers(0, 2);
        assertSame(pcs[2], party.getMember(0));
        assertSame(pcs[3].getSprite(), pcs[2].getSprite().getFollower());
        assertNull(party.getMember(3));
        // the last member follows nobody after a swap, a removal of the last and a new order
        assertNull(pcs[0].getSprite().getFollower());
        // This removes pcs[0], leaving pcs[3] last with nothing to follow.
        party.remove(2);
        assertNull(pcs[3].getSprite().getFollower());
        // setMembers rebuilds the whole chain in the new order.
        party.setMembers(new PlayerCharacter[] {pcs[3], pcs[2]});
        assertSame(pcs[2].getSprite(), pcs[3].getSprite().getFollower());
        assertNull(pcs[2].getSprite().getFollower());
    }

    /** An event with these parameter names and values. */
    public static Event event(String action, String... parameters) {
        // Parameters come as name, value pairs, so their count must be even.
        Event event = new Event(action);
        for (int i = 0; i < parameters.length; i += 2) {
            event.getParameters().set(parameters[i], parameters[i + 1]);
        }
        return event;
    }

    @Test
    void scriptKeysMatchOnActionParametersAndConditions() {
        ScriptTableKey key = new ScriptTableKey(event("look", "target", "Area", "area", "street"), new String[] {"A", "B"});
        // Parameter order and condition order do not matter, and neither does letter case in the
        // values: "Area" matches "area" and "street" matches "STREET".
        ScriptTableKey same = new ScriptTableKey(event("look", "area", "STREET", "target", "area"), new String[] {"B", "A"});
        assertTrue(key.equals(same));
        assertEquals(key.hashCode(), same.hashCode());
        // A different action, a missing condition, a missing parameter or a different parameter
        // value each make the keys unequal.
        assertFalse(key.equals(new ScriptTableKey(event("talk", "target", "Area", "area", "street"), new String[] {"A", "B"})));
        assertFalse(key.equals(new ScriptTableKey(event("look", "target", "Area", "area", "street"), new String[] {"A"})));
        assertFalse(key.equals(new ScriptTableKey(event("look", "target", "Area"), new String[] {"A", "B"})));
        assertNotEquals(key, new ScriptTableKey(event("look", "target", "Area", "area", "house"), new String[] {"A", "B"}));
    }
}
