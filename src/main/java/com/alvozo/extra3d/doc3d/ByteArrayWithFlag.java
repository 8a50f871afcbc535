/*
 * Pairs a byte array with one boolean flag in a serializable holder; the array is kept as given,
 * not copied.
 */
package com.alvozo.extra3d.doc3d;

import java.io.Serializable;

/** Stores a byte array data and data type flag
 * 
 */
public class ByteArrayWithFlag implements Serializable {
	byte[] data;
	Boolean flag;
	
	public ByteArrayWithFlag(byte[] data, boolean flag) {
		this.data = data;
		// The flag is stored boxed but is never null, since both setters box a primitive.
		this.flag = new Boolean(flag);
	}
	
	public void setData(byte[] data) {this.data = data;}
	public void setFlag(boolean flag) {
		this.flag = new Boolean(flag);
	}
	public byte[] getData() {return data;}
	public boolean getFlag() {
		return flag.booleanValue();
	}
}
