/*
 * Checks the input rules on DownloadHelper.INSTANCE against strings just inside and just outside
 * each limit.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input patterns the account screens check before they send anything. */
public class AccountRulesTest {
    private final DownloadHelper rules = DownloadHelper.INSTANCE;

    @Test
    public void userNamesPasswordsPhonesAndCodesFollowTheirPatterns() {
        // User names: letters and digits only, 6 to 20 characters; 5 or 21 characters or an
        // underscore fail.
        assertTrue(rules.isValidUserName("abc123") && rules.isValidUserName("A1234567890123456789"));
        assertFalse(rules.isValidUserName("abc12") || rules.isValidUserName("A12345678901234567890") || rules.isValidUserName("abc_123"));

        // Passwords: 6 to 20 characters mixing letters and digits; all letters, all digits, 5 or
        // 21 characters, or a symbol fail.
        assertTrue(rules.isValidPassword("abc123") && rules.isValidPassword("1a1s1g3t0l5x2m0d6j9a"));
        assertFalse(rules.isValidPassword("abcdef") || rules.isValidPassword("123456") || rules.isValidPassword("ab12c")
                || rules.isValidPassword("abc12#") || rules.isValidPassword("1a8u0r2y9t0j1v9e3t9hz"));

        // isInvalidPhone is false for these: 11 digits with the prefixes shown pass, and so does
        // the 12-digit number starting with 0.
        assertFalse(rules.isInvalidPhone("13800138001") || rules.isInvalidPhone("015000150003") || rules.isInvalidPhone("16612345678")
                || rules.isInvalidPhone("19912345678") || rules.isInvalidPhone("14512345678"));
        // Ten digits, twelve digits without a leading 0, the prefixes 154, 123 and 165, and the
        // empty string are all invalid.
        assertTrue(rules.isInvalidPhone("15412345678") && rules.isInvalidPhone("1380013800") && rules.isInvalidPhone("138001380012") && rules.isInvalidPhone("12345678901")
                && rules.isInvalidPhone("16512345678") && rules.isInvalidPhone(""));

        // Codes must be exactly four digits; three, five, a letter or nothing are invalid.
        assertFalse(rules.isInvalidCode("0427"));
        assertTrue(rules.isInvalidCode("427") && rules.isInvalidCode("04271") && rules.isInvalidCode("04a7") && rules.isInvalidCode(""));
    }
}
