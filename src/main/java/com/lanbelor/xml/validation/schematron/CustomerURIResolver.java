/*
 * Resolves files referenced during XSLT transforms and schema loading to files on disk, and
 * refuses any file whose canonical path lies outside the configured directory. Both resolve
 * methods open a stream on the file that resolveWithinBase returns.
 */
package com.lanbelor.xml.validation.schematron;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXSource;

import org.apache.xerces.dom.DOMInputImpl;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.InputSource;

public class CustomerURIResolver implements URIResolver,LSResourceResolver {

    private String path;

    public CustomerURIResolver(String path) {
        this.path = path;
    }

    /**
     * Ignores base and always looks up href under the configured directory. A read failure becomes
     * a TransformerException.
     */
    public Source resolve(String href, String base) throws TransformerException {
        try {
            return new SAXSource(new InputSource(new FileInputStream(resolveWithinBase(path, href))));
        } catch (IOException e) {
            throw new TransformerException("Unable to read File", e);
        }
    }

    /**
     * Canonical paths collapse ".." and symbolic links, so "../x.xsd" joined to the root ends up
     * above it and is rejected. The check always compares against this.path, not dir.
     */
    private File resolveWithinBase(String dir, String name) throws IOException {
        File root = new File(this.path).getCanonicalFile();
        File f = new File(dir + File.separatorChar + name).getCanonicalFile();
        if (!f.toPath().startsWith(root.toPath())) {
            throw new FileNotFoundException(name);
        }
        return f;
    }

	@Override
	public LSInput resolveResource(String type, String namespaceURI, String publicId, String systemId, String baseURI) {
		
		try 
		{
			String path = this.path;
			// Resolve relative to the directory of the referencing document when known
			if(baseURI != null)
			{
				// Takes the referencing document's parent directory, e.g. base ".../schemas/a.xsd"
				// gives ".../schemas".
				path = (new File(new URI(baseURI).getPath())).getParentFile().getAbsolutePath();
			}
			File f = resolveWithinBase(path, systemId);
			return new DOMInputImpl(publicId, f.getName(), f.toURI().toString(), new FileInputStream(f)   ,  null);
		} 
		catch (IOException | URISyntaxException e) 
		{
			// Unchecked, because resolveResource declares no checked exceptions.
			throw new IllegalArgumentException("Unable to read " + systemId + " File", e);
		}
		
	}
}
