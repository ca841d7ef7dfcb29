package com.mo2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

public class R2GeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs the tool on the project's assets, compiles the R2.java it writes and reads every constant back. */
	@Test
	public void writesACompilingR2WithAConstantPerAssetFile() throws Exception {
		String assets = "src/main/assets";
		File out = tmp.newFolder("gen");
		// A trailing separator, as a shell completes a folder name, must not shift the paths.
		R2Generator.main(new String[] { assets + "/", out.getPath(), "unix", "com.qualario.sw.pet" });

		File r2 = new File(out, "R2.java");
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-encoding", "UTF-8", "-d", out.getPath(), r2.getPath()));

		List<Path> files;
		try (Stream<Path> walk = Files.walk(Paths.get(assets))) {
			files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
		}
		assertFalse(files.isEmpty());
		try (URLClassLoader loader = new URLClassLoader(new URL[] { out.toURI().toURL() })) {
			for (Path file : files) {
				Path rel = Paths.get(assets).relativize(file);
				StringBuilder cls = new StringBuilder("com.qualario.sw.pet.R2");
				for (int i = 0; i < rel.getNameCount() - 1; i++) {
					cls.append('$').append(rel.getName(i));
				}
				String name = rel.getFileName().toString();
				Object value = loader.loadClass(cls.toString()).getField(name.substring(0, name.indexOf('.'))).get(null);
				assertEquals(rel.toString().replace(File.separatorChar, '/'), value);
			}
		}
	}

	/** A file with no dot in its name keeps its whole name as the member. */
	@Test
	public void fileWithoutDotIsAMemberUnderItsWholeName() throws Exception {
		File assets = tmp.newFolder("assets");
		Files.createDirectories(assets.toPath().resolve("data"));
		Files.write(assets.toPath().resolve("data/LICENSE"), new byte[0]);
		File r2 = new File(tmp.getRoot(), "R2.java");
		assertTrue(R2Generator.gen(assets.getPath(), r2.getPath(), "com.qualario.sw.pet"));
		assertTrue(new String(Files.readAllBytes(r2.toPath()), "UTF-8").contains("LICENSE = \"data/LICENSE\""));
	}
}
