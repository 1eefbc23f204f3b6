/*
 * Holds fixed release metadata in static fields, each read through an instance getter. main passes
 * this class to JReleaseInfoViewer and picks text or info display from the command-line arguments.
 */
package com.lanbelor.releaseinfo.syrinor;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

public class AppReleaseInfo extends ReleaseInfo
{
	/**
	 * Fixed epoch-millisecond value; getBuildDate returns this one static Date instance itself,
	 * not a copy.
	 */
	private static Date buildDate = new Date(1572431884552L);

	public Date getBuildDate()
	{
		return buildDate;
	}

	private static String project = "SyriNor";
	
	public String getProject()
	{
		return project;
	}

	/**
	 * Kept as a separate string, so nothing here ties it to buildDate.
	 */
	private static String buildTimeStamp = "2019-10-30T10:36:03Z";
	
	public String getBuildTimeStamp()
	{
		return buildTimeStamp;
	}

	private static String copyright = "Acme Health GmbH.";
	
	public String getCopyright()
	{
		return copyright;
	}

	private static String mail = "office@acme-health.example";
	
	public String getMail()
	{
		return mail;
	}

	private static String version = "5.4.0-SNAPSHOT";
	
	public String getVersion()
	{
		return version;
	}

	private static String company = "Acme Health GmbH.";
	
	public String getCompany()
	{
		return company;
	}

	private static String buildHost = "jenkins-slave 10.10.8.71";
	
	public String getBuildHost()
	{
		return buildHost;
	}

	private static String buildNumber = "1524";
	
	public String getBuildNumber()
	{
		return buildNumber;
	}

	private static String home = "http://www.acme-health.example";
	
	public String getHome()
	{
		return home;
	}

	public static void main(String[] args) throws Exception
	{
		// The length check comes first so that empty args never index args[0]. Only an exact "-t"
		// selects showText; any other first argument, or none, falls through to showInfo.
		if (args.length != 0 && args[0].equals("-t"))
		{		
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showText();			
		}
		else
		{
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showInfo();						
		}
	}
}
