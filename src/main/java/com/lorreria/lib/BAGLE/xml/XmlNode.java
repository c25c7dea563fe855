package com.lorreria.lib.BAGLE.xml;

import java.util.ArrayList;
import java.util.LinkedList;

/** Convenient access to a node within
 *  an Xml structure.
 */
public final class XmlNode
{
    /**
     * Position used by nextChild; it only moves forward and has no reset.
     */
    int cursor = 0;

    public String tag;
    public XmlAttributes attributes;
    LinkedList<XmlNode> children;

    public XmlNode()
    {
        children = new LinkedList<XmlNode>();
        attributes = new XmlAttributes();
        this.tag = new String();
    }

    /** Gets the next child node in the list, and
     *  increments the internal counter. If there
     *  are no more children, it returns null and
     *  does not increment the internal counter.
     */
    public final XmlNode nextChild()
    {
        XmlNode n = null;
        if ( this.cursor < this.children.size() )
        {
            // Post-increment returns the current child and advances, so n children give n results
            // and then null.
            n = this.children.get( this.cursor++ );
        }
        return n;
    }

    /** Attempts to find an immediate child with
     *  the tag name provided. If there is no such
     *  child, it returns null.
     */
    public final XmlNode findChild( String tag )
    {
        for ( XmlNode n : this.children )
        {
            // Exact, case-sensitive match; only the first match is returned.
            if ( n.tag.equals( tag ) )
            {
                return n;
            }
        }
        return null;
    }

    /** Attempts to find immediate children with
     *  the tag name provided. If there are no 
     *  children with the tag name, returns an 
     *  array of length 0.
     */
    public final XmlNode[] findChildren( String tag )
    {
        ArrayList<XmlNode> nodes = new ArrayList<XmlNode>();
        
        for ( XmlNode n : this.children )
        {
            if ( n.tag.equals( tag ) )
            {
                nodes.add( n );
            }
        }
        
        XmlNode[] items = new XmlNode[ nodes.size() ];
        for ( int i = 0; i < items.length; ++i )
        {
            items[i] = nodes.get( i );
        }
        
        return items;
    }

    /**
     * Gets an attribute specified by the XML Node.
     * @param attr The name of the attribute you want 
     * @return The attribute value or null if none is found 
     */
    public final String getAttribute( String attr )
    {
    	// Keys keep any spaces written before '=', since only the value is trimmed.
    	return (String) this.attributes.values.get( attr );
    }
}

/* ***EOF*** XmlNode.java ***EOF*** */
