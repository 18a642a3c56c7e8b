package com.jalrovio.framework.util.ant;

import java.io.File;
import java.util.Date;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * 遍历指定根目录下面的包含sqlj文件的子目录；
 * 
 */
public class IterateSqlj extends Task {

	private String sqljRoot;
	private String rparam; //要将拼装好的结构写到哪个参数里
	/**
	 * Accumulator shared by execute and the recursion.
	 */
	private String pathLst;

	@Override
	public void execute() {
		String projectName = getProject().getProperty("ant.project.name");
		log("Here is project '" + projectName + "'.");
		log("I am used in: " + getLocation());
		log(new Date().toString());
		log(sqljRoot);

		File root = new File(sqljRoot);
		pathLst = "";
		traverse(root);

		log(pathLst);

		getProject().setProperty(rparam, pathLst);
	}

	private void traverse(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null for a non-directory or unreadable path, so a bad sqljRoot fails the
		// build.
		if (files == null) {
			throw new BuildException("Cannot list directory " + dir);
		}
		for (File subdir : files) {
			String dirName = subdir.getName();
			if (!subdir.isDirectory()) {
				continue;
			}
			if (dirName.startsWith(".")) {
				continue;
			}
			if (hasSqljFile(subdir)) {
				pathLst += subdir + "/*.sqlj ";
			}
			log(subdir.getName());
			// 遍历子目录
			traverse(subdir);
		}
	}

	private boolean hasSqljFile(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			throw new BuildException("Cannot list directory " + dir);
		}
		for (File file : files) {
			if (file.isDirectory()) {
				continue;
			}
			String filename = file.getName();
			// Shorter names would make the substring index negative.
			if (filename.length() < 4) {
				continue;
			}
			String extName = filename.substring(filename.length() - 4);
			if ("sqlj".equals(extName)) {
				return true;
			}
		}

		return false;
	}

	public String getSqljRoot() {
		return sqljRoot;
	}

	public void setSqljRoot(String sqljRoot) {
		this.sqljRoot = sqljRoot;
	}

	public void setRparam(String rparam) {
		this.rparam = rparam;
	}

}
