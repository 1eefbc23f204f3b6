package com.lanbelor.releaseinfo;

import java.util.Date;

/**
 * The release data of a build. Each program has its own subclass holding its values.
 */
public abstract class ReleaseInfo
{
	public abstract Date getBuildDate();

	public abstract String getProject();

	public abstract String getBuildTimeStamp();

	public abstract String getCopyright();

	public abstract String getMail();

	public abstract String getVersion();

	public abstract String getCompany();

	public abstract String getBuildHost();

	public abstract String getBuildNumber();

	public abstract String getHome();

	/**
	 * Builds that do not record a revision give an empty one.
	 */
	public String getBuildRevision()
	{
		return "";
	}
}
