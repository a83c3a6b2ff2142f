/* Stand-in for Zoom's androidlib AndroidAppUtil (path helper). */
package us.zoom.androidlib.util;

public class AndroidAppUtil {
	/** "/a/b/" and "/a/b" give "b"; "/" gives "". */
	public static String getPathLastName(String path) {
		if (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
