/*
 * Checks how Constant signs request parameters. addSignatureByKeys and addSignatureByValues each
 * return the parameters as strings plus one added entry. addApiIdentifierSignature puts in an
 * api_identifier where the caller gave none, then signs. The tests compare whole returned maps, so
 * they pin what the added entry depends on without naming it.
 */
package com.mirino.appstore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConstantTest {
    /**
     * Pairs alternate key and value and keep their insertion order, so a test can show that order
     * does not matter. Keys must be strings and the count even, or the cast or the i + 1 index
     * throws.
     */
    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    @Test
    public void signaturesTakeTheParametersInKeyOrder() {
        // The Integer 1 and the string "1", given in opposite orders, give equal maps: values are
        // compared as text, and the signature does not depend on the order they were put in.
        Map<String, String> a = Constant.addSignatureByKeys(params("page_num", 1, "list_name", "hot_list"));
        Map<String, String> b = Constant.addSignatureByKeys(params("list_name", "hot_list", "page_num", "1"));
        assertEquals(a, b);
        assertEquals("hot_list", a.get("list_name"));
        // Two parameters plus the one added entry.
        assertEquals(3, a.size());
        assertNotEquals(a, Constant.addSignatureByKeys(params("list_name", "hot_list", "page_num", "2")));
        // With no parameters only the added entry remains.
        assertEquals(1, Constant.addSignatureByKeys().size());
    }

    @Test
    public void signingByValuesIgnoresTheKeysButSigningByKeysDoesNot() {
        Map<String, String> byValues = Constant.addSignatureByValues(params("a_mobile", "138", "b_code", "1234"));
        Map<String, String> renamed = Constant.addSignatureByValues(params("c_mobile", "138", "d_code", "1234"));
        // Removing the input keys leaves only the added entry, so the comparison below is of the
        // signatures alone.
        byValues.keySet().removeAll(params("a_mobile", 0, "b_code", 0).keySet());
        renamed.keySet().removeAll(params("c_mobile", 0, "d_code", 0).keySet());
        assertEquals(byValues, renamed);
        Map<String, String> byKeys = Constant.addSignatureByKeys(params("a_mobile", "138", "b_code", "1234"));
        Map<String, String> renamedByKeys = Constant.addSignatureByKeys(params("c_mobile", "138", "d_code", "1234"));
        byKeys.keySet().removeAll(params("a_mobile", 0, "b_code", 0).keySet());
        renamedByKeys.keySet().removeAll(params("c_mobile", 0, "d_code", 0).keySet());
        assertNotEquals(byKeys, renamedByKeys);
    }

    @Test
    public void theApiIdentifierIsAddedOnlyWhereTheCallerPutNone() {
        Map<String, String> added = Constant.addApiIdentifierSignature(new HashMap<String, String>());
        assertEquals("450", added.get("api_identifier"));
        Map<String, String> kept = Constant.addApiIdentifierSignature(params("api_identifier", "YOUR_APP_ID"));
        assertEquals("YOUR_APP_ID", kept.get("api_identifier"));
        // The filled-in result equals signing by keys a map that already holds 450, so the
        // identifier goes in before a by-keys signature.
        assertEquals(Constant.addSignatureByKeys(params("api_identifier", "450")), added);
    }
}
