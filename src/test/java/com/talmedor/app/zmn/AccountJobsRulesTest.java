/*
 * Tables of accepted and rejected strings for StringUtil's two format checks.
 */
package com.talmedor.app.zmn;

import com.talmedor.app.zmn.utils.StringUtil;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The format rules of the account screens: true means malformed. */
public class AccountJobsRulesTest {
    @Test
    public void phoneNumberIsElevenDigitsStartingWith13To19() {
        // 12800000001 fails on its second digit. The leading-space case shows the pattern is
        // anchored, with no trimming.
        for (String ok : new String[]{"13800000001", "19999999999"}) assertFalse(ok, StringUtil.isPhoneNumber(ok));
        for (String bad : new String[]{null, "", "1380000000", "138000000012", "12800000001", "23800000001", "1380000000a", " 13800000001"})
            assertTrue(String.valueOf(bad), StringUtil.isPhoneNumber(bad));
    }

    @Test
    public void passwordIsSixToTwelveLettersOrDigits() {
        for (String ok : new String[]{"123456", "abcDEF123456"}) assertFalse(ok, StringUtil.isPassWord(ok));
        // Six Chinese characters have the right length but fail, because only ASCII letters and
        // digits match; abcDEF1234567 is one character over twelve.
        for (String bad : new String[]{null, "", "12345", "abcDEF1234567", "abc 123", "abc12!", "密码密码密码"})
            assertTrue(String.valueOf(bad), StringUtil.isPassWord(bad));
    }
}
