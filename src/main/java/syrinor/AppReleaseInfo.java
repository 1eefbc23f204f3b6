/*
 * Supplies fixed release metadata such as build date, version, build host, project and contact
 * details through a ReleaseInfo subclass. Each value sits in a private static field and is
 * returned unchanged by its overriding getter. main passes this class to JReleaseInfoViewer, which
 * prints the details as text or shows them through showInfo.
 */
package syrinor;

import com.lanbelor.releaseinfo.ReleaseInfo;
import com.lanbelor.releaseinfo.syrinor.JReleaseInfoViewer;

import java.util.Date;

public class AppReleaseInfo extends ReleaseInfo
	{
		/**
		 * Held as epoch milliseconds; getBuildDate hands out this one shared mutable Date, so
		 * every caller sees any change made to it.
		 */
		private static Date buildDate = new Date(1528797954964L);

		@Override
		public Date getBuildDate()
		{
			return buildDate;
		}
		

		private static String mail = "office@vendor.example";

		@Override
		public String getMail()
		{
			return mail;
		}
		

		private static String home = "http://www.vendor.example";

		@Override
		public String getHome()
		{
			return home;
		}
		

		private static String buildNumber = "Y";

		@Override
		public String getBuildNumber()
		{
			return buildNumber;
		}
		

		private static String company = "Example Vendor";

		@Override
		public String getCompany()
		{
			return company;
		}
		

		private static String buildTimeStamp = "20180612-1105";

		@Override
		public String getBuildTimeStamp()
		{
			return buildTimeStamp;
		}
		

		private static String project = "SyriNor";

		@Override
		public String getProject()
		{
			return project;
		}
		

		private static String copyright = "Example Vendor";

		@Override
		public String getCopyright()
		{
			return copyright;
		}
		

		private static String version = "TS-INTERNAL_HEAD";

		@Override
		public String getVersion()
		{
			return version;
		}
		

		private static String buildHost = "build-host.example 203.0.113.1";

		@Override
		public String getBuildHost()
		{
			return buildHost;
		}
		

		private static String buildRevision = "norevision";

		@Override
		public String getBuildRevision()
		{
			return buildRevision;
		}
		

		public static void main(String[] args) throws Exception
			{
				// The length check runs first so an empty array never reaches args[0]; only an
				// exact "-t" selects text output, and anything else goes to showInfo.
				if ((args.length != 0) && (args[0].equals("-t")))
					{
						// The viewer is given the class itself, not an instance.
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
