/*
 * Static pool of off-screen SimpleCanvas3D objects that are reused by exact width and height.
 * acquire removes the first pooled canvas of matching size, or builds a new one if none matches.
 * release puts a canvas back. Both methods walk the shared list while holding poolLock.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.util.Mutex;
import com.alvozo.util.MutexLock;

import java.util.Iterator;
import java.util.LinkedList;

public class BufferedImagePool
{
  private static final LinkedList pool = new LinkedList();
  private static final Mutex poolLock = new Mutex(1);
  


  public static SimpleCanvas3D acquire(int width, int height)
  {
    MutexLock lock = Mutex.obtain(poolLock);
    Iterator it = pool.iterator();
    while (it.hasNext())
    {
      SimpleCanvas3D canvas = (SimpleCanvas3D)it.next();
      if ((canvas.getWidth() == width) && (canvas.getHeight() == height))
      {
        // The method returns right after the removal, so the iterator is never advanced past it.
        pool.remove(canvas);
        
        lock.release();
        return canvas;
      }
    }
    SimpleCanvas3D canvas;
    try
    {
      canvas = new SimpleCanvas3D(true, width, height);
    }
    finally
    {
      lock.release();
    }
    return canvas;
  }
  
  public static void release(SimpleCanvas3D canvas)
  {
    MutexLock lock = Mutex.obtain(poolLock);
    Iterator it = pool.iterator();
    while (it.hasNext())
    {
      SimpleCanvas3D canvasEntry = (SimpleCanvas3D)it.next();
      // A canvas that is already pooled, compared by identity, is not added a second time.
      if (canvasEntry == canvas)
      {
        lock.release();
        return;
      }
    }
    pool.add(canvas);
    
    lock.release();
  }
}
