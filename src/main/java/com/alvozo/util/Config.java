package com.alvozo.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * Settings read from a "&lt;name&gt;.properties" resource on the class path. A missing resource
 * gives an empty Config, so every lookup falls back to its default.
 */
public class Config {

	private String name;
	private Properties properties = new Properties();

	private Config(String name) {
		this.name = name;
	}

	/** Loads the settings from the class path resource "&lt;name&gt;.properties". */
	public static Config load(String name) {
		Config config = new Config(name);
		InputStream in = Config.class.getClassLoader().getResourceAsStream(name + ".properties");
		if (in != null) {
			try {
				config.properties.load(in);
			} catch (IOException e) {
				Status.log(1, "Unable to read " + name + ".properties: " + e);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return config;
	}

	/**
	 * Returns the value of key.
	 *
	 * @throws MissingResourceException if the key is not set
	 */
	public String getString(String key) {
		String value = properties.getProperty(key);
		if (value == null) {
			throw new MissingResourceException("No " + key + " in " + name + ".properties",
					Config.class.getName(), key);
		}
		return value;
	}

	/** Returns the value of key, or dflt when the key is not set. */
	public String getString(String key, String dflt) {
		return properties.getProperty(key, dflt);
	}

	/** Returns the value of key as an int, or dflt when the key is not set or not a number. */
	public int getInt(String key, int dflt) {
		String value = properties.getProperty(key);
		if (value == null) {
			return dflt;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** Returns the value of key as a boolean ("true" in any case), or dflt when it is not set. */
	public boolean getBoolean(String key, boolean dflt) {
		String value = properties.getProperty(key);
		if (value == null) {
			return dflt;
		}
		return Boolean.valueOf(value.trim()).booleanValue();
	}
}
