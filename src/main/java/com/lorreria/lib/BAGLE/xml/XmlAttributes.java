package com.lorreria.lib.BAGLE.xml;

import java.util.TreeMap;

/** Collects attribute name/value pairs
 *  within an XML node.
 */
public final class XmlAttributes 
{
    /**
     * Raw map of attribute name to value; XmlNode.getAttribute casts values to String.
     */
    TreeMap values;

    public XmlAttributes()
    {
        values = new TreeMap();
    }
}

/* ***EOF*** XmlAttributes.java ***EOF*** */
