/*
 * Checks that loading a settings bundle that does not exist still gives a usable Config: a key
 * asked for without a default throws MissingResourceException, and keys given a default return
 * that default.
 */
package com.alvozo.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.MissingResourceException;

import org.junit.jupiter.api.Test;

class ConfigTest {

	/** Layer3D and MeshHandler fall back to their defaults only on MissingResourceException. */
	@Test
	void missingSettingsFileGivesDefaultsAndMissingKeyThrows() {
		Config config = Config.load("NoSuchSettings");
		try {
			config.getString("Shading.CreaseAngle");
			fail("no MissingResourceException");
		} catch (MissingResourceException e) {
		}
		assertEquals("dflt", config.getString("Locale.Language", "dflt"));
		assertEquals(3, config.getInt("Incremental.StepsPerModel", 3));
	}
}
