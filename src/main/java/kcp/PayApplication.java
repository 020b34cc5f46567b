/*
 * An Activity with no behavior that only holds static fields: a result Uri, two log tags and a
 * flag.
 */
package kcp;

import android.app.Activity;
import android.net.Uri;

public class PayApplication
	extends Activity
{
	public static Uri     m_uriResult;
	public  static final String  s_strLogTag = "PayACNTSample";
	public  static final String   m_strLogTag = "PaySample";
	public static boolean b_type = false;


}
