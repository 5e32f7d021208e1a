/*
 * Properties where getProperty("3", "icon") reads the key "3.icon" rather than treating the second
 * argument as a default value.
 */
package de.velvonia.gui.favorites;

import java.util.Properties;

final class FavoriteProperties extends Properties {
	@Override
	public final String getProperty(String id, String key) {
		return getProperty(new StringBuilder().append(id).append(".").append(key).toString());
	}
}
