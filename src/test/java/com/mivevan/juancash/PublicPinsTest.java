/*
 * Checks that every pinned resource id in values/public.xml equals the field aapt generated in R.
 * Each <public> element gives a type, a name and a hex id. The id is compared with R$type.name,
 * read by reflection. Mismatches and missing fields are collected instead of failing at the first
 * one, so a single run lists every bad pin. A file with no pins also fails.
 */
package com.mivevan.juancash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Every pin in values/public.xml must be the number aapt gave that resource in the generated R. */
public class PublicPinsTest {

    @Test
    public void everyPinMatchesTheGeneratedR() throws Exception {
        // The path is relative, so the test must run with the module directory as its working
        // directory.
        NodeList pins = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/res/values/public.xml")).getElementsByTagName("public");
        assertTrue("no pins found", pins.getLength() > 0);
        List<String> diffs = new ArrayList<>();
        for (int i = 0; i < pins.getLength(); i++) {
            Element pin = (Element) pins.item(i);
            String type = pin.getAttribute("type"), name = pin.getAttribute("name");
            // substring(2) drops the "0x" prefix, and parseUnsignedInt keeps ids with the top bit
            // set from overflowing; "0x7f0a0012" becomes 2131361810.
            int pinned = Integer.parseUnsignedInt(pin.getAttribute("id").substring(2), 16);
            try {
                // R fields are static, hence getInt(null); an unknown type or name raises
                // ClassNotFoundException or NoSuchFieldException, both caught below.
                int actual = Class.forName("com.mivevan.juancash.R$" + type).getField(name).getInt(null);
                if (actual != pinned) {
                    diffs.add(type + "/" + name + " pinned 0x" + Integer.toHexString(pinned) + " but R has 0x" + Integer.toHexString(actual));
                }
            } catch (ReflectiveOperationException e) {
                diffs.add(type + "/" + name + " missing from R: " + e);
            }
        }
        // Asserting on the size, with the list in the message, prints every differing pin at once.
        assertEquals("pins that differ from R: " + diffs, 0, diffs.size());
    }
}
