/*
 * Runs two release-info main classes with "-t" and checks the labelled lines that they print to
 * standard out.
 */
package com.lanbelor.releaseinfo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class AppReleaseInfoTest {

	private interface Main {
		void run(String[] args) throws Exception;
	}

	/**
	 * Swaps System.out for a UTF-8 buffer with autoflush on. The finally block restores it even if
	 * main throws, so later tests still print normally.
	 */
	private static String textOf(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			main.run(new String[] {"-t"});
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	@Test
	void printsTheReleaseInfo() throws Exception {
		// The fully qualified name is needed here. Java packages are not relative, so the short
		// form used at 426 names a class in a top-level package instead.
		String text = textOf(com.lanbelor.releaseinfo.syrinor.AppReleaseInfo::main);
		assertTrue(text.contains("Version: 5.4.0-SNAPSHOT\n"), text);
		assertTrue(text.contains("Build number: 1524\n"), text);
		// An empty revision still prints its label and the trailing newline, matching the empty
		// value that ReleaseInfo returns by default.
		assertTrue(text.contains("Build revision: \n"), text);
	}

	@Test
	void olderProgramPrintsItsOwnReleaseInfo() throws Exception {
		String text = textOf(syrinor.AppReleaseInfo::main);
		assertTrue(text.contains("Version: TS-INTERNAL_HEAD\n"), text);
		assertTrue(text.contains("Build revision: norevision\n"), text);
		assertTrue(text.contains("Home: http://www.vendor.example\n"), text);
	}
}
