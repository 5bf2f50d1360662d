// Stand-in for the Bukkit API: a YAML file's values, parsed by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values;

	public FileConfiguration(File file) throws IOException {
		try (InputStream in = Files.newInputStream(file.toPath())) {
			values = new Yaml().load(in);
		}
	}

	public List<?> getList(String path) {
		// Only a top-level key is looked up, unlike Bukkit's dotted paths.
		Object value = values.get(path);
		return value instanceof List ? (List<?>) value : null;
	}
}
