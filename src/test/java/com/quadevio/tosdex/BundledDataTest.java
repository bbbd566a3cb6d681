/*
 * Fills every table from the native records through MainActivity's loaders, then reads them back
 * through the lookups the screens use and checks counts and sample values. A third test makes the
 * third field of one raw card record non-numeric and expects the Card constructor to throw
 * NumberFormatException.
 */
package com.quadevio.tosdex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.tosdex.config.TosDatabase;
import com.quadevio.tosdex.iconlist.CardIcon;
import com.quadevio.tosdex.iconlist.Character;
import com.quadevio.tosdex.team.TeamSkill;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bundled records, as the native library returns them, go through MainActivity's loaders and
 * TosDatabase, and come back through the lookups the screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class BundledDataTest {

	/** Fills every table the way RebuildDataTask does. */
	static void rebuild(MainActivity activity) {
		// Each table is cleared just before its loader fills it. loadSkills and loadSkills2 run
		// with no clear of their own.
		TosDatabase db = AppPaths.getInstance();
		db.clearCard();
		activity.loadCards();
		db.clearDragon();
		activity.loadDragons();
		db.clearStory();
		activity.loadStory();
		db.clearTeamCombo();
		activity.loadTeamCombos();
		db.clearSubTitle();
		activity.loadSubTitles();
		activity.loadSkills();
		activity.loadSkills2();
		db.clearSpace();
		activity.loadSpaces();
		db.clearNormal();
		activity.loadNormalData();
		db.clearLeader();
		activity.loadLeaders();
		db.clearApp();
		activity.loadAppInfo();
	}

	@Test
	public void cardComesBackWithItsEvolutionsAndSkills() {
		// create() is enough because rebuild calls the loaders directly, so the activity need not
		// start or resume.
		rebuild(Robolectric.buildActivity(MainActivity.class).create().get());
		Card card = Card.findCard("102");
		assertEquals("蒼海劍士", card.typeCode);
		assertEquals("103", card.evolutionIds);
		// Card 103 lists 102 as its base, the reverse of the evolution link checked above.
		assertEquals("102", Card.findCard("103").getBaseCard().cardId);
		Character leader = AppPaths.getInstance().getLeader(card.skillName);
		assertEquals("蒼海之誓", leader.name);
		// The first comma-separated entry of subtitle is the key for getNormal, which returns the
		// active skill with both cooldowns.
		CardIcon active = AppPaths.getInstance().getNormal(card.subtitle.split(",")[0]);
		assertEquals("潮汐劍舞", active.name);
		assertEquals(7, active.cooldownOne);
		assertEquals(12, active.cooldownTwo);
		assertEquals(20, Card.getAllCards().size());
		assertTrue(Card.findCard("103").getImageName().length() > 0);
	}

	@Test
	public void otherRecordsComeBackThroughTheirLookups() {
		rebuild(Robolectric.buildActivity(MainActivity.class).create().get());
		TosDatabase db = AppPaths.getInstance();
		Dragon dragon = Dragon.findByCode("3001");
		assertTrue(dragon.name.contains("疾風符文"));
		assertEquals(10, Dragon.getAll().size());

		List<String> combos = new ArrayList<>();
		for (TeamSkill skill : db.getTeamCombosByCard("202"))
			combos.add(skill.name);
		assertEquals(Arrays.asList("龍焰共鳴"), combos);
		// A card with no combo gives an empty result, not null, since isEmpty is called on it
		// directly.
		assertTrue(db.getTeamCombosByCard("20").isEmpty());

		assertEquals(8, db.getAllSubTitles().size());
		assertEquals("1", db.getSpace("5"));
		assertEquals("『友情封印(上)』抽卡列表", db.getDrawList()[0]);
		assertEquals(Arrays.asList("101", "201", "301", "601"), db.getDrawContent().get(0));
		assertEquals(12, db.getSkillSearchName().split(",").length);
		// getSkill's record is passed to countRoundInfo, which must find at least one round for
		// it.
		assertTrue(db.countRoundInfo(db.getSkill("100%掉落")) > 0);
	}

	@Test
	public void aCardRecordWithANonNumberInANumberFieldIsRefused() {
		// Records in the native text are split on "@@@" and fields on "###". The first record's
		// field at index 2, the star count, is made non-numeric.
		String[] record = MainActivity.stringFromJNI().split("@@@")[0].split("###");
		record[2] = "x";
		try {
			new Card(record, false);
			fail("a star count that is no number must stop the loader");
		} catch (NumberFormatException expected) {
		}
	}
}
