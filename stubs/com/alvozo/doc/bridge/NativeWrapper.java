package com.alvozo.doc.bridge;

import com.alvozo.coreserver.XrefResolver;
import com.alvozo.extra3d.doc3d.Loaded3DDocInfo;
import com.alvozo.extra3d.doc3d.Model3DData;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import javax.imageio.ImageIO;

/**
 * STAND-IN for the native document engine (a native CAD-format library bound through JNI,
 * which cannot be had). This is plain Java with no native library, and it offers only the
 * static methods the server calls. It knows these formats, recognised by content:
 * <ul>
 * <li>XGL text (567) and ZGL, zlib-compressed XGL (568): 3D models;
 * <li>PNG, JPEG and GIF images: one-page 2D documents;
 * <li>a ZIP "package" of page images and/or one <code>.xgl</code> model: a paged 3D document
 *     (pages and a model), a 2D document (pages only) or a native 3D model (model only).
 * </ul>
 * The codes other than 567 and 568 are this stand-in's own. A handle names a document by its
 * path; every call reads the file again.
 */
public final class NativeWrapper
{
    public static final int XGL = 567;
    public static final int ZGL = 568;
    public static final int PNG = 601;
    public static final int JPEG = 602;
    public static final int GIF = 603;
    /** a ZIP package of page images only: a 2D document */
    public static final int PAGE_PACKAGE = 610;
    /** a ZIP package of page images and one .xgl model: a paged 3D document */
    public static final int PAGED_MODEL_PACKAGE = 611;
    /** a ZIP package of one .xgl model only: a native 3D model */
    public static final int MODEL_PACKAGE = 612;

    // how much of a file or package entry is read to recognise it
    private static final int PROBE_SIZE = 65536;
    // a page layer handle is the document handle times this, plus the page number
    private static final long PAGES_PER_HANDLE = 65536;

    private static long lastHandle = 0;
    private static Map paths = new HashMap();

    private NativeWrapper()
    {
    }

    /**
     * @return the format code of the file, or -1 if the file is unknown or cannot be read
     */
    public static int getFileFormat(String fileName)
    {
	try
	{
	    InputStream in = new FileInputStream(fileName);
	    byte[] head;
	    try
	    {
		head = in.readNBytes(PROBE_SIZE);
	    }
	    finally
	    {
		in.close();
	    }
	    int format = formatOf(head);
	    if (format == 0)
		format = packageFormat(fileName);
	    return format;
	}
	catch (IOException e)
	{
	    return -1;
	}
    }

    /**
     * Load the 3D model of a document: an XGL or ZGL file, or the model of a package.
     *
     * @return the handle of the document, the model as XGL bytes (zlib compressed for ZGL) and
     *         the length of those bytes
     */
    public static Loaded3DDocInfo load3DDocument(Properties urlProperties, String[] files,
	    Properties[] sourceProperties, XrefResolver resolver) throws Exception
    {
	long docId = open(files[0]);
	Model3DData data = load3DData(docId);
	return new Loaded3DDocInfo(files[0], docId, data.getInputStream(), data.getDataCount(), true);
    }

    /**
     * Open the model of a document already loaded.
     */
    public static Model3DData load3DData(long docId)
    {
	String path = pathOf(docId);
	try
	{
	    int format = getFileFormat(path);
	    if (format == XGL || format == ZGL)
	    {
		return new Model3DData(new BufferedInputStream(new FileInputStream(path)),
		    new File(path).length());
	    }
	    if (format == PAGED_MODEL_PACKAGE || format == MODEL_PACKAGE)
	    {
		ZipFile zip = new ZipFile(path);
		String name;
		long size;
		try
		{
		    ZipEntry model = modelEntry(zip);
		    name = model.getName();
		    size = model.getSize();
		}
		finally
		{
		    zip.close();
		}
		ZipInputStream in = new ZipInputStream(new FileInputStream(path));
		ZipEntry entry;
		while ((entry = in.getNextEntry()) != null)
		{
		    if (entry.getName().equals(name))
			return new Model3DData(new BufferedInputStream(in), size);
		}
		in.close();
	    }
	}
	catch (IOException e)
	{
	    throw new UncheckedIOException(path, e);
	}
	throw new IllegalArgumentException("Not a 3D model: " + new File(path).getName());
    }

    /**
     * @return the handles of the page layers of a document; none for a bare model
     */
    public static long[] getLayers(long docId, int kind)
    {
	long[] layers = new long[getPageCount(docId)];
	for (int i = 0; i < layers.length; i++)
	    layers[i] = docId * PAGES_PER_HANDLE + i + 1;
	return layers;
    }

    /**
     * Load a 2D document: an image, or the pages of a package.
     *
     * @return the handle of the document
     */
    public static long load2DDocument(String[] files, Properties[] sourceProperties,
	    XrefResolver resolver) throws Exception
    {
	int format = getFileFormat(files[0]);
	if (format != PNG && format != JPEG && format != GIF && format != PAGE_PACKAGE
	    && format != PAGED_MODEL_PACKAGE)
	{
	    throw new Exception("Not a document this server can show: " + new File(files[0]).getName());
	}
	return open(files[0]);
    }

    /**
     * @return the number of pages of a document, 0 for a bare model
     */
    public static int getPageCount(long docId)
    {
	String path = pathOf(docId);
	int format = getFileFormat(path);
	if (format == PNG || format == JPEG || format == GIF)
	    return 1;
	if (format == PAGE_PACKAGE || format == PAGED_MODEL_PACKAGE)
	{
	    try
	    {
		ZipFile zip = new ZipFile(path);
		try
		{
		    return pageEntries(zip).size();
		}
		finally
		{
		    zip.close();
		}
	    }
	    catch (IOException e)
	    {
		throw new UncheckedIOException(path, e);
	    }
	}
	return 0;
    }

