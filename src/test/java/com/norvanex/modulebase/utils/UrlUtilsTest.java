/*
 * Fixes the behaviour of UrlUtils. isUrl accepts addresses with or without a scheme and rejects
 * single words, phrases with spaces and empty text. getHost returns an address's host, the word
 * itself for a plain word, and an empty string for empty input.
 */
package com.norvanex.modulebase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    @Test
    public void urlsAreToldFromWords() {
        assertTrue(UrlUtils.isUrl("https://www.example.com/a?b=c"));
        assertTrue(UrlUtils.isUrl("example.com/page"));
        assertFalse(UrlUtils.isUrl("weather"));
        assertFalse(UrlUtils.isUrl("how to cook rice"));
        assertFalse(UrlUtils.isUrl(""));
    }

    @Test
    public void hostOfUrlWordAndEmptyText() {
        assertEquals("www.example.com", UrlUtils.getHost("https://www.example.com/a?b=c"));
        assertEquals("example.com", UrlUtils.getHost("example.com/page"));
        assertEquals("weather", UrlUtils.getHost("weather"));
        assertEquals("", UrlUtils.getHost(""));
    }
}
