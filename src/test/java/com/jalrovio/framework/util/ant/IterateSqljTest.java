/*
 * Tests run the default target of example/build.xml with sqlj.root set to a temporary tree, then
 * check the space-separated sqlj.files property or the BuildException it produces.
 */
package com.jalrovio.framework.util.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IterateSqljTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void listsSubdirectoriesHoldingSqljFiles() throws Exception {
		File root = tmp.getRoot();
		// Only a and a/b should match; the root's own file, the dot directory, the upper-case
		// extension and the bare qlj name are all expected to be left out.
		for (String name : new String[] { "R.sqlj", "a/A.sqlj", "a/b/B.sqlj", ".h/H.sqlj", "c/X.SQLJ", "c/qlj" }) {
			File file = new File(root, name);
			file.getParentFile().mkdirs();
			file.createNewFile();
		}
		Project project = run(root);
		// Compared as sets, so the order of entries does not matter.
		assertEquals(new HashSet<>(Arrays.asList(root + "/a/*.sqlj", root + "/a/b/*.sqlj")),
				new HashSet<>(Arrays.asList(project.getProperty("sqlj.files").split(" "))));
	}

	@Test
	public void failsClearlyOnMissingRoot() {
		File root = new File(tmp.getRoot(), "missing");
		assertEquals("Cannot list directory " + root, assertThrows(BuildException.class, () -> run(root)).getMessage());
	}

	private Project run(File root) {
		Project project = new Project();
		project.init();
		// Set as a user property before the build file loads, so Ant keeps this value over any
		// same-named property the file declares.
		project.setUserProperty("sqlj.root", root.getPath());
		ProjectHelper.configureProject(project, new File("example/build.xml"));
		project.executeTarget(project.getDefaultTarget());
		return project;
	}
}
