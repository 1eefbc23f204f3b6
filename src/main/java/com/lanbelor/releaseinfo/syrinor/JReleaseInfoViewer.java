package com.lanbelor.releaseinfo.syrinor;

import com.lanbelor.releaseinfo.ReleaseInfo;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows the release data of a ReleaseInfo class, as text on standard out or in a window.
 */
public class JReleaseInfoViewer
{
	private final ReleaseInfo info;

	/**
	 * Creates the given class through its no-argument constructor.
	 */
	public JReleaseInfoViewer(Class<? extends ReleaseInfo> releaseInfoClass) throws Exception
	{
		this.info = releaseInfoClass.getDeclaredConstructor().newInstance();
	}

	/**
	 * One labelled line per value.
	 */
	private String getText()
	{
		return "Project: " + info.getProject() + "\n"
				+ "Version: " + info.getVersion() + "\n"
				+ "Build number: " + info.getBuildNumber() + "\n"
				+ "Build date: " + info.getBuildDate() + "\n"
				+ "Build time stamp: " + info.getBuildTimeStamp() + "\n"
				+ "Build host: " + info.getBuildHost() + "\n"
				+ "Build revision: " + info.getBuildRevision() + "\n"
				+ "Company: " + info.getCompany() + "\n"
				+ "Copyright: " + info.getCopyright() + "\n"
				+ "Mail: " + info.getMail() + "\n"
				+ "Home: " + info.getHome() + "\n";
	}

	public void showText()
	{
		System.out.print(getText());
	}

	/**
	 * Opens a window with the same lines. Closing the window disposes it, so the program ends once
	 * no other window is open.
	 */
	public void showInfo()
	{
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame(info.getProject() + " " + info.getVersion());
			JTextArea text = new JTextArea(getText());
			text.setEditable(false);
			frame.add(text);
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.pack();
			frame.setVisible(true);
		});
	}
}
