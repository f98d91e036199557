package com.belrilin.surveytracker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The map's lookup from a lot's shape to its id and back.
 */
public class BiMapTest {

    @Test
    public void aKeyGivenANewValueNoLongerMapsBackFromTheOldOne() {
        BiMap<String, String> map = new BiMap<>();
        map.put("lot", "one");
        map.put("lot", "two");

        assertNull(map.getKey("one"));
        assertEquals("lot", map.getKey("two"));
    }
}
