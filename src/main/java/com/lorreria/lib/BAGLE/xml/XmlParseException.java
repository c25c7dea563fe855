package com.lorreria.lib.BAGLE.xml;

/** Implements an exception class for
 *  the xml parser.
 */
public final class XmlParseException
    extends Exception
{
    XmlParseException()
    {
        super();
    }

    XmlParseException( String message )
    {
        super( message );
    }
}

/* ***EOF*** XmlParseException.java ***EOF*** */
