/*
 * Checks AppUtils' text helpers. It covers whole-input regex matching for the phone, email,
 * password and nickname patterns, blank checks, punctuation trimming, MD5 hex hashing and
 * minute:second time formatting. Each pattern goes through one check helper with accepted and
 * rejected inputs, and null must be rejected rather than throw.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextRulesTest {
    // The patterns exactly as LoginClickListener, RegisterClickListener, EmailClickListener,
    // EditPasswordClickListener and MultiClickListener kind 6 pass them to AppUtils.matches.
    private static final String PHONE = "^\\d{11}$";
    private static final String EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
    private static final String PASSWORD = "^[^\\s]{6,16}$";
    private static final String NICKNAME = "^\\S{1,19}$";

    /**
     * Asserts the same expected result for every input, and puts the pattern and input in the
     * message so a failure shows which case broke.
     */
    private static void check(String regex, boolean expected, String... inputs) {
        for (String s : inputs) {
            assertEquals(regex + " on " + s, expected, AppUtils.matches(s, regex));
        }
    }

    @Test
    public void phoneEmailPasswordAndNicknameChecksMatchTheWholeInput() {
        check(PHONE, true, "13800138000");
        // Exactly eleven digits with nothing around them: ten or twelve digits, a letter, a
        // leading plus or a leading space all fail.
        check(PHONE, false, "1380013800", "138001380001", "1380013800a", "+8613800138", " 13800138000", "", null);
        check(EMAIL, true, "a@b.cn", "first.last-x@mail.example.co.uk", "user+tag@host.com");
        // The domain needs at least one dot-separated part, so "user@host" fails, and a trailing
        // space fails because the pattern is anchored at both ends.
        check(EMAIL, false, "user@host", "@host.com", "user@.com", "a b@host.com", "user@host.com ", "13800138000", null);
        check(PASSWORD, true, "abc123", "p@ss!word_16chrs");
        // Six to sixteen non-whitespace characters: "abc12" has 5 and "p@ss!word_17chars" has 17,
        // and an embedded space or a trailing tab rejects the input.
        check(PASSWORD, false, "abc12", "p@ss!word_17chars", "abc 1234", "abc123\t", "", null);
        check(NICKNAME, true, "x", "\u5c0f\u660e", "nineteen_characters");
        // One to nineteen non-whitespace characters: "nineteen_characters" has 19 and passes,
        // while "twenty__characters__" has 20 and fails.
        check(NICKNAME, false, "", " ", "two words", "twenty__characters__", null);
    }

    @Test
    public void textHelpersBlankCheckTrimRecognisedTextHashPasswordAndFormatTime() {
        assertTrue(AppUtils.isEmpty(null));
        assertTrue(AppUtils.isEmpty(""));
        // Only null or zero length counts as empty, because a single space is not trimmed first.
        assertFalse(AppUtils.isEmpty(" "));
        assertEquals("\u4f60\u597d", AppUtils.trimPunctuation("  \u4f60\u597d\u3002 "));
        // Leading and trailing spaces and trailing punctuation are stripped, while inner
        // punctuation such as the comma is kept.
        assertEquals("Hello, world", AppUtils.trimPunctuation("Hello, world!?"));
        assertTrue(AppUtils.isEmpty(AppUtils.trimPunctuation("\u3002")));
        assertEquals("", AppUtils.trimPunctuation(null));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", AppUtils.md5Hex("123456"));
        // Null does not throw and hashes to a fixed digest.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", AppUtils.md5Hex(null));
        assertEquals("00:00", AppUtils.formatTime(0L));
        // Milliseconds are cut down to whole seconds, not rounded: 7999 ms becomes 7 s, which
        // prints as "00:07".
        assertEquals("00:07", AppUtils.formatTime(7999L));
    }
}