    /**
     * Read the image of a page layer.
     */
    public static BufferedImage getLayerImage(long layerHandle) throws Exception
    {
	long docId = layerHandle / PAGES_PER_HANDLE;
	int page = (int) (layerHandle % PAGES_PER_HANDLE);
	String path = pathOf(docId);
	if (page < 1 || page > getPageCount(docId))
	    throw new Exception("No page " + page + " in " + new File(path).getName());
	int format = getFileFormat(path);
	if (format == PNG || format == JPEG || format == GIF)
	    return read(new FileInputStream(path), path);
	ZipFile zip = new ZipFile(path);
	try
	{
	    ZipEntry entry = (ZipEntry) pageEntries(zip).get(page - 1);
	    return read(zip.getInputStream(entry), path);
	}
	finally
	{
	    zip.close();
	}
    }

    private static BufferedImage read(InputStream in, String path) throws IOException
    {
	try
	{
	    BufferedImage image = ImageIO.read(in);
	    if (image == null)
		throw new IOException("Unreadable image in " + new File(path).getName());
	    return image;
	}
	finally
	{
	    in.close();
	}
    }

    private static synchronized long open(String path)
    {
	lastHandle++;
	paths.put(new Long(lastHandle), path);
	return lastHandle;
    }

    private static synchronized String pathOf(long docId)
    {
	String path = (String) paths.get(new Long(docId));
	if (path == null)
	    throw new IllegalArgumentException("Unknown document handle " + docId);
	return path;
    }

    /**
     * @return the format of the bytes, 0 for a ZIP package (classified by its entries), -1 if
     *         unknown
     */
    private static int formatOf(byte[] head)
    {
	int b0 = head.length > 0 ? head[0] & 0xFF : -1;
	int b1 = head.length > 1 ? head[1] & 0xFF : -1;
	if (b0 == 0x78 && b1 >= 0 && ((b0 << 8) + b1) % 31 == 0)
	{
	    // zlib data: ZGL if it inflates to XGL
	    Inflater inflater = new Inflater();
	    inflater.setInput(head);
	    byte[] text = new byte[PROBE_SIZE];
	    try
	    {
		int n = inflater.inflate(text);
		byte[] inflated = new byte[n];
		System.arraycopy(text, 0, inflated, 0, n);
		return isXgl(inflated) ? ZGL : -1;
	    }
	    catch (DataFormatException e)
	    {
		return -1;
	    }
	    finally
	    {
		inflater.end();
	    }
	}
	if (startsWith(head, new int[] {0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A}))
	    return PNG;
	if (startsWith(head, new int[] {0xFF, 0xD8, 0xFF}))
	    return JPEG;
	if (startsWith(head, new int[] {'G', 'I', 'F', '8'}))
	    return GIF;
	if (startsWith(head, new int[] {'P', 'K', 3, 4}))
	    return 0;
	if (isXgl(head))
	    return XGL;
	return -1;
    }

    private static boolean startsWith(byte[] head, int[] magic)
    {
	if (head.length < magic.length)
	    return false;
	for (int i = 0; i < magic.length; i++)
	{
	    if ((head[i] & 0xFF) != magic[i])
		return false;
	}
	return true;
    }

    // XGL is XML whose root element is WORLD
    private static boolean isXgl(byte[] head)
    {
	return new String(head, java.nio.charset.StandardCharsets.ISO_8859_1).indexOf("<WORLD") >= 0;
    }

    private static int packageFormat(String fileName) throws IOException
    {
	ZipFile zip;
	try
	{
	    zip = new ZipFile(fileName);
	}
	catch (IOException e)
	{
	    return -1;
	}
	try
	{
	    boolean pages = pageEntries(zip).size() > 0;
	    boolean model = modelEntry(zip) != null;
	    if (pages && model)
		return PAGED_MODEL_PACKAGE;
	    if (pages)
		return PAGE_PACKAGE;
	    if (model)
		return MODEL_PACKAGE;
	    return -1;
	}
	finally
	{
	    zip.close();
	}
    }

    /**
     * @return the entries of a package that hold images, in the order they are stored
     */
    private static List pageEntries(ZipFile zip) throws IOException
    {
	List pages = new ArrayList();
	for (Enumeration e = zip.entries(); e.hasMoreElements(); )
	{
	    ZipEntry entry = (ZipEntry) e.nextElement();
	    if (entry.isDirectory())
		continue;
	    int format = formatOf(head(zip, entry));
	    if (format == PNG || format == JPEG || format == GIF)
		pages.add(entry);
	}
	return pages;
    }

    /**
     * @return the first .xgl entry of a package that holds XGL, or null
     */
    private static ZipEntry modelEntry(ZipFile zip) throws IOException
    {
	for (Enumeration e = zip.entries(); e.hasMoreElements(); )
	{
	    ZipEntry entry = (ZipEntry) e.nextElement();
	    if (!entry.isDirectory() && entry.getName().toLowerCase().endsWith(".xgl")
		&& formatOf(head(zip, entry)) == XGL)
	    {
		return entry;
	    }
	}
	return null;
    }

    private static byte[] head(ZipFile zip, ZipEntry entry) throws IOException
    {
	InputStream in = zip.getInputStream(entry);
	try
	{
	    return in.readNBytes(PROBE_SIZE);
	}
	finally
	{
	    in.close();
	}
    }
}
