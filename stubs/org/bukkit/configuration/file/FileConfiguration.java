// Stand-in for the Bukkit API, which can't be had here: the values of a plug-in's config.yml,
// with its own config.yml as defaults for the keys that the file lacks.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private boolean copyDefaults;

	public class Options {
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	public FileConfiguration(File file, InputStream defaultsStream) {
		if (defaultsStream != null) putAll(defaults, new Yaml().load(defaultsStream));
		if (file.exists()) {
			try (Reader reader = new FileReader(file)) {
				putAll(values, new Yaml().load(reader));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	private static void putAll(Map<String, Object> into, Map<String, Object> yaml) {
		if (yaml != null) into.putAll(yaml);
	}

	public Options options() {
		return new Options();
	}

	public boolean contains(String path) {
		return values.containsKey(path) || defaults.containsKey(path);
	}

	/**
	 * Paths are looked up as whole top-level keys here, while Bukkit splits a path on dots into
	 * nested sections.
	 */
	public String getString(String path) {
		Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
		return value == null ? null : value.toString();
	}

	public void save(File file) {
		Map<String, Object> saved = new LinkedHashMap<String, Object>(values);
		if (copyDefaults) defaults.forEach(saved::putIfAbsent);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file)) {
			new Yaml(options).dump(saved, writer);
		} catch (IOException e) {
			// Bukkit's save throws the checked IOException; this stub wraps it unchecked.
			throw new UncheckedIOException(e);
		}
	}
}
