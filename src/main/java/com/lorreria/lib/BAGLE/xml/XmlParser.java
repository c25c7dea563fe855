package com.lorreria.lib.BAGLE.xml;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 *  This parser reads and parses xml
 *  asset files. We're NOT FOLLOWING THE
 *  OFFICIAL SPEC or anything official.
 *  We're throwing together a
 *  fair-to-middlin set of rules that
 *  enable us to read our own created
 *  files. This is intentionally NOT a
 *  general purpose parser.
 */
public final class XmlParser
{
    BufferedReader reader;
    XmlNode root;

    /**
     * Initiates a read on the input stream.
     * @param stream
     * @throws XmlParseException
     */
    public XmlParser( InputStream stream )
        throws XmlParseException
    {
        this.reader = new BufferedReader( new InputStreamReader( stream ) );
        ArrayList<String> inputs = this.readLines();
        // The first line sets the root tag, so an empty input has none.
        if ( inputs.isEmpty() )
        {
            throw new XmlParseException( "Empty input" );
        }
        String str = stripBrackets( inputs.get( 0 ) );
        // The final line must be the exact closing tag, so any attribute or text after '>' fails
        // this check.
        if ( ! inputs.get( inputs.size() - 1 ).equals( "</" + str + ">" ) )
        {
            throw new XmlParseException( "Improper format at line: " + str + inputs.get( inputs.size() - 1 ) );
        }

        try
        {
            // A parse failure goes on to the caller.
            this.root = parseNode( inputs, 0, inputs.size() - 1 ); //Skip last line
            this.reader.close(); 
        }
        catch ( XmlParseException e )
        {
            throw e;
        }
        catch ( Exception e )
        {
        	e.printStackTrace();
        }
    }

    /** Recursively parses a block of lines into a node.
     * 
     *  @param inputs Lines of text from the block to be parsed.
     *  @param start Index of the line that contains the tag.
     *  @param end Index of the line containing the closing tag.
     *  @return Returns a resource node contructed from the text block.
     */
    private XmlNode parseNode( ArrayList<String> inputs, int start, int end ) throws XmlParseException
    {
        String input = inputs.get( start );
        // Lines have been trimmed and empty ones removed, so charAt(0) is safe for lines from
        // readLines.
        if ( input == null || input.charAt( 0 ) != '<' )
        {
            throw new XmlParseException();
        }

        XmlNode n = new XmlNode();
        n.tag = stripBrackets( input );

        for ( int i = start + 1; i < end; ++i )
        {
            input = inputs.get( i );
            if ( input.length() <= 0 )
            {
                continue;
            }
            if ( input.charAt( 0 ) == '<' ) // Start a new child node.
            {
                String tag = stripBrackets( input );
                int j = i;
                // Finds the first matching closing tag, so a child nested with the same tag closes
                // too early.
                while ( ! inputs.get( j ).equals( "</" + tag + ">" ) ) // Scan for the end-tag
                {
                    if ( ++j >= inputs.size() )
                    {
                        throw new XmlParseException();
                    }
                }
                XmlNode node = parseNode( inputs, i, j );
                n.children.add( node );
                // Skips the child's lines, including its closing tag.
                i = j;
            }
            else // Create an attribute name/value pair.
            {
                int k = input.indexOf( '=' );
                if ( k < 0 )
                {
                    continue;
                }

                // Quotes become spaces and the result is trimmed, so a value written as "abc" is
                // stored as abc.
                String value = input.substring( k + 1 ).replace( '\"', ' ' ).trim();
                String name = input.substring( 0, k ).trim();
                // A repeated name keeps only the last value.
                n.attributes.values.put( name, value );
            }
        }
        return n;
    }

    /** Strips all of the bracket characters and returns
     *  a string with the bracket characters removed.
     * 
     *  @param input A string containing brackets.
     *  @return A string with the brackets removed.
     */
    private static String stripBrackets( String input )
    {
        // Removes every angle bracket, so an opening tag with attributes keeps them in its name.
        return input.replace( "<", "" ).replace( ">", "" );
    }

    /** Reads every line in the file and returns them
     *  as strings in an array.
     * 
     *  @return Returns a string list.
     */
    private ArrayList<String> readLines()
    {
        ArrayList<String> lines = new ArrayList<String>();
        try
        {
            String input = reader.readLine();

            while ( input != null )
            {
                input = input.trim();

                // Drops blank lines, so line indexes refer to non-empty trimmed lines only.
                if ( ! input.equals( "" ) )
                {
                    lines.add( input );
                }
                input = reader.readLine();
            }
        }
        catch ( Exception e )
        {
        	e.printStackTrace();
        }
        return lines;
    }

    /** Returns the root node
     */
    public final XmlNode getRoot()
    {
        return this.root;
    }
}

/* ***EOF*** XmlParser.java ***EOF*** */
