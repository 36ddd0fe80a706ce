package com.seltatec.io;

import com.tf.base.Debug;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * RoBinary is a general representation of binary value.
 *
 */
public abstract class  RoBinary {

	public static int DEFAULT_ROBINARY_NONE = 0;
	public static int DEFAULT_ROBINARY_BYTEARRAY = 1;
	public static int DEFAULT_ROBINARY_FILE = 2;

    /**
     * Resolved once under the class lock by the same tfo.use.memory rule as the session factory:
     * "true" in any case means byte arrays, otherwise files; once set it never changes.
     */
    public static int getDefaultRoBinaryType() {
		synchronized (RoBinary.class) {
			if(defaultRoBinaryType == DEFAULT_ROBINARY_NONE) {
				if(System.getProperty("tfo.use.memory") != null && System.getProperty("tfo.use.memory").equalsIgnoreCase("TRUE")){
					defaultRoBinaryType = DEFAULT_ROBINARY_BYTEARRAY;
				}else{
					defaultRoBinaryType = DEFAULT_ROBINARY_FILE;
				}
			}
		}
		return defaultRoBinaryType;
	}

	private static int defaultRoBinaryType = DEFAULT_ROBINARY_NONE;

	public abstract InputStream createInputStream();

	public abstract void dispose();
	
	public abstract byte get(int offset);

	public abstract int getSize();

	public abstract byte[] copyToBytes(int offset, int length);

	public abstract byte[] getBytes();

	public abstract void writeTo(OutputStream out) throws IOException;
	
	private byte[] md5 = null;
	
	protected RoBinary() {}
	
	/**
	 * Copies into a new temp file in the session's transient directory; name is used as the
	 * suffix, so null gives ".bin".
	 */
	public static RoBinary copyFrom(InputStream in, DocumentSession session, String name) {
		if (session == null) {
			throw new IllegalArgumentException("session can not be null");
		}

		File tempFile = session.createTempFile(name);
		return copyFrom(in, tempFile, -1);
	}

	/**
	 * Use this method if you want RoBinary to be accessible not just for the current session
	 * but for all the sessions belong to the same DocumentSession environment.
	 */
	public static RoBinary copyFrom(InputStream in, String id, DocumentSession session) {
		if (id == null) {
			throw new IllegalArgumentException("cacheId can not be null");
		}
		
		RoBinary result;
		// When the cache is complete the file is returned without reading in; otherwise the
		// content is written first and the marker set afterwards. The caller still owns in and
		// must close it.
		String path = session.getStaticBaseDir() + id;
		File f = new File(path);
		boolean isCached = session.isCacheComplete(id);
		if (isCached) {
			result = RoBinary.createFileRoBinary(f);
		} else {
			result = RoBinary.copyFrom(in, f, -1);
			if (isCached == false) {
				session.setCacheComplete(id);
			}
		}
		return result;
	}
	
    /**
     * Copies size bytes of the stream into the file of that path (e.g. "blip/0a1b") under the
     * static directory of the fallback session.
     */
    public static RoBinary copyPartialFrom(InputStream in, String path, int size) {
        return copyFrom(in, new File(DocumentSession.getFallbackSession().getStaticBaseDir() + path), size);
    }

