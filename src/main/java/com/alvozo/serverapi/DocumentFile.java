package com.alvozo.serverapi;

import java.io.Serializable;

/**
 * A file of a document: the name shown to the user and the path the server reads.
 */

public class DocumentFile implements Serializable
{
   String name;
   String path;

   public DocumentFile (String name, String path)
   {
      this.name = name;
      this.path = path;
   }

   public String getName ()
   { return name; }

   public String getPath ()
   { return path; }
}
