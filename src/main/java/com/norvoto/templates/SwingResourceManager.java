/*
 * Loads images either as class-path resources or from files and caches them in one static map.
 * Each stream is read fully into a byte array and handed to the AWT Toolkit. Class resources are
 * keyed as class name, '|', name; file images are keyed as scope, '|', this class's name, '|',
 * path. clearImages drops entries by key prefix, and the getIcon methods wrap cached images in
 * ImageIcon, returning null when loading failed.
 */
package com.norvoto.templates;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ImageIcon;

/**
 * Loads images and icons from class resources or files and caches them by scope and path.
 */
public class SwingResourceManager {
  /**
   * Shared by every caller. A stored null is not told apart from a missing key, so a
   * class-resource load that produced null is tried again on the next request.
   */
  static private HashMap<String,Image> m_ClassImageMap = new HashMap<String,Image>();

  /**
   * Reads the stream to its end in 4096-byte chunks, then lets the Toolkit decode the bytes. Any
   * Throwable, including one from a null stream, yields null. This method does not close the
   * stream; its callers do.
   */
  static private Image getImage(final InputStream object) {
    try {
      final ByteArrayOutputStream out = new ByteArrayOutputStream();
      final byte[] buf = new byte[4096];
      int n = 0;
      while ( (n = object.read(buf)) != -1)
        out.write(buf, 0, n);
      out.close();

      return Toolkit.getDefaultToolkit().createImage(out.toByteArray());
    }
    catch (final Throwable e) {
      return null;
    }
  }

  static public Image getImage(final Class clazz, final String name) {
    final String key = clazz.getName() + '|' + name;
    Image image = m_ClassImageMap.get(key);
    if (image == null) {
      final InputStream stream;
      // A leading slash means a path from the class-path root. The class loader expects no slash,
      // so "/icons/a.png" is looked up as "icons/a.png". Without a slash,
      // Class.getResourceAsStream resolves the name relative to the class's package.
      if (name.length() > 0 && name.charAt(0) == '/') 
        stream = new BufferedInputStream(clazz.getClassLoader().getResourceAsStream(name.substring(1, name.length())));
      else {
        stream = clazz.getResourceAsStream(name);
      }
      image = getImage(stream);
      if (stream != null) {
        try {
          stream.close();
        }
        catch (final IOException e) {
        }
      }

      // Stores the result even when it is null.
      m_ClassImageMap.put(key, image);
    }

    return image;
  }

  static public Image getImage(final String resourcePath) {
    return getImage("default", resourcePath);
  }

  static public Image getImage(final String scope, final String resourcePath) {
    // For example, scope "default" and path "img/a.png" give the key
    // "default|com.norvoto.templates.SwingResourceManager|img/a.png".
    final String key = scope + '|' + SwingResourceManager.class.getName() + '|' + resourcePath;
    Image image = m_ClassImageMap.get(key);
    if (image == null) {
      try {
        final FileInputStream fis = new FileInputStream(resourcePath);
        image = getImage(fis);
        m_ClassImageMap.put(key, image);
        fis.close();
      }
      catch (final IOException ex) {
        // A file that cannot be opened returns null without being cached, so the next call tries
        // again.
        return null;
      }
    }

    return image;
  }

  static public void clearImages(final String scope) {
    final Iterator iterator = m_ClassImageMap.keySet().iterator();
    for (; iterator.hasNext();) {
      final String key = (String)iterator.next();
      // Matching on scope plus '|' keeps scope "a" from clearing entries that belong to scope
      // "ab".
      if (!key.startsWith(scope + '|'))
        continue;
      // failed loads are cached as null
      final Image image = m_ClassImageMap.get(key);
      if (image != null)
        image.flush();
      // Removing through the iterator avoids a ConcurrentModificationException while walking the
      // key set.
      iterator.remove();
    }
  }

  public static ImageIcon getIcon(final Class clazz, final String name) {
    return getIcon(getImage(clazz, name));
  }

  public static ImageIcon getIcon(final String resourcePath) {
    return getIcon("default", resourcePath);
  }

  public static ImageIcon getIcon(final String scope, final String resourcePath) {
    return getIcon(getImage(scope, resourcePath));
  }

  public static ImageIcon getIcon(final Image image) {
    // A null image passes straight through, so every getIcon variant returns null for a failed
    // load.
    if (image == null)
      return null;

    return new ImageIcon(image);
  }
}