    /**
     * Returns a FileRoBinary copied from InputStream.
     * If size is less than 0, it copies the complete InputStream.
     */
    public static RoBinary copyFrom(InputStream in, File f, int size) {
        // Parent directories are created as needed; failure is only logged and FileOutputStream
        // then throws. Every failure surfaces as RuntimeException, and in is not closed here.
        File parentFile = f.getParentFile();
        if (parentFile.exists() == false) {
            if (parentFile.mkdirs() == false) {
                Debug.println("Directory creation failed : " + parentFile);
                Thread.dumpStack();
            }
        }

        RoBinary result;
        OutputStream out;

        try {
            out = new FileOutputStream(f);
            if (size < 0) {
                IoUtil.copy(in, out);
            } else {
                IoUtil.copyPartial(in, out, size);
            }
            out.close();

            result = RoBinary.createFileRoBinary(f);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result;
    }
    
    public static ByteArrayRoBinary createByteArrayBinary(byte[] bytes) {
    	return new ByteArrayRoBinary(bytes);
    }

    public static FileRoBinary createFileRoBinary(File f) {
    	return new FileRoBinary(f);
    }
	
	public static RoBinary createRoBinary(DocumentSession session, InputStream in) {
		RoBinary roBinary;
		// In byte-array mode the whole stream is held in memory and an IOException yields null
		// instead of an exception; in file mode the content goes to a session temp file ending in
		// ".bin".
		if(getDefaultRoBinaryType() == DEFAULT_ROBINARY_BYTEARRAY) {
			ByteArrayOutputStream bout = null;

			try {
				bout = new ByteArrayOutputStream();
				IoUtil.copy(in, bout);
				roBinary = createByteArrayBinary(bout.toByteArray());
			}catch(IOException e) {
				e.printStackTrace();
				return null;
			}finally {
				if(bout != null) {
					try {
						bout.close();
					}catch(IOException e) {
						e.printStackTrace();
					}
				}
			}
		}else {
        	roBinary = copyFrom(in, session, null);
        }
		
		return roBinary;
	}

	public byte[] copyToBytes() {
		return copyToBytes(0, getSize());
	}
	
	/**
	 * Compares two RoBinary objects weakly, comparing only 10 sampled bytes of each RoBinary object. 
	 * @param other The object to compare this RoBinary against
	 * @return true if the given object represents a RoBinary equivalent to this RoBinary, false otherwise
	 */
	public boolean equalsWeakly(RoBinary other) {
	    if (other == null) {
	        return false;
	    }
	    
	    int size = this.getSize();
	    if (size != other.getSize()) {
	        return false;
	    }
	    
	    // Samples offsets size * i / 10 for i from 0 to 9; size 1000 checks 0, 100, ... 900, while
	    // size 5 checks 0, 0, 1, 1, ... 4, 4.
	    for (int i = 0; i < 10; i++) {
            int index = size * i / 10;
            if (this.get(index) != other.get(index)) {
                return false;
            }
	    }
		
	    return true;
	}

	/**
	 * Compares if this RoBinary is equal to self
	 * @param other The object to compare this RoBinary against
	 * @return true if the given object represents a RoBinary equivalent to this RoBinary, false otherwise
	 */
	public boolean equals(Object other) {
	    if (other == null) {
	        return false;
	    }

	    if (other instanceof RoBinary) {
		    RoBinary srco = (RoBinary) other;
		    
		    int size = this.getSize();
		    if (size != srco.getSize()) {
		        return false;
		    }
		    
		    for (int i = 0; i < size; i++) {
		        if (this.get(i) != srco.get(i)) {
		            return false;
		        }
		    }
		    
		    return true;	        
	    }
	    
	    return false;
	}
	
	public int hashCode() {
		int size = this.getSize();
		int ret = 0;
		// Uses the same ten sample offsets as equalsWeakly, so binaries equal under equals always
		// get the same hash code.
		for (int i = 0; i < 10; i++) {
            int index = size * i / 10;
            ret += this.get(index) * (i + 1);
		}
		return ret * size;
	}
	
	public byte[] getMd5(boolean calculateIfNull) {
		// The digest is computed at most once and then cached; with calculateIfNull false this
		// returns null until it is computed or set.
		if (calculateIfNull == true && md5 == null) {
			setMd5(constructMD5());
		}
		
		return md5;
	}
	
	public void setMd5(byte[] md5) {
		this.md5 = md5;
	}
	
	/**
	 * Calculates the MD5 hash of this object's contents.
	 */
	public byte[] constructMD5() {
		DigestInputStream dis = null;
		byte[] digest;
		try {
			dis = new DigestInputStream(this.createInputStream(), MessageDigest.getInstance("MD5"));
			byte[] data = new byte[1024];
			while (dis.read(data, 0, data.length) != -1);
			digest = dis.getMessageDigest().digest();
		} catch (IOException e) {
			throw new RuntimeException("SeltaTec Office needs MD5 implementation", e);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("SeltaTec Office needs MD5 implementation", e);
		} finally {
			try {
				dis.close();
				dis = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return digest;
	}
}
