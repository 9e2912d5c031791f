/*
 * Offers one null-safe test for whether a string holds anything besides whitespace.
 */
package lunar;

public final class StringUtils {

	/** True for a non-null text holding at least one non-whitespace character. */
	public static boolean hasText(String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isWhitespace(text.charAt(i))) {
				return true;
			}
		}
		return false;
	}
}
